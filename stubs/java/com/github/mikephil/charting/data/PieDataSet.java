// Stand-in for MPAndroidChart's PieDataSet: slices with their label and icon settings.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.utils.MPPointF;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> {

    public enum ValuePosition { INSIDE_SLICE, OUTSIDE_SLICE }

    private boolean drawIcons;
    private ValuePosition xValuePosition;
    private ValuePosition yValuePosition;
    private float sliceSpace;
    private MPPointF iconsOffset;
    private float selectionShift;

    public PieDataSet(List<PieEntry> entries, String label) {
        super(entries, label);
    }

    public void setDrawIcons(boolean enabled) {
        drawIcons = enabled;
    }

    public void setXValuePosition(ValuePosition position) {
        xValuePosition = position;
    }

    public void setYValuePosition(ValuePosition position) {
        yValuePosition = position;
    }

    /**
     * Kept as given; MPAndroidChart clamps this to 0..20 dp, then converts it to pixels.
     */
    public void setSliceSpace(float space) {
        sliceSpace = space;
    }

    public void setIconsOffset(MPPointF offset) {
        iconsOffset = offset;
    }

    /**
     * MPAndroidChart converts this shift from dp to pixels.
     */
    public void setSelectionShift(float shift) {
        selectionShift = shift;
    }
}
