/*
 * Hides the keyboard popup unless the controller has become active again or the popup is already
 * gone. It restores the root layout's original height when the root plus the keyboard fit on
 * screen, then resets the keyboard page.
 */
package com.lanvelix.cbframework.securitykeyboard.impl;

import com.lanvelix.cbframework.common.util.AppUtil;

class PopupHideRunnable implements Runnable
{

  final SecureKeyboard controller;

  PopupHideRunnable(SecureKeyboard c) {

    this.controller = c;
  }

  @Override
  public void run() {

    if ((this.controller.active) || (!this.controller.popup.isShowing())) {
      return;
    }

    // For example, a root of 1200 px plus a keyboard of 800 px on a 2000 px screen fits, so the
    // height is restored.
    if (this.controller.rootLayout.getHeight() + this.controller.keyboardHeight <= AppUtil.getScreenHeight()) {
    	this.controller.rootLayout.getLayoutParams().height = this.controller.originalHeight;
    	this.controller.rootLayout.requestLayout();
    }
    this.controller.popup.dismiss();
    this.controller.keyboard.resetPage();
  }
}
