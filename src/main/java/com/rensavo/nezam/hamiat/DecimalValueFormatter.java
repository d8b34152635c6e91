/*
 * Chart value formatter with thousands grouping and exactly one decimal place. In an English
 * locale, 1234.56 becomes "1,234.6" and 0 becomes "0.0".
 */
package com.rensavo.nezam.hamiat;

import java.text.DecimalFormat;

public class DecimalValueFormatter extends com.github.mikephil.charting.formatter.ValueFormatter {

    private DecimalFormat formatter;

    public DecimalValueFormatter() {
        this.formatter = new DecimalFormat("###,###,##0.0");
    }

    @Override
    public String getFormattedValue(float value) {
        return formatter.format(value);
    }

}
