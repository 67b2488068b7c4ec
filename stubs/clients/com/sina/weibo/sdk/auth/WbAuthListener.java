/* Stand-in for the Weibo SDK (a sign-in service, not to be had here); see sso/SsoHandler. */
package com.sina.weibo.sdk.auth;

public interface WbAuthListener {
	void onSuccess(Oauth2AccessToken token);

	void cancel();

	void onFailure(WbConnectErrorMessage errorMessage);
}
