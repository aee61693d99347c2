/*
 * Closes the key preview popup after a delay, but only if no new press has cleared dismissPending
 * in the meantime.
 */
package com.lanvelix.cbframework.securitykeyboard.impl;

class KeyPreviewDismissRunnable implements Runnable
{
  final KeyPreviewTouchListener preview;

  KeyPreviewDismissRunnable(KeyPreviewTouchListener c) {
    this.preview = c;
  }

  @Override
  public void run() {
    if (this.preview.dismissPending)
      this.preview.styler.popup.dismiss();
  }
}
