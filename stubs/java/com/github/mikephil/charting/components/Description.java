// Stand-in for MPAndroidChart 3.x (not served by Maven Central): the description text drawn at the chart's lower right.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
    private String text = "Description Label";

    public Description() {
        // Stays 8 dp here; MPAndroidChart converts this default to pixels.
        mTextSize = 8f;
    }

    public String getText() {
        return text;
    }
}
