/*
 * Refreshes the second chart of the current fragment with data from the parameter that the
 * fragment assigns to its second slot.
 */
package com.miberix;

    class ChartUpdateRow1 implements Runnable {
        @Override
        public void run() {
            if (Graf_multiscreen.charts[1][Graf_multiscreen.fragmentIndex] != null) {
                // Slot fragmentIndex*2+1 feeds chart row 1, so fragment 3 reads slot 7, next to
                // row 0's slot 6.
                int controllerIndex = Graf_multiscreen.gauge3Values[Graf_multiscreen.fragmentIndex * 2 + 1];
                Graf_multiscreen.charts[1][Graf_multiscreen.fragmentIndex].setChartData(Graf_multiscreen.paramHolders[controllerIndex].scaleValues(1));
            }
        }

        final Graf_multiscreen screen;

        ChartUpdateRow1(Graf_multiscreen screen) {
            this.screen = screen;
        }
    }
