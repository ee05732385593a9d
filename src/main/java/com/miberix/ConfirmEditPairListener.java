/*
 * Reads one number from the dialog's text field, hands it to the settings activity, and closes the
 * dialog. The context must be a SettingListActivity_B0_tank.
 */
package com.miberix;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

class ConfirmEditPairListener implements View.OnClickListener {
        private final AlertDialog dialog;
        private final Context activity;

        ConfirmEditPairListener(AlertDialog dialog, Context _activity) {
            this.dialog = dialog;
            activity = _activity;
        }

        @Override
        public void onClick(View view) {

            EditText editText1 =  (EditText) dialog.getWindow().findViewById(R.id.ad_edit_text);
            String userNum1 = editText1.getText().toString();
            // A blank field counts as 0, so an empty submit sends 0.0.
            if (userNum1.length() == 0) {
                userNum1 = "0";
            }
            float num1;
            try {
                num1 = Float.parseFloat(userNum1);
            } catch (NumberFormatException e) {
                // Unparsable text such as "1.2.3" returns before dismiss, so the dialog stays open
                // for correction.
                return;
            }

            ((SettingListActivity_B0_tank)activity).onSensorValue(num1);
            dialog.dismiss();
        }
}
