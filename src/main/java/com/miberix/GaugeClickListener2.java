/*
 * Opens the action list screen for a tapped gauge, unpacking the gauge's view id into its two
 * index bytes.
 */
package com.miberix;

import android.content.Intent;
import android.view.View;

class GaugeClickListener2 implements View.OnClickListener {
    final ParamsFragment fragment;

    GaugeClickListener2(ParamsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (ParamsFragment.editMode == 1) {
            return;
        }
        // Any state other than 2 keeps GaugeDragListener from taking touches.
        this.fragment.dragState = 0;
        int indicatorId = v.getId();
        // Uses the id layout from ParamsFragment, where bits 8-15 hold paramIndex and bits 0-7
        // hold the slot number; id 0xFFFF0305 gives tip 3 and number 5.
        int tip = (0xFF00 & indicatorId) / 256;
        Intent intent = new Intent(this.fragment.getActivity(), ParametrListActivity.class);
        intent.putExtra("number_indicator_in", indicatorId & 255);
        intent.putExtra("tip_indicator_in", tip);
        intent.putExtra("tip_indicator_Id", indicatorId);
        intent.putExtra("action_Id", 100);
        intent.putExtra("window_header", "\u0412\u044b\u0431\u043e\u0440 \u0434\u0435\u0439\u0441\u0442\u0432\u0438\u044f");
        intent.putExtra("list_to_adapter", Params_soft_multiscreen2.paramMenuItems);
        this.fragment.getActivity().startActivityForResult(intent, 0);
    }
}
