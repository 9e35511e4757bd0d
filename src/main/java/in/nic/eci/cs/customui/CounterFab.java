/*
 * Draws a number over a floating action button. Every constructor calls init to set up the two
 * paints. setCount stores the number and calls invalidate so the view redraws; onDraw draws the
 * normal button first and then the badge on top.
 */
package in.nic.eci.cs.customui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * FloatingActionButton that draws its count as a red badge at the top right; no badge at 0.
 */
public class CounterFab extends FloatingActionButton {

    /**
     * Badge number; zero or a negative value hides the badge.
     */
    private int count;
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CounterFab(Context context) {
        super(context);
        init();
    }

    public CounterFab(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CounterFab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        circlePaint.setColor(Color.RED);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
        // 11sp converted to pixels for this display, so the badge text follows the user's font
        // scale.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                getResources().getDisplayMetrics()));
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count <= 0) {
            return;
        }
        String text = String.valueOf(count);
        // The badge grows with the number so longer counts stay inside it.
        float radius = Math.max(textPaint.getTextSize(), textPaint.measureText(text) / 2 + textPaint.getTextSize() / 3);
        // Example: text size 30px with text width 20px gives max(30, 10 + 10) = 30; text width
        // 80px gives max(30, 40 + 10) = 50. The centre sits one radius in from the right and top
        // edges, so the circle touches both.
        float cx = getWidth() - radius;
        float cy = radius;
        canvas.drawCircle(cx, cy, radius, circlePaint);
        // ascent is negative and descent positive, so subtracting their average shifts the
        // baseline to centre the glyphs vertically on cy.
        canvas.drawText(text, cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}
