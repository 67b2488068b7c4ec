/*
 * Stand-in for the Alipay client, a billing service that can't be had here.
 * pay answers Alipay's result string for the order: unpaid (6001, the user cancelled) unless a test's
 * own call sets it paid (9000).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static boolean paid;

	public PayTask(Activity activity) {
	}

	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public String pay(String orderInfo, boolean showLoading) {
		if (paid) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}
}
