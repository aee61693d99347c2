/*
 * Runnable that DialogManager.showAlert posts to the main thread to put a title and message on the
 * shared alert dialog and show it if it is hidden.
 */
package com.lanvelix.cbframework.ui;

import android.text.Html;

/**
 * Messagebox
 *
 */
class AlertMessageTask implements Runnable {
  private final String title;
  private final String message;

  AlertMessageTask(String title, String message) {
    this.title = title;
    this.message = message;
  }

  @Override
  public void run() {
    try {
      DialogManager.INSTANCE.alertDialog.setTitle(title);
      // The message is parsed as HTML, so markup in it is rendered; any exception in this run is
      // swallowed.
      DialogManager.INSTANCE.alertDialog.setMessage(Html.fromHtml(message));
      if (!DialogManager.INSTANCE.alertDialog.isShowing())
        DialogManager.INSTANCE.alertDialog.show();
    } catch (Exception ex) {
    }
  }
}
