/*
 * Empty AppGlideModule subclass that registers the app with Glide's generated API.
 */
package in.nic.eci.cs.customui;

import com.bumptech.glide.module.AppGlideModule;

public final class MyAppGlideModule extends AppGlideModule {

}
