package com.rensavo.nezam.hamiat;

import java.text.DecimalFormat;

public class DecimalValueFormatter extends com.github.mikephil.charting.e.d {

    private DecimalFormat formatter;

    public DecimalValueFormatter() {
        // Example: 1234567.89 formats as "1,234,567.9".
        this.formatter = new DecimalFormat("###,###,##0.0");
    }

}
