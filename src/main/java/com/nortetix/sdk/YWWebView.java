/*
 * Lays a WebView over the game with a close button in its top end corner, and reports how the page
 * closed through one OnCallbackListener. The WebViewClient records the URL of each page that
 * starts loading. The JavaScript bridge checks that URL with YWWebViewActivity.fromServer before
 * it answers, so a result from another page is dropped. The button and the bridge both go through
 * close, which sends nothing while no listener has been set.
 */
package com.nortetix.sdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;

import com.nortetix.sdk.YWCallBackListener.OnCallbackListener;

/**
 * 盖在游戏窗口上的网页：关闭按钮回调 -1，SDK 服务器页面的 payInterface.handlerInfo(info) 回调
 * 0（success / close_true）或 -1；由调用者移除
 */
public class YWWebView extends FrameLayout implements View.OnClickListener {
	public WebView mWebView;
	public Button mCloseButton;
	private OnCallbackListener mCloseListener;
	/**
	 * Volatile because onPageStarted writes it on the main thread while the bridge reads it off
	 * the main thread.
	 */
	private volatile String mPageUrl; // 正在加载的页面

	public YWWebView(Activity activity) {
		super(activity);
		mWebView = new WebView(activity);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				mPageUrl = url;
			}
		});
		mWebView.addJavascriptInterface(new PayJavaScriptInterface(), "payInterface");
		addView(mWebView);
		mCloseButton = new Button(activity);
		mCloseButton.setText("关闭");
		mCloseButton.setOnClickListener(this);
		addView(mCloseButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.TOP | Gravity.END));
	}

	public void closeListener(OnCallbackListener listener) {
		mCloseListener = listener;
	}

	// 页面的回调不在主线程：经 Handler 回到主线程
	private void close(int what) {
		if (mCloseListener != null) {
			mCloseListener.sendEmptyMessage(what);
		}
	}

	@Override
	public void onClick(View v) {
		close(-1);
	}

	class PayJavaScriptInterface {
		@JavascriptInterface
		public void handlerInfo(String info) {
			if (!YWWebViewActivity.fromServer(mPageUrl)) {
				return;
			}
			// For example "close_false" answers -1, the same code the close button gives.
			close(info.equals("success") || info.equals("close_true") ? 0 : -1);
		}
	}
}
