/*
 * Refreshes the first chart of the current fragment with data from the parameter that the fragment
 * assigns to its first slot.
 */
package com.miberix;

    class ChartUpdateRow0 implements Runnable {
        @Override
        public void run() {
            if (Graf_multiscreen.charts[0][Graf_multiscreen.fragmentIndex] != null) {
                // Each fragment owns two slots in gauge3Values, and slot fragmentIndex*2+0 feeds
                // chart row 0; fragment 3 uses slot 6.
                int controllerIndex = Graf_multiscreen.gauge3Values[Graf_multiscreen.fragmentIndex * 2 + 0];
                Graf_multiscreen.charts[0][Graf_multiscreen.fragmentIndex].setChartData(Graf_multiscreen.paramHolders[controllerIndex].scaleValues(0));
            }
        }

        final Graf_multiscreen screen;

        ChartUpdateRow0(Graf_multiscreen screen) {
            this.screen = screen;
        }
    }
