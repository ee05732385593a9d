/*
 * Pushes fresh data into the charts of the current page. For each slot on currentPage that
 * has a gauge and a nonzero period, it asks sensorRanges[sensorIndex] for its data and passes
 * the result to that view.
 */
package com.miberix;

// Таск для обновления данных
class ChartUpdateTask implements Runnable {
    final Params_soft_multiscreen owner;
    ChartUpdateTask(Params_soft_multiscreen p) { owner = p; }

    @Override
    public void run() {

        for (int i=0;i<Params_soft_multiscreen.widgetList.size();i++) {
            if (Params_soft_multiscreen.widgetList.get(i).page == Params_soft_multiscreen.currentPage) {
                int pos = Params_soft_multiscreen.widgetList.get(i).sensorIndex;
                int data = Params_soft_multiscreen.widgetList.get(i).chartColorIndex;
                // index is always 0, so getChartData always receives the position pos and 0.
                int index = 0;
                if (Params_soft_multiscreen.widgetList.get(i).gauge != null) {
                    if (data != 0)
                        Params_soft_multiscreen.widgetList.get(i).gauge.setChartData(Params_soft_multiscreen.sensorRanges[pos].getValues(pos, index));
                }
            }

        }
    }
}
