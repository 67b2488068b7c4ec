/*
 * Holds the game's and the screens' listeners in shared static fields, which the SDK reads when a
 * result is ready. Each listener is a Handler, so a result posted as a Message is unpacked in
 * handleMessage on the thread of that Handler's Looper. OnCallbackListener passes on only the
 * code, while OnUserListener separates a success with its YWUser from a failure. The empty
 * subclasses exist only to give some slots their own type.
 */
package com.nortetix.sdk;

import android.os.Handler;
import android.os.Message;

import com.nortetix.sdk.model.YWUser;

/**
 * 回调监听：SDK 以 Message 发送结果（what 为结果码，0 为成功；obj 为 YWUser），
 * 各监听在主线程把它转成回调。
 */
public class YWCallBackListener {
	public static OnInitCompleteListener mOnInitCompleteListener;
	public static OnRegProcessListener mOnRegProcessListener;
	public static OnLoginProcessListener mOnLoginProcessListener;
	public static OnLoginListener mOnLoginListener;
	public static OnCallbackListener mSendMessageListener;
	public static OnCallbackListener mBindMobileListener;
	public static OnCallbackListener mResetPasswordListener;
	public static OnPayProcessListener mOnPayProcessListener;
	public static OnLogoutListener mOnLogoutListener;
	public static OnShareListener mOnShareListener;
	public static OnCallbackListener onSubmitRealnameListener;

	public static abstract class OnCallbackListener extends Handler {
		public abstract void callback(int what);

		@Override
		public void handleMessage(Message msg) {
			// Only the code is passed on, and msg.obj is ignored.
			callback(msg.what);
		}
	}

	public static abstract class OnRegProcessListener extends OnUserListener {
		public abstract void onRegSuccess(YWUser user);

		public abstract void onRegFailed(int what);

		@Override
		public void onSuccess(YWUser user) {
			// Lets OnUserListener's what-0 dispatch reach the registration callback.
			onRegSuccess(user);
		}

		@Override
		public void onFailed(int what) {
			onRegFailed(what);
		}
	}

	/** 成功（what 0）时回调 onSuccess，带 SDK 放入的用户；否则 onFailed(what) */
	public static abstract class OnUserListener extends Handler {
		public abstract void onSuccess(YWUser user);

		public abstract void onFailed(int what);

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				// A what-0 Message without an obj yields a null user, as the retried init in
				// AccountTest shows.
				onSuccess((YWUser) msg.obj);
			} else {
				onFailed(msg.what);
			}
		}
	}

	public static abstract class OnInitCompleteListener extends OnUserListener {
	}

	public static abstract class OnLoginListener extends OnUserListener {
	}

	public static abstract class OnLoginProcessListener extends OnUserListener {
	}

	public static abstract class OnLogoutListener extends OnCallbackListener {
	}

	public static abstract class OnPayProcessListener extends OnCallbackListener {
	}

	public static abstract class OnShareListener extends OnCallbackListener {
	}
}
