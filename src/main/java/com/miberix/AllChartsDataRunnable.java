package com.miberix;

/**
 * Runnable for updating the data of all charts on the current page
 * of the offline graph_multi screen.
 */
class AllChartsDataRunnable implements Runnable {
    final Graf_multiscreen_offline screen;

    AllChartsDataRunnable(Graf_multiscreen_offline targetActivity) {
        this.screen = targetActivity;
    }

    @Override
    public void run() {
        // Only chart 0 is checked, since the page fragment registers both charts together.
        if (Graf_multiscreen_offline.charts[0][Graf_multiscreen_offline.pageIndex] != null) {
            // Update every chart of the current page with its parameter's data
            for (int gaugeIndex = 0; gaugeIndex < Graf_multiscreen_offline.charts.length; gaugeIndex++) {
                // Slot = gauge + page * 2, which matches the fragment's layout of parameter slots.
                int paramIndex = gaugeIndex + Graf_multiscreen_offline.pageIndex * 2;
                Graf_multiscreen_offline.charts[gaugeIndex][Graf_multiscreen_offline.pageIndex].setChartData(
                        Graf_multiscreen_offline.paramList[Graf_multiscreen_offline.paramIndices[paramIndex]].getChartData(gaugeIndex));
            }
        }
    }
}
