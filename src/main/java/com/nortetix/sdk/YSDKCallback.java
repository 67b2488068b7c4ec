/*
 * Receives the YSDK library's login, relation, wakeup, payment and crash-report callbacks, all
 * routed through the Activity that the constructor stores in a static field. On a successful login
 * it picks a user-type label from the platform and passes the open id to NortetixSDK.autoLogin.
 * The outcome goes back as a Message to YWCallBackListener.mOnLoginListener. Login failure flags
 * show a Toast instead. Relation results only go to the debug log, and crash callbacks add a
 * timestamped text.
 */
package com.nortetix.sdk;

import android.app.Activity;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;
import com.nortetix.sdk.model.YWUser;

import java.text.SimpleDateFormat;
import java.util.Date;

public class YSDKCallback implements UserListener, BuglyListener, PayListener {
	/**
	 * Static, so every instance uses the Activity from the most recent constructor call, and it is
	 * null until one runs.
	 */
	public static Activity mainActivity ;
	public YSDKCallback(Activity main){
		mainActivity = main ;
	}
	
	@Override
	public void OnLoginNotify(UserLoginRet ret) {
		// Only the listed flags react; any other flag reaches default, shows nothing and sends no
		// message to the login listener.
		switch (ret.flag) {
		case 1004: //手Q未安装
			Toast.makeText(mainActivity, "手机未安装手Q，请安装后重试", Toast.LENGTH_LONG).show();
			break ;
		case 1003: //QQ登录异常
			Toast.makeText(mainActivity, "QQ登录异常，请重试", Toast.LENGTH_LONG).show();
			break ;
		case 1001: //用户未授权
			Toast.makeText(mainActivity, "用户取消授权，请重试", Toast.LENGTH_LONG).show();
			break ;
		case 1002: //QQ登录失败
			Toast.makeText(mainActivity, "QQ登录失败，请重试", Toast.LENGTH_LONG).show();
			break ;
		case 0: //登陆成功
			String typeStr ;
			// Platform 1 gives the QQ label and 2 the WeChat label; any other value, including
			// unexpected ones, falls to the last label.
			if(ret.platform == 1){//QQ 登录成功
				typeStr = "QQ用户" ;
			}else if(ret.platform == 2){//微信 登录成功
				typeStr = "微信用户" ;
			}else{ //应用宝 登录成功
				typeStr = "应用宝用户" ;
			}
			// The registration outcome comes back through onRegSuccess or onRegFailed below, which
			// both forward to the same login handler.
			NortetixSDK.getInstance().autoLogin(mainActivity, ret.open_id, typeStr, new YWCallBackListener.OnRegProcessListener() {
				@Override
				public void onRegSuccess(YWUser user) {
					Message msg = new Message();
					// A what of 0 with the YWUser in obj marks success, so the handler must check
					// what before reading obj.
					msg.what = 0 ;
					msg.obj = user ;
					if(YWCallBackListener.mOnLoginListener != null){
						YWCallBackListener.mOnLoginListener.sendMessage(msg);
					}
				}
				
				@Override
				public void onRegFailed(final int what) {
					Message msg = new Message();
					// On failure the code from autoLogin goes in what and obj stays empty.
					msg.what = what ;
					// With no login listener registered, the result is dropped without notice.
					if(YWCallBackListener.mOnLoginListener != null){
						YWCallBackListener.mOnLoginListener.sendMessage(msg);
					}
				}
			});
			break ;
		case 3100:
			//未登录或登录已过期
			Toast.makeText(mainActivity, "您尚未登录或者之前的登录已过期，请重试", Toast.LENGTH_LONG).show();
			break ;
		case 3101:
			//用户没有做实名认证，相当于登录失败
			Toast.makeText(mainActivity, "您的账号没有进行实名认证，请实名认证后重试", Toast.LENGTH_LONG).show();
			break ;
		default:
			break ;
		}
	}

	@Override
	public String OnCrashExtMessageNotify() {
		Date date = new Date();
		// A new formatter is built on each call, and the time uses the device's default time zone.
		return "new Upload extra crashing message for bugly on "
				+ new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}

	@Override
	public byte[] OnCrashExtDataNotify() {
		// No binary attachment is supplied with crash reports.
		return null;
	}
	
	@Override
	public void OnPayNotify(PayRet ret) {
		if (ret.ret == 0) {
			switch (ret.payState) {
			default:
				break;
			}
		} else {
			switch(ret.flag){
			case 3100: //未登录
				break;
			default:
				break;
			}
		}
		
	}

	@Override
	public void OnRelationNotify(UserRelationRet ret) {
		
		// The text holds flag, msg and platform, then the profile fields of the first person only;
		// any further persons are not included.
		String info = "flag:" + ret.flag + "\n";
		info += "msg:" + ret.msg + "\n";
		info += "platform:" + ret.platform + "\n";
		
		if (ret.persons != null && ret.persons.size() > 0) {

			PersonInfo person = (PersonInfo) ret.persons.firstElement();
			String json = "nick_name: " + person.nickName + "\n";
			json += "open_id: " + person.openId + "\n";
			json += "userId: " + person.userId + "\n";
			json += "gender: " + person.gender + "\n";
			json += "picture_small: " + person.pictureSmall + "\n";
			json += "picture_middle: " + person.pictureMiddle + "\n";
			json += "picture_large: " + person.pictureLarge + "\n";
			json += "provice: " + person.province + "\n";
			json += "city: " + person.city + "\n";
			json += "country: " + person.country + "\n";
			info += "UserInfoResponse json: \n" + json;
		} else
			info += "relationRet.persons is bad";
		// Goes only to the debug log; nothing is returned to the caller.
		Log.d("ywwwww", "OnRelationNotify" + info);
	}

	@Override
	public void OnWakeupNotify(WakeupRet ret) {
		Log.d("yw", "called");
		//手Q的拉起操作
		if(3302 != ret.flag && ret.flag != 3303){
		}
	}
	



}
