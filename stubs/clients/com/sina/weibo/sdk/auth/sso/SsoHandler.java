/*
 * Stand-in for the Weibo SDK, a sign-in service that can't be had here.
 * authorize asks the Weibo app for authorisation by activity result; the game hands that result back
 * (onActivityResult -> NortetixSDK.handleResultData -> authorizeCallBack), which answers the listener
 * with the uid and token the result carries, or cancel().
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

public class SsoHandler {
	public static final int REQUEST_CODE = 0x7742;
	public static final String ACTION_AUTHORIZE = "com.sina.weibo.action.AUTHORIZE";

	private final Activity activity;
	private WbAuthListener listener;

	public SsoHandler(Activity activity) {
		this.activity = activity;
	}

	public void authorize(WbAuthListener listener) {
		this.listener = listener;
		Intent intent = new Intent(ACTION_AUTHORIZE).setPackage("com.sina.weibo");
		AuthInfo info = WbSdk.getAuthInfo();
		if (info != null) {
			intent.putExtra("app_key", info.appKey).putExtra("redirect_uri", info.redirectUrl)
					.putExtra("scope", info.scope);
		}
		activity.startActivityForResult(intent, REQUEST_CODE);
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_CODE || listener == null) {
			return;
		}
		if (resultCode == Activity.RESULT_CANCELED) {
			listener.cancel();
		} else if (data != null && data.getStringExtra("uid") != null) {
			listener.onSuccess(new Oauth2AccessToken(data.getStringExtra("uid"), data.getStringExtra("access_token")));
		} else {
			listener.onFailure(new WbConnectErrorMessage());
		}
	}
}
