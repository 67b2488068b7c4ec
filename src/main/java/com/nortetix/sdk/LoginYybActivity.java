/*
 * Offers QQ and WeChat login through YSDKApi.login and closes at once, before any result arrives.
 */
package com.nortetix.sdk;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.tencent.ysdk.api.YSDKApi;

/**
 * 应用宝登录界面：QQ、微信登录；结果经 YSDKCallback.OnLoginNotify 回到游戏
 */
public class LoginYybActivity extends YWFormActivity {
	Button mQQButton;
	Button mWXButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mQQButton = addButton("QQ登录");
		mWXButton = addButton("微信登录");
	}

	@Override
	public void onClick(View v) {
		// Any click that is not on the QQ button selects WeChat.
		YSDKApi.login(v == mQQButton ? YSDKApi.PLATFORM_QQ : YSDKApi.PLATFORM_WX);
		finish();
	}
}
