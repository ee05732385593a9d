/*
 * Sends scaled chart data to each charted gauge on the current page, once per post.
 */
package com.miberix;

class RefreshTask implements Runnable {
    final Params_soft_multiscreen2 params;

    RefreshTask(Params_soft_multiscreen2 params) {
        this.params = params;
    }

    @Override
    public void run() {
        for (int i = 0; i < Params_soft_multiscreen2.indicators.size(); ++i) {
            if (((IndicatorSlot)Params_soft_multiscreen2.indicators.get(i)).page != Params_soft_multiscreen2.currentPage) continue;
            int n2 = ((IndicatorSlot)Params_soft_multiscreen2.indicators.get(i)).paramIndex;
            int n3 = ((IndicatorSlot)Params_soft_multiscreen2.indicators.get(i)).period;
            // Skips slots with no gauge yet or with period 0, the same slots for which
            // ConfigReceiver sends no history request.
            if (((IndicatorSlot)Params_soft_multiscreen2.indicators.get(i)).gauge == null || n3 == 0) continue;
            ((IndicatorSlot)Params_soft_multiscreen2.indicators.get(i)).gauge.setChartData(Params_soft_multiscreen2.paramData[n2].getScaledValues(n2, 0));
        }
    }
}
