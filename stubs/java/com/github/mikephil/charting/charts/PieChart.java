// Stand-in for MPAndroidChart's PieChart: keeps its data and settings, draws nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;

public class PieChart extends Chart<PieData> {
    /**
     * MPAndroidChart offers getters such as isDrawHoleEnabled and getHoleRadius for these
     * settings; here they are only stored and never read back.
     */
    private boolean usePercentValues;
    private boolean drawHole;
    private int holeColor;
    private float holeRadius;
    private int transparentCircleColor;
    private int transparentCircleAlpha;
    private float transparentCircleRadius;
    private boolean drawCenterText;
    private Typeface centerTextTypeface;
    private float centerTextSize;
    private int centerTextColor;
    private float rotationAngle;
    private boolean rotationEnabled;
    private Typeface entryLabelTypeface;
    private int entryLabelColor;
    private float entryLabelTextSize;
    private boolean drawRoundedSlices;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
    }

    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setCenterTextTypeface(Typeface typeface) {
        centerTextTypeface = typeface;
    }

    public void setCenterTextSize(float size) {
        // Kept as given, whereas MPAndroidChart converts this size from dp to pixels for its
        // paint.
        centerTextSize = size;
    }

    public void setCenterTextColor(int color) {
        centerTextColor = color;
    }

    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public void setEntryLabelTypeface(Typeface typeface) {
        entryLabelTypeface = typeface;
    }

    public void setEntryLabelColor(int color) {
        entryLabelColor = color;
    }

    public void setEntryLabelTextSize(float size) {
        // Kept as given, whereas MPAndroidChart converts this size from dp to pixels.
        entryLabelTextSize = size;
    }

    public void setDrawRoundedSlices(boolean enabled) {
        drawRoundedSlices = enabled;
    }
}
