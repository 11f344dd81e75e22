/*
 * Holds the category chart fragment with a fixed rotation of 90 and spacing of 15, set in the
 * constructor.
 */
package tw.obmebex.mycharge.chart2;

class CategoryChartConfig {

    final CategoryBarChartFragment fragment;

    private final int rotation;

    private final int spacing;

    CategoryChartConfig(CategoryBarChartFragment fragment) {
        this.fragment = fragment;
        rotation = 90;
        spacing = 15;
    }

}
