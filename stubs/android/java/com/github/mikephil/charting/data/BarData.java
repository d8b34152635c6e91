// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), written for this project with only the members
// the app calls: the data sets a bar chart shows.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.Arrays;
import java.util.List;

public class BarData {

    private final List<BarDataSet> dataSets;
    private float barWidth = 0.85f;

    public BarData(BarDataSet... dataSets) {
        this.dataSets = Arrays.asList(dataSets);
    }

    public List<BarDataSet> getDataSets() {
        return dataSets;
    }

    /** Formats the values of every data set. */
    public void setValueFormatter(ValueFormatter formatter) {
        for (BarDataSet set : dataSets)
            set.setValueFormatter(formatter);
    }

    /** Bar width in x units (1 = no gap between neighbours). */
    public void setBarWidth(float width) {
        barWidth = width;
    }

    public float getBarWidth() {
        return barWidth;
    }

    public int getEntryCount() {
        int count = 0;
        for (BarDataSet set : dataSets)
            count += set.getEntries().size();
        return count;
    }

    public float getYMax() {
        return extreme(true, true);
    }

    public float getYMin() {
        return extreme(false, true);
    }

    public float getXMax() {
        return extreme(true, false);
    }

    public float getXMin() {
        return extreme(false, false);
    }

    private float extreme(boolean max, boolean ofY) {
        float result = max ? -Float.MAX_VALUE : Float.MAX_VALUE;
        for (BarDataSet set : dataSets)
            for (BarEntry e : set.getEntries()) {
                float v = ofY ? e.getY() : e.getX();
                result = max ? Math.max(result, v) : Math.min(result, v);
            }
        return result;
    }
}
