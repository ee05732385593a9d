/*
 * Wraps an input connection for a CustomEditText so that a one-character backward delete from the
 * keyboard arrives as a DEL key event instead of a text deletion; every other call goes to the
 * wrapped connection.
 */
package com.miberix;

import android.view.KeyEvent;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

class ClearButtonInputConnection extends InputConnectionWrapper {
  private final CustomEditText editText;

  public ClearButtonInputConnection(CustomEditText editText, InputConnection target, boolean mutable) {
    super(target, mutable);

    this.editText = editText;
  }

  @Override
  public boolean sendKeyEvent(KeyEvent event) {
    if (event.getAction() == KeyEvent.ACTION_DOWN) {
      switch (event.getKeyCode()) {
        case KeyEvent.KEYCODE_DEL:
      }
    }

    return super.sendKeyEvent(event);
  }

  @Override
  public boolean deleteSurroundingText(int beforeLength, int afterLength) {
    // Only the (1, 0) case is rewritten; wider or forward deletions keep the normal path.
    if (beforeLength == 1 && afterLength == 0) {
      return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }

    return super.deleteSurroundingText(beforeLength, afterLength);
  }
}
