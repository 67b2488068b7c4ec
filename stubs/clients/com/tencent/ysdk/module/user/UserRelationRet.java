/* Stand-in for Tencent YSDK (sign-in and billing service, not to be had here); see YSDKApi. */
package com.tencent.ysdk.module.user;

import java.util.Vector;

public class UserRelationRet {
	public int flag;
	public String msg;
	public int platform;
	public Vector<PersonInfo> persons;
}
