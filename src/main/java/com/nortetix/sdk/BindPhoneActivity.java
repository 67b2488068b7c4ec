/*
 * A form screen that binds a phone number to the logged-in account. The send button asks the SDK
 * for a binding SMS code, and the bind button submits the number, password and code together. Both
 * results come back through OnCallbackListener Handlers and are shown as toasts. Only a bind
 * result of 0 closes the screen, so after a failed bind the typed fields stay in place for another
 * try.
 */
package com.nortetix.sdk;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.nortetix.sdk.YWCallBackListener.OnCallbackListener;

/**
 * 绑定手机界面：发送验证码（类型 0，绑定）并绑定；不绑定可按返回键关闭
 */
public class BindPhoneActivity extends YWFormActivity {
	EditText mMobile;
	EditText mCode;
	EditText mPassword;
	Button mSendButton;
	Button mBindButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mMobile = addEditText("手机号", InputType.TYPE_CLASS_PHONE);
		mCode = addEditText("验证码", InputType.TYPE_CLASS_NUMBER);
		mPassword = addEditText("密码", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		mSendButton = addButton("获取验证码");
		mBindButton = addButton("绑定手机");
	}

	@Override
	public void onClick(View v) {
		// The number is read once for both buttons, because each request needs it.
		String mobile = mMobile.getText().toString();
		if (v == mSendButton) {
			NortetixSDK.getInstance().sendMessage(this, mobile, 0, new OnCallbackListener() {
				@Override
				public void callback(int what) {
					showToast(what == 0 ? "验证码已发送" : "发送失败，错误码：" + what);
				}
			});
		} else if (v == mBindButton) {
			NortetixSDK.getInstance().bindPhone(this, mobile, mPassword.getText().toString(),
					mCode.getText().toString(), new OnCallbackListener() {
						@Override
						public void callback(int what) {
							if (what == 0) {
								showToast("绑定成功");
								finish();
							} else {
								showToast("绑定失败，错误码：" + what);
							}
						}
					});
		}
	}
}
