package com.miberix;

import android.text.Editable;
import android.text.TextWatcher;

// show or hide the clear icon whenever the text changes
class ClearButtonTextWatcher implements TextWatcher {
  private final CustomEditText editText;

  ClearButtonTextWatcher(CustomEditText editText) {
    this.editText = editText;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    editText.updateClearIcon();
  }

  @Override
  public void afterTextChanged(Editable s) {
  }
}
