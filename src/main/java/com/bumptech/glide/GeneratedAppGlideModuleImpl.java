package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import in.nic.eci.cs.customui.GlideRequests;
import in.nic.eci.cs.customui.MyAppGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * Stands in for the module Glide's annotation processor generates for MyAppGlideModule (the
 * build runs without annotation processing). Glide finds it by name through reflection and
 * calls the (Context) constructor; it delegates to MyAppGlideModule and makes Glide build
 * GlideRequests as request managers.
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {

    /**
     * There is one MyAppGlideModule per instance, and every callback delegates to it.
     */
    private final MyAppGlideModule appGlideModule;

    /**
     * The context is unused, but the (Context) signature is required because Glide invokes this
     * constructor.
     */
    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new MyAppGlideModule();
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // No library Glide modules are excluded.
        return Collections.emptySet();
    }

    @NonNull
    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // This factory is what makes Glide.with hand out GlideRequests. GlideApp's cast relies on
        // it.
        return new RequestManagerRetriever.RequestManagerFactory() {
            @NonNull
            @Override
            public RequestManager build(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                                        @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
                return new GlideRequests(glide, lifecycle, treeNode, context);
            }
        };
    }
}
