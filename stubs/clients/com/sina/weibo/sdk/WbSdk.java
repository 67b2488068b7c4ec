/* Stand-in for the Weibo SDK (a sign-in service, not to be had here); see sso/SsoHandler. */
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WbSdk {
	private static AuthInfo authInfo;

	public static void install(Context context, AuthInfo info) {
		authInfo = info;
	}

	public static AuthInfo getAuthInfo() {
		return authInfo;
	}
}
