// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), written for this project with only the members
// the app calls: the row naming each data set under the chart.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
