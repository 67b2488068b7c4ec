/* Stand-in for the Weibo SDK (a sign-in service, not to be had here); see sso/SsoHandler. */
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {
	private final String uid;
	private final String token;

	public Oauth2AccessToken(String uid, String token) {
		this.uid = uid;
		this.token = token;
	}

	public String getUid() {
		return uid;
	}

	public String getToken() {
		return token;
	}
}
