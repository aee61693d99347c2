package com.lanvelix.cbframework.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.lanvelix.cbframework.CBConstant;
import com.lanvelix.cbframework.common.exception.CBException;
import com.lanvelix.cbframework.common.exception.CBInvalidTypeException;
import com.lanvelix.cbframework.common.util.StringUtil;
import com.lanvelix.cbframework.log.CBLogger;
import com.lanvelix.cbframework.template.TemplateUpdater;

import java.io.File;
import java.io.IOException;
import java.util.Stack;

import org.json.JSONException;
import org.json.JSONObject;

public class CBWebView extends FrameLayout implements View.OnKeyListener, CBWebViewListener {

	private int jsWebViewCount;

	private String rootPath;

	private Stack<CBBaseWebView> webViewStack = new Stack<CBBaseWebView>();

	private int uiWebViewCount;

	private CBWebviewKeyboardListener wbKeyboardListener;
	private CBWebViewListener webviewListener;
	
	public CBWebView(Context context) {
		super(context);
		initPaths(context);
	}

	public CBWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaths(context);
	}

	public CBWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaths(context);
	}

	private int urlType(String url) throws CBInvalidTypeException {
		if (StringUtil.isEmpty(url)) {
			throw new CBInvalidTypeException("MPWB022");
		} else if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("www.")) {
			return 1;
		} else if (url.startsWith("https://")) {
			return 2;
		} else {
			return 3;
		}
	}

	/**
	 * Throws before creating anything when the matching count is already 3, so the stack and
	 * counters stay in step. A new view gets this container as its listener and is added to the
	 * layout and pushed before loading.
	 */
	private CBBaseWebView createWebView(String url, String basePath) throws CBException {
		CBBaseWebView webView = null;
		switch (urlType(url)) {
		case 1: // http(s)
		case 2:
			if (uiWebViewCount >= 3) {
				throw new CBException("MPWB022");
			}
			webView = new CBUIWebView(this.getContext());
			webView.setWebviewListener(this);
			this.addView(webView);
			webViewStack.push(webView);
			uiWebViewCount++;
			break;
		case 3: // html
			if (jsWebViewCount >= 3) {
				throw new CBException("MPWB023");
			}
			webView = new CBJSWebView(this.getContext(), basePath, "text/html", "UTF-8", null);
			webView.setWebviewListener(this);
			this.addView(webView);
			webViewStack.push(webView);
			jsWebViewCount++;
			break;
		default:
			throw new CBInvalidTypeException("MPWB022");
		}
		return webView;
	}

	private void initPaths(Context context) {
		rootPath = CBConstant.PATH_RELEASE;
		if (rootPath.startsWith("/")) {
			rootPath = "file://" + rootPath;
		}
	}

	private void loadPage(CBBaseWebView webView, String url, JSONObject param, boolean isOpen) throws CBException {
		switch (urlType(url)) {
		case 1: // http(s)
		case 2:
			if (webView instanceof CBUIWebView) {
				webView.loadUrl(url);
			} else {
				throw new CBException("MPWB023");
			}
			break;
		case 3: // html
			if (webView instanceof CBJSWebView) {
				CBJSWebView baseWebView = null;
				// An opened page resolves against the nearest CBJSWebView below the new top,
				// skipping web views on the way. A page loaded in place resolves against itself.
				if (isOpen) {
					for (int idx = webViewStack.size() - 2; idx >= 0; idx--) {
						if (webViewStack.get(idx) instanceof CBJSWebView) {
							baseWebView = (CBJSWebView) webViewStack.get(idx);
							break;
						}
					}
				} else {
					baseWebView = (CBJSWebView) webView;
				}
				CBJSWebView jsWebView = (CBJSWebView) webView;
				
				if (param != null) {
					try {
						// The page's param carries its own url under __url__. A null param stays
						// null.
						param.put("__url__", url);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				if (jsWebView.getMode() == CBJSWebView.Mode.LOCAL) {
					// The relative url is appended to the base view's path when that view is
					// local, otherwise to this view's own path. Canonicalizing then collapses .
					// and .. segments; if that fails, the joined path is used as it is.
					String urlPath = baseWebView.getMode() == CBJSWebView.Mode.LOCAL ? 
							baseWebView.getURLPath() + url : jsWebView.getURLPath() + url;
					try {
						File file = new File(urlPath);
						urlPath = file.getCanonicalPath();
					} catch (IOException e) {
						CBLogger.d(e.toString());
					}
					
					// The template key is what remains after removing PATH_RELEASE's length plus
					// six characters from the front.
					TemplateUpdater.loadTemplate(urlPath.substring(
							CBConstant.PATH_RELEASE.length() + 6), new LoadDataCallbackA(this, jsWebView, param));
				} else if (jsWebView.getMode() == CBJSWebView.Mode.REMOTE) {
					if (url.startsWith("local://")) {
						jsWebView.changeLocalMode();
						TemplateUpdater.loadTemplate(url.substring(8), new LoadDataCallbackB(this, jsWebView, param));
					} else {
						// Other remote pages load from the base view's directory through loadUrl,
						// which also stores param and urlPath.
						jsWebView.loadUrl(baseWebView.getURLPath() + url, param);
					}
				}
			} else {
				throw new CBException("MPWB023");
			}
			break;
		default:
			throw new CBInvalidTypeException("MPWB023");
		}
	}

	public void dojs(String jsCode) {
		if (webViewStack.size() > 0) {
			CBBaseWebView webView = webViewStack.peek();
			// Only a CBJSWebView on top runs the code; otherwise the code is dropped.
			if (webView instanceof CBJSWebView) {
				((CBJSWebView) webView).getJsBridge().doJs(jsCode);
			}
		}
	}

	public CBWebviewKeyboardListener getCbWebviewKeyboardListener() {
		return wbKeyboardListener;
	}

	public void goBack() {
		if (webViewStack.size() > 0) {
			CBBaseWebView webView = webViewStack.peek();
			webView.goBack();
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Never consumes a key.
		return false;
	}

	public void loadUrl(String url, JSONObject param) throws CBException {
		loadUrl(url, param, rootPath);
	}

	public void loadUrl(String url, JSONObject param, String basePath) throws CBException {
		CBBaseWebView webView = null;
		if (webViewStack.size() > 0) {
			webView = webViewStack.peek();
		} else {
			// A view is created only when the stack is empty. A null basePath falls back to
			// rootPath.
			webView = createWebView(url, basePath == null ? rootPath : basePath);
		}
		loadPage(webView, url, param, false);
	}

	public CBBaseWebView openUrl(String url, JSONObject param) throws CBException {
		return openUrl(url, param, rootPath);
	}

	public CBBaseWebView openUrl(String url, JSONObject param, String basePath) throws CBException {
		if (basePath == null || url.startsWith("local://")) {
			basePath = rootPath;
			if (url.startsWith("local://")) {
				url = url.substring(8);
			}
		}
		CBBaseWebView webView = createWebView(url, basePath);
		loadPage(webView, url, param, true);
		return webView;
	}
	
	public void reload() {
		if (webViewStack.size() > 0) {
			CBBaseWebView webView = webViewStack.peek();
			webView.reload();
		}
	}

	public void setCBWebviewKeyboardListener(CBWebviewKeyboardListener keyboardListener) {
		this.wbKeyboardListener = keyboardListener;
	}
	
	public void setWebViewListener(CBWebViewListener listener) {
		this.webviewListener = listener;
	}
	
	@Override
	public void onGoBack() {
		// The last view is never popped. The counter for each removed view's kind drops, so
		// createWebView can add a new view of that kind.
		if (webViewStack.size() > 1) {
			CBBaseWebView webView = webViewStack.pop();
			this.removeView(webView);
			if (webView instanceof CBUIWebView) {
				uiWebViewCount--;
			} else if (webView instanceof CBJSWebView) {
				jsWebViewCount--;
			}
		} else {
			if (this.webviewListener != null) {
				this.webviewListener.onGoBack();
			}
		}
	}

	@Override
	public void onSetTitle(String title) {
		this.webviewListener.onSetTitle(title);
	}

	@Override
	public void onConsoleMessage(String message, int lineNumber, String sourceID) {
		if (this.webviewListener != null) {
			this.webviewListener.onConsoleMessage(message, lineNumber, sourceID);
		}
	}
}
