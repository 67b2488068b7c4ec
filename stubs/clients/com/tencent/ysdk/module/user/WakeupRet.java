/* Stand-in for Tencent YSDK (sign-in and billing service, not to be had here); see YSDKApi. */
package com.tencent.ysdk.module.user;

public class WakeupRet {
	public int flag;
}
