// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), written for this project with only the members
// the app calls: a value axis, on the left or right side of the chart.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    /**
     * MPAndroidChart also has LEFT.
     */
    public enum AxisDependency { RIGHT }
}
