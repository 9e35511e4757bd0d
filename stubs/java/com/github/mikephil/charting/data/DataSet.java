// Stand-in for MPAndroidChart's DataSet: a labelled list of entries with its colors.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class DataSet<T> {
    protected final List<T> entries;
    protected final String label;
    /**
     * Starts with a different default color than MPAndroidChart's data sets.
     */
    protected List<Integer> colors = new ArrayList<>(Collections.singletonList(0xFF888888));

    public DataSet(List<T> entries, String label) {
        // A null list stays null, so getEntryCount throws; MPAndroidChart substitutes an empty
        // list.
        this.entries = entries;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public int getEntryCount() {
        return entries.size();
    }

    public T getEntryForIndex(int index) {
        return entries.get(index);
    }

    public void setColor(int color) {
        colors = new ArrayList<>(Collections.singletonList(color));
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    public int getColor() {
        return colors.get(0);
    }

    public List<Integer> getColors() {
        return colors;
    }
}
