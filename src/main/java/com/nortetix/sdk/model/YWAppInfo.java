/*
 * Keeps the app's identity in static fields shared by every instance, reads channel app ids from
 * the manifest's meta-data, and builds the common parameters of signed requests. setCtx must run
 * before the meta-data getters, which read through ctx.
 */
package com.nortetix.sdk.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import java.util.SortedMap;
import java.util.TreeMap;

public class YWAppInfo {
	public static Context ctx;
	public static String appId;
	public static String appKey;
	public static String channelType;
	public static String channelId;

	public void setCtx(Context context) {
		ctx = context;
	}

	public Context getCtx() {
		return ctx;
	}

	public String getWxAppId() {
		return getMetaData("yw_WxAppId");
	}

	public String getWbAppId() {
		return getMetaData("yw_WbAppId");
	}

	public String getQqAppId() {
		return getMetaData("yw_QqAppId");
	}

	// 游戏 manifest 中的 meta-data，没有时为 null
	private String getMetaData(String name) {
		try {
			ApplicationInfo applicationInfo = ctx.getPackageManager().getApplicationInfo(
					ctx.getPackageName(), PackageManager.GET_META_DATA);
			Object value = applicationInfo.metaData == null ? null : applicationInfo.metaData.get(name);
			// Numeric meta-data values come back as numbers, so String.valueOf turns them into
			// text.
			return value == null ? null : String.valueOf(value);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * 每个签名请求共有的参数：应用和设备标识
	 */
	public SortedMap<String, String> getBaseInfo(Context context) {
		// A TreeMap keeps its keys in alphabetical order, so appid comes before device_id when the
		// map is iterated.
		SortedMap<String, String> smap = new TreeMap<String, String>();
		smap.put("appid", appId);
		smap.put("device_id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
		return smap;
	}
}
