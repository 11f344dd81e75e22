package tw.obmebex.mycharge.chart2;

class CategoryChartConfig {

    final BarChartFragment2 fragment;

    private final int rotation;

    private final int spacing;

    /**
     * Rotation and spacing are fixed at 90 and 15.
     */
    CategoryChartConfig(BarChartFragment2 fragment) {
        this.fragment = fragment;
        rotation = 90;
        spacing = 15;
    }

}
