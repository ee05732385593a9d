/*
 * Pushes the stored data series into the first chart of the offline screen's current page, and
 * does nothing while that chart has not been created yet.
 */
package com.miberix;

/**
 * Runnable for updating first chart data (chart 0) on the offline graph_multi screen.
 */
class Chart0DataRunnable implements Runnable {
    final Graf_multiscreen_offline screen;

    Chart0DataRunnable(Graf_multiscreen_offline targetActivity) {
        this.screen = targetActivity;
    }

    @Override
    public void run() {
        if (Graf_multiscreen_offline.charts[0][Graf_multiscreen_offline.pageIndex] != null) {
            // Each page holds two charts, so chart 0 on page 3 reads slot 0 + 3 * 2 = 6 of
            // paramIndices.
            int paramIndex = 0 + Graf_multiscreen_offline.pageIndex * 2;
            Graf_multiscreen_offline.charts[0][Graf_multiscreen_offline.pageIndex].setChartData(
                    Graf_multiscreen_offline.paramList[Graf_multiscreen_offline.paramIndices[paramIndex]].getChartData(0));
        }
    }
}
