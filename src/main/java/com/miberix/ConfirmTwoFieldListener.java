/*
 * Reads two numbers from the dialog's two text fields, sends them to the settings activity's
 * onSensorUpdate after a fixed leading value of 29, and closes the dialog. The context must be a
 * SettingListActivity_B0_tank.
 */
package com.miberix;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

class ConfirmTwoFieldListener implements View.OnClickListener {
        private final AlertDialog dialog;
        private final Context activity;

        ConfirmTwoFieldListener(AlertDialog dialog, Context _activity) {
            this.dialog = dialog;
            activity = _activity;
        }

        @Override
        public void onClick(View view) {
            EditText editText1 =  (EditText) dialog.getWindow().findViewById(R.id.ad_edit_text);
            EditText editText2 =  (EditText) dialog.getWindow().findViewById(R.id.ad_edit_text1);
            String userNum1 = editText1.getText().toString();
            String userNum2 = editText2.getText().toString();
            // Each blank field becomes 0 on its own, so empty fields send (29, 0.0, 0.0).
            if (userNum1.length() == 0) {
                userNum1 = "0";
            }
            if (userNum2.length() == 0) {
                userNum2 = "0";
            }

            float num1;
            float num2;
            try {
                num1 = Float.parseFloat(userNum1);
                num2 = Float.parseFloat(userNum2);
            } catch (NumberFormatException e) {
                // If either field fails to parse, no update is sent and the dialog stays open for
                // correction.
                return;
            }

            ((SettingListActivity_B0_tank) activity).onSensorUpdate(29,num1,num2);
            dialog.dismiss();
        }
}
