/*
 * Keeps one progress dialog and one alert dialog for the current Context and drives them through
 * Runnables posted to a main-looper Handler. initialize must run first; before that, the show and
 * dismiss calls do nothing. Cancelable tasks get listeners so that the task's completion dismisses
 * the progress dialog and a user cancel cancels the task.
 */
package com.lanvelix.cbframework.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lanvelix.cbframework.callback.AbstractTask;

public enum DialogManager {
  INSTANCE;

  private Context context;
  /**
   * Bound to the main looper, so posted Runnables run on the UI thread and the static methods can
   * be called from any thread.
   */
  private Handler handler = new Handler(Looper.getMainLooper());

  ProgressDialog progressDialog;
  AlertDialog alertDialog;

  public static void dismissProgress() {
    if (INSTANCE.progressDialog != null) {

      INSTANCE.handler.post(new ProgressDismissTask());
    }
  }

  public static void initialize(Context context) {
    // Dialogs are rebuilt only when a different Context is passed, compared by reference.
    if (INSTANCE.context != context) {
      INSTANCE.progressDialog = new ProgressDialog(context);
      INSTANCE.alertDialog =
          new AlertDialog.Builder(context).setPositiveButton("确定",
              new DismissClickListener()).create();
      INSTANCE.context = context;
    }
  }

  @SuppressWarnings({ "unchecked", "rawtypes" })
  public static <T> void showProgress(String message, AbstractTask<T> task) {
    if (INSTANCE.progressDialog != null) {
      // A null task counts as non-cancelable, so the dialog then cannot be dismissed by touch or
      // back.
      boolean isCancelable = (task == null ? false : task.isCancelable());
      INSTANCE.progressDialog.setCanceledOnTouchOutside(isCancelable);
      INSTANCE.progressDialog.setCancelable(isCancelable);
      if (isCancelable) {
        task.addTaskListener(new TaskCompletionListener(task));
        INSTANCE.progressDialog.setOnCancelListener(new CancelDialogListener(task));
      }
      INSTANCE.handler.post(new ProgressMessageTask(message));
    }
  }

  public static void showAlert(String title, String message) {
    if (INSTANCE.alertDialog != null) {

      INSTANCE.handler.post(new AlertMessageTask(title, message));
    }
  }
}
