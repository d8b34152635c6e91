// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), written for this project with only the members
// the app calls: a ready-made list of bar colours.
package com.github.mikephil.charting.utils;

public class ColorTemplate {

    /** Teal, amber, blue, deep orange and purple of the Material palette. */
    public static final int[] MATERIAL_COLORS = {0xFF009688, 0xFFFFC107, 0xFF2196F3, 0xFFFF5722, 0xFF9C27B0};
}
