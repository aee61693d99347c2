/*
 * Opens the secure keyboard for the tapped CBDefaultSecurityEditText, passing that field's own
 * keyboard parameters.
 */
package com.lanvelix.cbframework.securitykeyboard.impl;

import android.view.View;

class EditTextClickListener
  implements View.OnClickListener
{
  final CBDefaultSecurityEditText editText;

  EditTextClickListener(CBDefaultSecurityEditText c)
  {
    this.editText = c;
  }

  @Override
  public void onClick(View paramView)
  {
    this.editText.keyboard.showForEditText(this.editText, this.editText.keyboardParams());
  }
}
