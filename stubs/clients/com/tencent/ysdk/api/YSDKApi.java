/*
 * Stand-in for Tencent YSDK, a sign-in and billing service that can't be had here.
 * It keeps the listeners the SDK sets and lets the lifecycle calls pass. login answers as a phone
 * without the QQ / WeChat app would (flag 1004), unless a caller has given it an account for that
 * platform: then it succeeds and that login is the record getLoginRecord fills. recharge answers unpaid
 * (the user cancelled) unless a test's own call sets it paid.
 */
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;

import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class YSDKApi {
	public static final int PLATFORM_QQ = 1;
	public static final int PLATFORM_WX = 2;

	private static UserListener userListener;
	private static BuglyListener buglyListener;
	private static final Map<Integer, String> accounts = new HashMap<Integer, String>();
	private static UserLoginRet record;
	private static boolean paid;

	/** The open id this device's QQ (1) or WeChat (2) app logs in with (null: the app is missing); no login yet. */
	public static void setAccount(int platform, String openId) {
		accounts.put(platform, openId);
		record = null;
	}

	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static void setUserListener(UserListener listener) {
		userListener = listener;
	}

	public static void setBuglyListener(BuglyListener listener) {
		buglyListener = listener;
	}

	public static void login(int platform) {
		UserLoginRet ret = new UserLoginRet();
		ret.platform = platform;
		ret.open_id = accounts.get(platform);
		if (ret.open_id == null) {
			ret.flag = 1004;
		} else {
			ret.pf = platform == PLATFORM_QQ ? "qq_m" : "wechat_m";
			ret.pf_key = UUID.randomUUID().toString();
			ret.token = UUID.randomUUID().toString();
			record = ret;
		}
		if (userListener != null) {
			userListener.OnLoginNotify(ret);
		}
	}

	public static void getLoginRecord(UserLoginRet ret) {
		if (record == null) {
			ret.flag = 3100;
			return;
		}
		ret.flag = 0;
		ret.platform = record.platform;
		ret.open_id = record.open_id;
		ret.pf = record.pf;
		ret.pf_key = record.pf_key;
		ret.token = record.token;
	}

	public static void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] appResData,
			String ysdkExt, PayListener listener) {
		PayRet ret = new PayRet();
		ret.payState = paid ? PayRet.PAYSTATE_PAYSUCC : PayRet.PAYSTATE_PAYCANCEL;
		listener.OnPayNotify(ret);
	}

	public static void handleIntent(Intent intent) {
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public static void onCreate(Activity activity) {
	}

	public static void onRestart(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}

	public static void onResume(Activity activity) {
	}

	public static void onStop(Activity activity) {
	}

	public static void onDestroy(Activity activity) {
	}
}
