// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), written for this project with only the members
// the app calls: turns a chart value (a bar's y, or an axis position) into the text drawn for it.
package com.github.mikephil.charting.formatter;

public class ValueFormatter {

    /** Plain number: whole values without a fraction, others as Float.toString. */
    public String getFormattedValue(float value) {
        // MPAndroidChart writes 75 as "75.0".
        return value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
    }
}
