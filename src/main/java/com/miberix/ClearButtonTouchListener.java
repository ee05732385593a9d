/*
 * Clears the edit text when a touch ends over its right-hand clear icon, then refreshes the icon.
 */
package com.miberix;

import android.view.MotionEvent;
import android.view.View;

class ClearButtonTouchListener implements View.OnTouchListener {
  private final CustomEditText editText;

  ClearButtonTouchListener(CustomEditText editText) {
    this.editText = editText;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    if (editText.getCompoundDrawables()[2] == null) {
      return false;
    }

    if (event.getAction() != MotionEvent.ACTION_UP) {
      return false;
    }

    // The hit area is the icon's width inside the right padding: a width of 400, padding of 16 and
    // icon of 48 give x > 336.
    if (event.getX() > editText.getWidth() - editText.getPaddingRight() - editText.clearIcon.getIntrinsicWidth()) {
      editText.setText("");
      editText.updateClearIcon();
    }

    // Always returns false, so the view still handles the touch itself.
    return false;
  }
}
