/*
 * Dismisses the given AlertDialog when the attached view is clicked, with no other effect or
 * checks.
 */
package com.miberix;

import android.app.AlertDialog;
import android.view.View;

class CloseEditPairListener implements View.OnClickListener {
        private final AlertDialog dialog;

        CloseEditPairListener(AlertDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {
           dialog.dismiss();
        }
}
