/*
 * Closes the alert dialog when its positive button is pressed; DialogManager wires it in
 * initialize.
 */
package com.lanvelix.cbframework.ui;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
