/*
 * Handles browser actions chosen by the "act" parameter on the CBJSWebView bound through
 * bindJSWebview. Most actions hand a Runnable to BackgroundRunner and answer success at once with
 * the shared response. openUrl with data passes the callback along and answers only when the
 * opened view closes. Unknown acts return false.
 */
package com.lanvelix.cbframework.webview.servlet.impl;

import com.lanvelix.cbframework.callback.AbstractTask;
import com.lanvelix.cbframework.common.util.BackgroundRunner;
import com.lanvelix.cbframework.log.CBLogger;
import com.lanvelix.cbframework.ui.DialogManager;
import com.lanvelix.cbframework.webview.CBJSWebView;
import com.lanvelix.cbframework.webview.servlet.CBJSWebviewAware;
import com.lanvelix.cbframework.webview.servlet.CBServlet;
import com.lanvelix.cbframework.webview.servlet.CBServletRequest;
import com.lanvelix.cbframework.webview.servlet.CBSingletonServletBase;

import org.json.JSONObject;

/**
 * 浏览器相关的servlet完成web的显示显性处理
 */
public class CBBrowserServlet extends CBSingletonServletBase implements CBJSWebviewAware {


	/**
	 * Set by bindJSWebview; every task reads it, so binding must come before requests.
	 */
	CBJSWebView webview;

	

	@Override
	public boolean handleRequest(CBServletRequest request,
			AbstractTask<JSONObject> callback) throws Exception {
		String act = request.getParameter("act");
		JSONObject response = new JSONObject();
		CBLogger.d("----->" + act);

		JSONObject data = request.getData();

		// GetParamTask fills "data" into this same response object.
		if ("init".equals(act))
			BackgroundRunner.execute(new GetParamTask(this,response));

		// ready
		else if ("ready".equals(act))
			BackgroundRunner.execute(new WebViewReadyTask(this));

		// setTitle
		else if ("setTitle".equals(act)) {
			// setTitle and msgbox without data answer error(null) and still return true.
			if (data == null) {
				callback.error(null);
				return true;
			}
			BackgroundRunner.execute(new SetTitleTask(this,data));
		}

		// msgBox
		else if ("msgbox".equals(act)) {
			if (data == null) {
				callback.error(null);
				return true;
			}
			DialogManager.showAlert(data.optString("title", ""),
					data.optString("message", ""));
		}

		// confirm
		else if ("confirm".equals(act) || "input".equals(act)) {
		}

		// close
		else if ("close".equals(act)) {
			BackgroundRunner.execute(new CloseWebViewTask(this,data));
		}

		// openUrl
		else if ("openUrl".equals(act)) {
			// Without data openUrl succeeds at once; with data it returns early and
			// OpenUrlCloseListener answers.
			if (data == null) {
				// 没有数据时直接返回成功
			} else {
				final String url = data.optString("url", "");
				BackgroundRunner.execute(new OpenUrlTask(this,url,data,response,callback));
				return true;
			}
		}

		// loadUrl
		else if ("loadUrl".equals(act)) {
			if (data == null) {
				// 没有数据时直接返回成功
			} else {
				final String url = data.optString("url", "");
				BackgroundRunner.execute(new LoadUrlTask(this,url,data));
			}
		} else
			return false;

		// Reached by init, ready, setTitle, msgbox, confirm, input, close, dataless openUrl and
		// loadUrl.
		callback.success(response);

		return true;
	}

	@Override
	public void bindJSWebview(CBJSWebView webview) {
		this.webview = webview;
		// DialogManager gets the bound view's context here, ahead of any msgbox request.
		DialogManager.initialize(webview.getContext());
	}

	@Override
	public CBServlet getInstance() {
		return this;
	}
	@Override
	public void markTimeout(String id) {
	}
	@Override
	public void cancelRequest(String id) {
	}

}
