/*
 * Finish callback that shares a fixed-format product promotion to every platform from
 * getAllSharePlateformList. The message is built from the product's term, name, minimum purchase
 * amount and expected annual rate, plus a fixed client download link.
 */
package com.lanvelix.newmobilebank.common.manager;

import com.lanvelix.mobilebank.activity.setting.MyQrCodeActivity;
import com.lanvelix.newmobilebank.bean.ResponseBundle;
import com.lanvelix.newmobilebank.common.util.callback.FinishListener;

class SharePrdFinishListener implements FinishListener {

    final ActivityServlet outer;

    private final String deadLine;
    private final String prdName;
    private final String startAmt;
    private final String incomeRate;
    SharePrdFinishListener(ActivityServlet activityServlet, String deadLine, String prdName, String startAmt, String incomeRate) {
        outer = activityServlet;
        this.deadLine = deadLine;
        this.prdName = prdName;
        this.startAmt = startAmt;
        this.incomeRate = incomeRate;
    }

    public void onFinishListener(boolean result) {
        // The fields are joined with no separators or formatting, so each must already carry its
        // own units and wording. A null field appears as the text "null". The share runs for
        // either value of result.
        MyQrCodeActivity.share(ResponseBundle.getInstance().getActivity(),
                "示例银行推出"+deadLine + prdName +"理财产品，" + startAmt + "元起购，预期年化收益率"+incomeRate+"，额度有限欲购从速。推荐您使用我行手机银行客户端，下载地址：https://wap.bank.example/MobileBankCS/clientDownload.html",
                "",
                "",
                "https://wap.bank.example/MobileBankCS/clientDownload.html",
                MyQrCodeActivity.getAllSharePlateformList());
    }
}
