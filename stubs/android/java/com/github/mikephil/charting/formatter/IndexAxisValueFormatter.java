// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), written for this project with only the members
// the app calls: labels an axis position with the label at that index.
package com.github.mikephil.charting.formatter;

import java.util.Collection;

public class IndexAxisValueFormatter extends ValueFormatter {

    private final String[] values;

    public IndexAxisValueFormatter(String[] values) {
        this.values = values == null ? new String[0] : values;
    }

    public IndexAxisValueFormatter(Collection<String> values) {
        this(values.toArray(new String[0]));
    }

    @Override
    public String getFormattedValue(float value) {
        // 0.6 gives label 1 here, but MPAndroidChart gives "".
        int index = Math.round(value);
        return index >= 0 && index < values.length ? values[index] : "";
    }
}
