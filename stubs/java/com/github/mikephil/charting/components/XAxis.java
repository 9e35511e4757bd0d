// Stand-in for MPAndroidChart's XAxis: keeps its settings.
package com.github.mikephil.charting.components;

public class XAxis extends ComponentBase {

    public enum XAxisPosition { TOP, BOTTOM }

    /**
     * Null until set; MPAndroidChart's XAxis starts at TOP.
     */
    private XAxisPosition position;
    private boolean drawGridLines;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public XAxisPosition getPosition() {
        return position;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }
}
