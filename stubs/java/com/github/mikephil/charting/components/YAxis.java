// Stand-in for MPAndroidChart's YAxis: keeps its settings.
package com.github.mikephil.charting.components;

public class YAxis extends ComponentBase {
    private int labelCount;
    private boolean forceLabels;
    private float spaceTop;

    /**
     * Count is kept unclamped; MPAndroidChart limits it to 2..25.
     */
    public void setLabelCount(int count, boolean force) {
        labelCount = count;
        forceLabels = force;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public void setSpaceTop(float percent) {
        spaceTop = percent;
    }
}
