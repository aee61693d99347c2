/*
 * Cancels the bound task when the user cancels the progress dialog; DialogManager.showProgress
 * attaches it only for cancelable tasks.
 */
package com.lanvelix.cbframework.ui;

import android.content.DialogInterface;

import com.lanvelix.cbframework.callback.AbstractTask;

@SuppressWarnings("rawtypes")
class CancelDialogListener implements DialogInterface.OnCancelListener {
  private final AbstractTask task;

  CancelDialogListener(AbstractTask task) {
    this.task = task;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    task.cancel();
  }
}
