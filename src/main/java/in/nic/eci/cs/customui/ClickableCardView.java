/*
 * A card view that, when inflated from XML, shows an info dialog with its tag text on tap. Only
 * the two constructors that take attributes register the click listener, so a card built with the
 * context-only constructor does not react this way.
 */
package in.nic.eci.cs.customui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;

public class ClickableCardView extends CardView implements View.OnClickListener{

    public ClickableCardView(Context context) {
        super(context);
    }

    public ClickableCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOnClickListener(this);
    }

    public ClickableCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
        dialog.setTitle("Info");
        // The message comes from the tapped view's tag, so the tag must be set; a null tag throws
        // here.
        dialog.setMessage(view.getTag().toString());
        dialog.setPositiveButton("Ok", null);
        dialog.show();
    }
}
