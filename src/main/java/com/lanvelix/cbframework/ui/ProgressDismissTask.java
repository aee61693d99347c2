/*
 * Main-thread Runnable that hides the shared progress dialog if it is showing; any exception is
 * ignored.
 */
package com.lanvelix.cbframework.ui;

/**
 * jindutiao
 *
 */
class ProgressDismissTask implements Runnable {
  @Override
  public void run() {
    try {
      if (DialogManager.INSTANCE.progressDialog.isShowing())
        DialogManager.INSTANCE.progressDialog.dismiss();
    } catch (Exception ex) {
    }
  }
}
