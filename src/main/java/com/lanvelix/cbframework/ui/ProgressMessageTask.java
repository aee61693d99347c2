/*
 * Main-thread Runnable from DialogManager.showProgress that sets the shared progress dialog's
 * message and shows it only if hidden, so repeated calls just change the text.
 */
package com.lanvelix.cbframework.ui;

/**
 * jindutiao
 */
class ProgressMessageTask implements Runnable {
  private final String message;

  ProgressMessageTask(String message) {
    this.message = message;
  }

  @Override
  public void run() {
    try {
      DialogManager.INSTANCE.progressDialog.setMessage(message);
      if (!DialogManager.INSTANCE.progressDialog.isShowing())
        DialogManager.INSTANCE.progressDialog.show();
    } catch (Exception ex) {
    }
  }
}
