/*
 * A form screen for account login, registration and quick registration that ends by handing the
 * logged-in user to the game. Each successful path ends in mLoginProcessListener. A plain login
 * uses it directly, registration logs in with the same name and password once the server accepts
 * them, and quick registration passes it straight to the SDK. On success it posts a what-0 Message
 * carrying the YWUser to the static mOnLoginListener and closes the screen; on failure it shows
 * the code and stays open.
 */
package com.nortetix.sdk;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.nortetix.sdk.YWCallBackListener.OnLoginProcessListener;
import com.nortetix.sdk.YWCallBackListener.OnRegProcessListener;
import com.nortetix.sdk.model.YWAppInfo;
import com.nortetix.sdk.model.YWUser;

/**
 * 登录界面：账号登录、注册、快速注册，成功后把用户交给 mOnLoginListener
 */
public class LoginActivity extends YWFormActivity {
	EditText mUsername;
	EditText mPassword;
	Button mLoginButton;
	Button mRegisterButton;
	Button mQuickRegisterButton;

	private final OnLoginProcessListener mLoginProcessListener = new OnLoginProcessListener() {
		@Override
		public void onSuccess(YWUser user) {
			// A new Message is built for each success, because a Message already sent belongs to
			// its target's queue and cannot be sent again.
			Message msg = new Message();
			msg.what = 0;
			msg.obj = user;
			if (YWCallBackListener.mOnLoginListener != null) {
				YWCallBackListener.mOnLoginListener.sendMessage(msg);
			}
			finish();
		}

		@Override
		public void onFailed(int what) {
			showToast("登录失败，错误码：" + what);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences pres = getSharedPreferences("yw_user", MODE_PRIVATE);
		mUsername = addEditText("账号", InputType.TYPE_CLASS_TEXT);
		// Prefills the last name saved under "username" in the "yw_user" preferences, which is
		// empty on first run.
		mUsername.setText(pres.getString("username", ""));
		mPassword = addEditText("密码", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		mLoginButton = addButton("登录");
		mRegisterButton = addButton("注册");
		mQuickRegisterButton = addButton("快速注册");
	}

	@Override
	public void onClick(View v) {
		final String username = mUsername.getText().toString();
		final String password = mPassword.getText().toString();
		final NortetixSDK sdk = NortetixSDK.getInstance();
		if (v == mLoginButton) {
			sdk.loginWithUsername(this, username, password, mLoginProcessListener);
		} else if (v == mRegisterButton) {
			sdk.register(this, username, password, new OnRegProcessListener() {
				@Override
				public void onRegSuccess(YWUser user) {
					sdk.loginWithUsername(LoginActivity.this, username, password, mLoginProcessListener);
				}

				@Override
				public void onRegFailed(int what) {
					showToast("注册失败，错误码：" + what);
				}
			});
		} else if (v == mQuickRegisterButton) {
			// 账号对话框显示在游戏界面上，登录界面关闭后仍在
			sdk.quickRegister(YWAppInfo.ctx, mLoginProcessListener);
		}
	}
}
