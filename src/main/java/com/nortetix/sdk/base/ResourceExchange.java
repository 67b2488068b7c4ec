/*
 * Looks up drawable ids by name in the application's own package through one process-wide
 * instance.
 */
package com.nortetix.sdk.base;

import android.content.Context;

/** 按名字取游戏包中的资源 id */
public class ResourceExchange {
	private static ResourceExchange instance;
	private final Context context;

	private ResourceExchange(Context context) {
		this.context = context.getApplicationContext();
	}

	public static ResourceExchange getInstance(Context context) {
		// The first caller's application context is kept, and any context passed later is ignored.
		if (instance == null) {
			instance = new ResourceExchange(context);
		}
		return instance;
	}

	public int getDrawableId(String name) {
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}
}
