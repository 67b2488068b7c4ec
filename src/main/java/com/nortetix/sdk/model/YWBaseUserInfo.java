package com.nortetix.sdk.model;

public class YWBaseUserInfo {
	public static String token; // 当前登录用户的 token
}
