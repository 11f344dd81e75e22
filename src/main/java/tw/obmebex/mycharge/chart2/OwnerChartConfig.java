/*
 * Holds the owner chart fragment with a fixed rotation of 90 and spacing of 15, set in the
 * constructor.
 */
package tw.obmebex.mycharge.chart2;

class OwnerChartConfig {

    final OwnerBarChartFragment fragment;

    private final int rotation;

    private final int spacing;

    OwnerChartConfig(OwnerBarChartFragment fragment) {
        this.fragment = fragment;
        this.rotation = 90;
        this.spacing = 15;
    }

}
