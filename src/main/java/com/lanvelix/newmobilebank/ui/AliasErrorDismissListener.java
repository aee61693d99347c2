/*
 * Finishes the alias dialog activity when the invalid-alias alert goes away, reaching it through
 * the owning listener's activity field; no result is sent.
 */
package com.lanvelix.newmobilebank.ui;

import android.content.DialogInterface;

/**
 * 别名错误提示框消失时关闭页面
 */
class AliasErrorDismissListener implements DialogInterface.OnDismissListener {

    final AliasConfirmListener aliasListener;

    AliasErrorDismissListener(AliasConfirmListener aliasListener) {
        this.aliasListener = aliasListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        aliasListener.activity.finish();
    }
}
