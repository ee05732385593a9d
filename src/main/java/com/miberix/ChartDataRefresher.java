package com.miberix;

/**
 * Runnable that refreshes the data of both charts on the current page of Graf_multiscreen.
 */
class ChartDataRefresher implements Runnable {
    final Graf_multiscreen screen;

    ChartDataRefresher(Graf_multiscreen targetActivity) {
        this.screen = targetActivity;
    }

    @Override
    public void run() {
        // Only chart 0 of the page is checked, because the page fragment fills both chart rows
        // together.
        if (Graf_multiscreen.charts[0][Graf_multiscreen.fragmentIndex] != null) {
            // Update every chart of the current page with its parameter's data
            for (int gaugeIndex = 0; gaugeIndex < Graf_multiscreen.charts.length; gaugeIndex++) {
                int paramIndex = gaugeIndex + Graf_multiscreen.fragmentIndex * 2;
                Graf_multiscreen.charts[gaugeIndex][Graf_multiscreen.fragmentIndex].setChartData(
                        Graf_multiscreen.paramHolders[Graf_multiscreen.gauge3Values[paramIndex]].scaleValues(gaugeIndex));
            }
        }
    }
}
