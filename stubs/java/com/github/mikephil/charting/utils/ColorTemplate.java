// Stand-in for MPAndroidChart's ColorTemplate: a palette of ARGB colors.
package com.github.mikephil.charting.utils;

public final class ColorTemplate {
    public static final int[] JOYFUL_COLORS = {
            0xFFE91E63, 0xFFFF9800, 0xFFFFEB3B, 0xFF4CAF50, 0xFF00BCD4
    };

    private ColorTemplate() {
    }
}
