/*
 * Shows a full-screen WebView for the page in the "url" extra and routes payment links out of it.
 * WeChat pay links and intent URIs containing platformapi/startApp open external apps and close
 * this activity. upwrp links open via ACTION_VIEW, and other links reload in place with a Referer
 * header. Page script calls payInterface.handlerInfo, which acts only while the loading page
 * matches NortetixSDK.BASE_UEL, then reports 0 or -1 to YWCallBackListener.mOnPayProcessListener
 * and finishes.
 */
package com.nortetix.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.nortetix.sdk.log.Log;
import com.nortetix.sdk.model.YWAppInfo;

import java.util.HashMap;
import java.util.Map;

public class YWWebViewActivity extends Activity implements View.OnClickListener {
	public WebView mWebView;
	public Button mButton;
	Activity mContext;
	/**
	 * Volatile because onPageStarted writes it on the UI thread while the JavaScript bridge reads
	 * it on a WebView background thread.
	 */
	volatile String mPageUrl; // 正在加载的页面

	/** 只有 SDK 服务器（BASE_UEL 的协议、主机和端口）的页面可以回调支付结果 */
	static boolean fromServer(String pageUrl) {
		// Null means no page has started yet, so bridge calls before the first onPageStarted are
		// refused.
		if (pageUrl == null) {
			return false;
		}
		Uri page = Uri.parse(pageUrl);
		Uri server = Uri.parse(NortetixSDK.BASE_UEL);
		// Scheme and encoded authority are compared as strings, with path and query ignored. So a
		// page that spells out the default port fails if BASE_UEL omits it, because the authority
		// texts differ.
		return server.getScheme().equals(page.getScheme())
				&& server.getEncodedAuthority().equals(page.getEncodedAuthority());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initChildView(this);
	}

	protected void initChildView(Context context) {
		mWebView = new WebView(context);
		WebSettings websetting = mWebView.getSettings();
		websetting.setJavaScriptEnabled(true);
		mWebView.requestFocus();
		mWebView.setVerticalScrollBarEnabled(true);

		setContentView(mWebView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		Intent intent = getIntent();
		mWebView.loadUrl(intent.getStringExtra("url"));
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				mPageUrl = url;
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.i("payurl:", url);
				// Every branch returns true, except a failed upwrp launch, so the WebView itself
				// never follows these links.
				if (url.startsWith("weixin://wap/pay?")) {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					// Launched through YWAppInfo.ctx rather than this activity, which then closes.
					YWAppInfo.ctx.startActivity(intent);
					YWWebViewActivity.this.finish();
					Log.i("payurl:", url);
				} else if (url.contains("platformapi/startApp")) {
					try {
						Intent intent = Intent.parseUri(url,
								Intent.URI_INTENT_SCHEME);
						intent.addCategory("android.intent.category.BROWSABLE");
						// Clearing component and selector and adding BROWSABLE keeps the parsed
						// intent from naming a specific target, so it can only reach activities
						// that accept browsable links.
						intent.setComponent(null);
						intent.setSelector(null);
						startActivity(intent);
						finish();
					} catch (Exception e) {
						// On failure the link is still consumed and the page stays open.
						e.printStackTrace();
					}
				} else if (url.startsWith("upwrp://")) {
					// 调用银联支付
					try {
						Uri uri = Uri.parse(url);
						Intent unionPayIntent = new Intent(Intent.ACTION_VIEW,
								uri);
						startActivity(unionPayIntent); // 客户端启动银联客户端进行交易
					} catch (Exception e) {
						// Returning false lets the WebView try to load the upwrp link itself.
						return false;
					}
				} else {
					Map<String, String> extraHeaders = new HashMap<String, String>();
					extraHeaders.put("Referer", "https://ywsdk.example/api.php/");
					// The page is reloaded by hand so that the Referer header can be attached.
					view.loadUrl(url, extraHeaders);
				}

				return true;
			}
		});

		// Only the annotated handlerInfo is callable from page script, as
		// window.payInterface.handlerInfo.
		mWebView.addJavascriptInterface(new PayJavaScriptInterface(),
				"payInterface");
	}

	@Override
	public void onClick(View v) {
	}

	class PayJavaScriptInterface {
		@JavascriptInterface
		public void handlerInfo(String info) {
			android.util.Log.i("PayJavaScriptInterface:", " handlerInfo:" + info);
			if (!fromServer(mPageUrl)) {
				return;
			}
			Message msg = new Message();
			// "success" and "close_true" both yield 0, while "close_false" and every other string
			// yield -1.
			if (info.equals("success")) {
				msg.what = 0;
			} else {
				msg.what = -1;
			}

			if (info.equals("close_true")) {
				msg.what = 0;
			} else if (info.equals("close_false")) {
				msg.what = -1;
			}
			
			if (YWCallBackListener.mOnPayProcessListener != null) {
				// The message is posted before finishing; with no listener, the result is lost but
				// the page still closes.
				YWCallBackListener.mOnPayProcessListener.sendMessage(msg);
			}
			YWWebViewActivity.this.finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back always closes the page rather than stepping back through WebView history.
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results go to the SDK before the superclass sees them.
		NortetixSDK.getInstance().handleResultData(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
}
