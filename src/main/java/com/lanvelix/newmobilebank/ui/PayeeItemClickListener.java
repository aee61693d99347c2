/*
 * Handles a click on one row of the payee list. It looks up the payee at its fixed position, sets
 * client type "2", serializes it to JSON and opens the HTML page bound to menu element "100201".
 * Any failure is only logged, including a position outside the list or bad JSON.
 */
package com.lanvelix.newmobilebank.ui;

import android.view.View;

import com.lanvelix.newmobilebank.bean.Pagee;
import com.lanvelix.newmobilebank.common.util.AllMenuParseUtil;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.lanvelix.newmobilebank.common.util.Util;
import com.google.gson.Gson;

import org.dom4j.Element;
import org.json.JSONObject;

class PayeeItemClickListener implements View.OnClickListener {

	final AddPayeeActivity.PayeeAdapter adapter;

	/**
	 * Index into the activity's payee list, fixed when the listener is created for its row.
	 */
	private final int position;

	PayeeItemClickListener(AddPayeeActivity.PayeeAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		try {
			Pagee pagee = adapter.activity.payees.get(position);
			if (null != pagee) {
				Element ele = (Element) AllMenuParseUtil.getInstance()
						.getELementById(adapter.activity,
								"100201");
				Gson gson = new Gson();
				pagee.setClienttype("2");
				String pageeDetail = gson.toJson(pagee);
				JSONObject obj = new JSONObject(pageeDetail);
				Util.gotoHtmlPage(adapter.activity, obj, ele);
			}
		} catch (Exception e) {
			LoggerUtil.exception(e);
		}
	}
}
