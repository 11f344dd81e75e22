package tw.obmebex.mycharge.chart2;

class OwnerChartState {

    // position of the selected chart type in the spinner (0, 1 or 2)
    public int chartType = 0;

    /**
     * When true, the updater builds the percent variant of the selected data.
     */
    public boolean percentMode = false;

}
