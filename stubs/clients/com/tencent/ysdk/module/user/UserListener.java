/* Stand-in for Tencent YSDK (sign-in and billing service, not to be had here); see YSDKApi. */
package com.tencent.ysdk.module.user;

public interface UserListener {
	void OnLoginNotify(UserLoginRet ret);

	void OnWakeupNotify(WakeupRet ret);

	void OnRelationNotify(UserRelationRet ret);
}
