/* Stand-in for Tencent YSDK (sign-in and billing service, not to be had here); see YSDKApi. */
package com.tencent.ysdk.module.user;

public class UserLoginRet {
	public int flag;
	public int platform;
	public String open_id;
	public String pf;
	public String pf_key;
	public String token;

	public String getPayToken() {
		return token;
	}

	public String getAccessToken() {
		return token;
	}
}
