/*
 * Keeps one app-wide progress dialog in static fields and shows it over the given Context with a
 * message, a cancelable flag and an optional ProgressOperation. Each show call first hides any
 * current dialog, builds a new one and re-arms a two-minute Handler timer that hides it if nothing
 * else does. hideProgressDialog clears both the dialog and the stored Context. When the user
 * cancels, the registered ProgressOperation's cancel runs before the dialog closes, and the latest
 * show call replaces both dialog and listener.
 */
package com.lanvelix.newmobilebank.common.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

/**
 * 进度条对话框类 
 */
public class ProgressDialogCreater
{
    /**
     * Listener told about a user cancel; every show call overwrites it, with null when the caller
     * passes none.
     */
    static ProgressOperation progressOperation = null;
    
    // 全局的进度条
    private static ProgressDialog mProgressDialog;
    
    /**
     * Context the current dialog was built on; hideProgressDialog casts it to Activity to check
     * that it is not destroyed before dismissing.
     */
    private static Context mContext;
    
    private static Runnable cancelProgressDialogRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            hideProgressDialog();
        }
    };
    
    /**
     * A no-argument Handler binds to the Looper of the thread that loads this class, so the
     * timeout runnable runs on that thread.
     */
    private static Handler mHandler = new Handler();
    
    /**
     * 创建进度条对话框
     */
    private static void createProgressDialog()
    {
        mProgressDialog = new ProgressDialog(mContext,
                ProgressDialog.THEME_TRADITIONAL);
        // showProgressDialog later sets cancelable from its own argument, so this value only holds
        // until then.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(true);
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            
            @Override
            public void onCancel(DialogInterface dialog)
            {
                
                if (progressOperation != null)
                {
                    progressOperation.cancel();
                }
                dialog.cancel();
            }
        });
    }
    
    public static void setRequestListener(ProgressOperation progressOp)
    {
        progressOperation = progressOp;
    }
    
    /**
     * 在页面上显示进度条
     * 
     * @param context
     */
    public static void showProgressDialog(Context context)
    {
        showProgressDialog(context, null, null, false);
    }
    
    /**
     * 在页面上显示进度条 显示界面
     * 
     * @param context
     * @param operation
     */
    public static void showProgressDialog(Context context,
            ProgressOperation operation)
    {
        showProgressDialog(context, null, operation, false);
    }
    
    /**
     * @param context
     * @param message
     * @param operation
     *            显示界面
     * @param isSetCancelable 
     *            是否设置可以取消
     */
    public static void showProgressDialog(Context context, String message,
            ProgressOperation operation, boolean isSetCancelable)
    {
        try
        {
            // 超时后自动隐藏进度条
            mHandler.removeCallbacks(cancelProgressDialogRunnable);
            // Because pending callbacks are removed first, only one timeout is ever queued; a
            // second show within two minutes restarts the 120000 ms window instead of adding a
            // timer.
            mHandler.postDelayed(cancelProgressDialogRunnable, 120000);
            // The old dialog is hidden, and mContext nulled, before the new Context is stored;
            // reversing these steps would wipe the new Context.
            hideProgressDialog();
            mContext = context;
            ProgressDialogCreater.createProgressDialog();
            ProgressDialogCreater.setRequestListener(operation);
            // The shorter overloads all pass false, so their dialogs cannot be cancelled with the
            // back key.
            mProgressDialog.setCancelable(isSetCancelable);
            if (mProgressDialog != null)
            {
                
                // The one- and two-argument overloads pass a null message, which gets the default
                // loading text when Util.isEmpty reports it empty.
                if (Util.isEmpty(message))
                {
                    mProgressDialog.setMessage("加载中...");
                }
                else
                {
                    mProgressDialog.setMessage(message);
                }
            }
            
            if (mProgressDialog != null)
            {
                if (!mProgressDialog.isShowing())
                {
                    mProgressDialog.show();
                }
            }
            
        }
        catch (Exception e)
        {
            LoggerUtil.exception(e);
            mHandler.removeCallbacks(cancelProgressDialogRunnable);
        }
    }
    
    /**
     * 在页面上显示进度条 显示文字 进度条取消
     * 
     * @param context
     * @param message
     * @param operation
     */
    public static void showProgressDialog(Context context, String message,
            ProgressOperation operation)
    {
        showProgressDialog(context, message, operation, false);
    }
    
    /**
     * 在页面上显示进度条 显示文字 进度条取消
     * 
     * @param context
     * @param resId
     * @param operation
     */
    public static void showProgressDialog(Context context, int resId,
            ProgressOperation operation)
    {
        String message = null;
        // A resId of 0 means no message, so the default text is shown.
        if (resId != 0)
        {
            message = context.getString(resId);
        }
        
        showProgressDialog(context, message, operation, false);
    }
    
    /**
     * 隐藏进度条对话框 隐藏进度条
     */
    public static void hideProgressDialog()
    {
        // With no dialog this does nothing, so a timeout that fires after a manual hide has no
        // effect.
        if (mProgressDialog != null)
        {
            // Dismiss is skipped for a destroyed Activity, but the references are still cleared
            // below.
            if (mProgressDialog.isShowing() && mContext != null
                    && !((Activity) mContext).isDestroyed())
            {
                mProgressDialog.dismiss();
            }
            mProgressDialog = null;
            mContext = null;
        }
    }
    
    /**
     * 设置进度条对话框是否可取消 设置进度条对话框是否可取消
     * 
     * @param isCancel
     */
    public static void setProgressDialogCancelable(boolean isCancel)
    {
        // Affects only the current dialog; the next show call sets the flag again.
        if (mProgressDialog != null)
        {
            mProgressDialog.setCancelable(isCancel);
        }
    }
}
