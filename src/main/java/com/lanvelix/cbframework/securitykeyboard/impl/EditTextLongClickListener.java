/*
 * Consumes every long press on the secure field by returning true, so the view's own long-press
 * handling never runs.
 */
package com.lanvelix.cbframework.securitykeyboard.impl;

import android.view.View;

class EditTextLongClickListener
  implements View.OnLongClickListener
{
  final CBDefaultSecurityEditText editText;

  EditTextLongClickListener(CBDefaultSecurityEditText c)
  {
    this.editText = c;
  }

  @Override
  public boolean onLongClick(View paramView)
  {
    return true;
  }
}
