/* Stand-in for Tencent YSDK (sign-in and billing service, not to be had here); see YSDKApi. */
package com.tencent.ysdk.module.pay;

public class PayRet {
	public static final int PAYSTATE_PAYSUCC = 0;
	public static final int PAYSTATE_PAYCANCEL = 1;

	public int ret;
	public int flag;
	public int payState;
}
