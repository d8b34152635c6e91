// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), written for this project with only the members
// the app calls: a text drawn in the chart's bottom right corner.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {

    /**
     * MPAndroidChart's default is "Description Label".
     */
    private String text = "";

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
