/*
 * Holds process-wide static SDK state: a version string, a portrait-default orientation, login,
 * pay, logout and phone-binding flags, and the YSDK channel check.
 */
package com.nortetix.sdk.model;

import android.content.res.Configuration;

public class YWBaseInfo {
	public final static String gVersion = "nortetix_V1.0";// 版本号
	
	public static int screenOrientation = Configuration.ORIENTATION_PORTRAIT;
	public static boolean isLogout ;  // 是否退出了
	public static boolean isShowPay ;  // 是否invoke pay
	public static boolean isShowLogin ; // 是否invoke login
	public static boolean needBindPhone ; // 是否需要绑定手机
	public static boolean isChannelTypeYsdk(){
		// The comparison with channelTypeYsdk is exact and case-sensitive, and that field is
		// mutable.
		return YWAppInfo.channelType.equals(channelTypeYsdk);
	}
	public static String channelTypeYsdk = "ysdk";
	
}
