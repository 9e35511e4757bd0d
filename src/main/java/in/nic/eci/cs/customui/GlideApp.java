package in.nic.eci.cs.customui;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

/**
 * Stands in for the GlideApp that Glide's annotation processor generates for MyAppGlideModule:
 * the request managers it hands out are GlideRequests (see GeneratedAppGlideModuleImpl).
 */
public final class GlideApp {

    private GlideApp() {
    }

    @NonNull
    public static GlideRequests with(@NonNull Context context) {
        // The cast holds only because GeneratedAppGlideModuleImpl's factory builds GlideRequests.
        // Any other request manager would throw ClassCastException.
        return (GlideRequests) Glide.with(context);
    }
}
