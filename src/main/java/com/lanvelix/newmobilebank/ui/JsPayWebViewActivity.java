/*
 * An activity that adds nothing to BaseActivity and ignores every click it receives.
 */
package com.lanvelix.newmobilebank.ui;

import android.view.View;

public class JsPayWebViewActivity extends BaseActivity implements
		View.OnClickListener {

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
	}

}
