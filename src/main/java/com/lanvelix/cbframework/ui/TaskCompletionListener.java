/*
 * Dismisses the progress dialog when its task completes; DialogManager.showProgress registers it
 * for cancelable tasks.
 */
package com.lanvelix.cbframework.ui;

import com.lanvelix.cbframework.callback.AbstractTask;
import com.lanvelix.cbframework.callback.SimpleTaskListener;

@SuppressWarnings("rawtypes")
class TaskCompletionListener extends SimpleTaskListener {
  private final AbstractTask task;

  TaskCompletionListener(AbstractTask task) {
    this.task = task;
  }

  @Override
  public void onComplete(int status, Object result) {
    DialogManager.dismissProgress();
    // Removing itself means each registration reacts to one completion only.
    task.removeTaskListener(this);
  }
}
