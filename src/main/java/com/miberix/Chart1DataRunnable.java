/*
 * Pushes the stored data series into the second chart of the offline screen's current page, and
 * skips the update while that chart slot is still null.
 */
package com.miberix;

/**
 * Runnable for updating second chart data (chart 1) on the offline graph_multi screen.
 */
class Chart1DataRunnable implements Runnable {
    final Graf_multiscreen_offline screen;

    Chart1DataRunnable(Graf_multiscreen_offline targetActivity) {
        this.screen = targetActivity;
    }

    @Override
    public void run() {
        if (Graf_multiscreen_offline.charts[1][Graf_multiscreen_offline.pageIndex] != null) {
            // The second chart of a page uses the odd slot: page 3 gives 1 + 3 * 2 = 7.
            int paramIndex = 1 + Graf_multiscreen_offline.pageIndex * 2;
            Graf_multiscreen_offline.charts[1][Graf_multiscreen_offline.pageIndex].setChartData(
                    Graf_multiscreen_offline.paramList[Graf_multiscreen_offline.paramIndices[paramIndex]].getChartData(1));
        }
    }
}
