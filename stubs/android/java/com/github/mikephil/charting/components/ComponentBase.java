// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), written for this project with only the members
// the app calls: what every part of a chart has (shown or not, text size in dp).
package com.github.mikephil.charting.components;

public class ComponentBase {

    private boolean enabled = true;
    private float textSize = 10f;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setTextSize(float size) {
        // Unclamped, unlike MPAndroidChart's 6 to 24 dp.
        textSize = size;
    }

    public float getTextSize() {
        return textSize;
    }
}
