/*
 * An AlertDialog used as a blocking progress indicator. Each static show method builds the dialog
 * with the app's dialog style and blocks dismissal by back or outside touch. It inflates the
 * loader layout as an image, starts its frame animation, shows the dialog and returns it so the
 * caller can cancel it later. The two overloads differ only in the message text.
 */
package in.nic.eci.cs.ui;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import in.nic.eci.cs.R;

public class ECILoader extends AlertDialog {

    public ECILoader(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static ECILoader show(Context context) {
        ECILoader loader = new ECILoader(context, R.style.AppTheme_DialogStyle);
        loader.setTitle("");
        loader.setMessage("");
        // Blocking back and outside touches means the dialog closes only when the caller cancels
        // it.
        loader.setCancelable(false);
        loader.setCanceledOnTouchOutside(false);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The loader layout's root must be an ImageView whose drawable is an AnimationDrawable;
        // otherwise these casts throw ClassCastException.
        ImageView view = (ImageView) inflater.inflate(R.layout.loader, null);
        ((AnimationDrawable) view.getDrawable()).start();
        loader.setView(view);
        loader.show();
        return loader;
    }

    /**
     * Same as the no-message overload except the dialog shows the given message.
     */
    public static ECILoader show(Context context,String msg) {
        ECILoader loader = new ECILoader(context, R.style.AppTheme_DialogStyle);
        loader.setTitle("");
        loader.setMessage(msg);
        loader.setCancelable(false);
        loader.setCanceledOnTouchOutside(false);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ImageView view = (ImageView) inflater.inflate(R.layout.loader, null);
        ((AnimationDrawable) view.getDrawable()).start();
        loader.setView(view);
        loader.show();
        return loader;
    }
}
