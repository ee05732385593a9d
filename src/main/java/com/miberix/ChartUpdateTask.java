/*
 * Pushes fresh data into the charts of the current page. For each GaugeEntry on currentPage that
 * has a chartView and a nonzero period, it asks chartModels[chartIndex] for its data and passes
 * the result to that view.
 */
package com.miberix;

// Таск для обновления данных
class ChartUpdateTask implements Runnable {
    final Params_soft_multiscreen owner;
    ChartUpdateTask(Params_soft_multiscreen p) { owner = p; }

    @Override
    public void run() {

        for (int i=0;i<Params_soft_multiscreen.gaugeList.size();i++) {
            if (((GaugeEntry) Params_soft_multiscreen.gaugeList.get(i)).page == Params_soft_multiscreen.currentPage) {
                int pos = ((GaugeEntry) Params_soft_multiscreen.gaugeList.get(i)).chartIndex;
                int data = ((GaugeEntry) Params_soft_multiscreen.gaugeList.get(i)).period;
                // index is always 0, so getChartData always receives the position pos and 0.
                int index = 0;
                if (((GaugeEntry) Params_soft_multiscreen.gaugeList.get(i)).chartView != null) {
                    if (data != 0)
                        ((GaugeEntry) Params_soft_multiscreen.gaugeList.get(i)).chartView.setChartData(Params_soft_multiscreen.chartModels[pos].getChartData(pos, index));
                }
            }

        }
    }
}
