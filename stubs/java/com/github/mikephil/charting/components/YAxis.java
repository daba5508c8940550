// Stand-in for MPAndroidChart 3.x (not served by Maven Central): a vertical axis; without a set minimum/maximum it leaves 10 % of the data range free above and below.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    /**
     * All-equal data such as 5 gives 4 - 6 here; MPAndroidChart widens by 1 first and then adds 10
     * %, giving 3.8 - 6.2.
     */
    @Override
    protected float spaceBelow(float dataMin, float dataMax) {
        return Math.abs(dataMax - dataMin) / 100f * 10f;
    }

    @Override
    protected float spaceAbove(float dataMin, float dataMax) {
        return Math.abs(dataMax - dataMin) / 100f * 10f;
    }
}
