// Stand-in for MPAndroidChart's Chart base view: keeps the data and settings it is given and
// draws nothing (no renderer).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;

public abstract class Chart<T> extends View {
    protected T data;
    protected final Description description = new Description();
    protected final Legend legend = new Legend();
    protected Object[] highlighted;
    protected float[] extraOffsets;
    protected float dragDecelerationFrictionCoef;
    protected boolean highlightPerTapEnabled;
    protected int animationMillisY;
    protected Easing.EasingFunction easingY;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        // Unlike MPAndroidChart, no notifyDataSetChanged or min/max calculation runs; the data is
        // only kept.
        this.data = data;
        invalidate();
    }

    public T getData() {
        return data;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets = new float[]{left, top, right, bottom};
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        dragDecelerationFrictionCoef = coef;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTapEnabled = enabled;
    }

    /** Highlight objects are not modelled; null clears the highlight. */
    public void highlightValues(Object[] highs) {
        highlighted = highs;
        invalidate();
    }

    public Object[] getHighlighted() {
        return highlighted;
    }

    public void animateY(int durationMillis) {
        animateY(durationMillis, null);
    }

    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        // Nothing animates: the duration and easing are only stored, while MPAndroidChart runs an
        // animator over the data.
        animationMillisY = durationMillis;
        easingY = easing;
        invalidate();
    }
}
