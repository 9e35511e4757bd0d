package in.nic.eci.cs.customui;

import com.bumptech.glide.request.RequestOptions;

/**
 * Stands in for the generated GlideOptions: the app's RequestOptions type, which GlideRequests
 * keeps as its default options. MyAppGlideModule adds no extensions, so it adds nothing.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
