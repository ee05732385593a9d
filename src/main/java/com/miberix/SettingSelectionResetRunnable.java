/*
 * Clears the settings list highlight after a tap. Index -1 matches no row, and
 * notifyDataSetChanged redraws the list; the adapter is reached through the listener's activity.
 */
package com.miberix;

 class SettingSelectionResetRunnable implements Runnable{
        final SettingItemClickListener listener;

        SettingSelectionResetRunnable(SettingItemClickListener l)
        {
            this.listener = l;
        }

        @Override
        public void run()
        {
            listener.activity.adapter.setSelectedIndex(-1);
            listener.activity.adapter.notifyDataSetChanged();
        }
    }
