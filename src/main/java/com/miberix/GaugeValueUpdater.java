/*
 * Sets the live value of each type-1 gauge on the current page from its parameter's decoded value.
 * It runs once per post and does not post itself again.
 */
package com.miberix;

class GaugeValueUpdater implements Runnable {
    final ParamsFragment fragment;

    GaugeValueUpdater(ParamsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        for (int i = 0; i < Params_soft_multiscreen2.indicators.size(); ++i) {
            if (((IndicatorSlot)Params_soft_multiscreen2.indicators.get(i)).page != Params_soft_multiscreen2.currentPage) continue;
            int n2 = ((IndicatorSlot)Params_soft_multiscreen2.indicators.get(i)).paramIndex;
            int n3 = ((IndicatorSlot)Params_soft_multiscreen2.indicators.get(i)).gaugeType;
            // Skips slots whose gauge has not been created yet, and gauges whose type is not 1.
            if (((IndicatorSlot)Params_soft_multiscreen2.indicators.get(i)).gauge == null || n3 != 1) continue;
            ((IndicatorSlot)Params_soft_multiscreen2.indicators.get(i)).gauge.setMyValue(Params_soft_multiscreen2.params[n2].decodeValue(1));
        }
    }
}
