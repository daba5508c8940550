// Stand-in for MPAndroidChart 3.x (not served by Maven Central): the legend (a coloured square plus each data set's label).
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    /**
     * MPAndroidChart also has CIRCLE, LINE, EMPTY and DEFAULT.
     */
    public enum LegendForm {
        NONE, SQUARE
    }

    private LegendForm mShape = LegendForm.SQUARE;

    public void setForm(LegendForm shape) {
        mShape = shape;
    }

    public LegendForm getForm() {
        return mShape;
    }
}
