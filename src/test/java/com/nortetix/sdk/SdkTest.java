/*
 * Checks the SDK's request signing and URL building, parsing of an Alipay result string, the
 * package's version facts, that lifecycle calls go through on the ysdk channel, and the Weibo
 * login from activity result to stored token. Each test starts from SdkTestCase's
 * already-initialised game and fresh stub server.
 */
package com.nortetix.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.nortetix.sdk.alipay.PayResult;
import com.nortetix.sdk.model.YWAppInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.TreeMap;

/** Signing, Alipay's result, device facts, lifecycle and the Weibo login. */
public class SdkTest extends SdkTestCase {

	@Test
	public void signSortsTheNonEmptyParamsLeavesOutSignAndKeyAndAppendsTheAppKey() {
		TreeMap<String, String> params = new TreeMap<>();
		params.put("b", "X");
		params.put("a", "1");
		params.put("c", "");
		params.put("sign", "s");
		params.put("key", "k");
		// appKey is a static field, so this value stays in place for any later code in the same
		// JVM that does not set it again.
		YWAppInfo.appKey = "Key";
		// The expected string shows the rule: keys sorted ("a" before "b"), empty "c" left out,
		// "sign" and "key" left out, and every pair ending in "&".
		assertEquals("a=1&b=X&", NortetixSDK.createUrl(params));
		assertEquals("8cfa070f874b29934d1be1f4e72e5fe5", NortetixSDK.createSign("UTF-8", params)); // md5("a=1&b=x&appkey=key")
	}

	@Test
	public void payResultReadsStatusAndResult() {
		// The result field's value is itself in braces, and getResult gives it back with only the
		// outer pair taken off.
		PayResult result = new PayResult("resultStatus={9000};memo={ok};result={{\"trade_no\":\"1\"}}");
		assertEquals("9000", result.getResultStatus());
		assertEquals("{\"trade_no\":\"1\"}", result.getResult());
	}

	@Test
	public void deviceFactsComeFromThePackageAndTheCpu() {
		assertEquals(110, NortetixSDK.getLocalVersion(game));
		assertEquals("1.1.0", NortetixSDK.getLocalVersionName(game));
		assertFalse(NortetixSDK.isSimulator());
	}

	@Test
	public void lifecycleCallsPassToYsdkOnItsChannel() throws Exception {
		// Runs init a second time, now with the ysdk channel, on top of startGame's official one;
		// its return code is not checked.
		init("ysdk");
		sdk.onCreate(game);
		sdk.onRestart(game);
		sdk.onResume(game);
		sdk.onPause(game);
		sdk.onStop(game);
		sdk.onDestroy(game);
		sdk.handleIntent(new Intent());
		sdk.handleResultData(1, Activity.RESULT_OK, null);
		// The server records requests on its own thread, so the test polls until exactly one
		// device_activity entry has arrived.
		idleUntil(() -> server.activities.size() == 1);
	}

	@Test
	public void weiboLoginLogsInWithTheResultsUidAndIgnoresACancel() throws Exception {
		sdk.loginWithWB(game, loginProcess());
		// Gives back the request code SsoHandler started with, which must be handed back for
		// authorizeCallBack to act.
		IntentForResult request = shadowOf(game).getNextStartedActivityForResult();
		sdk.handleResultData(request.requestCode, Activity.RESULT_CANCELED, null);
		// Runs anything the cancel posted to the main looper, so the assertNull that follows
		// proves that no listener was called.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(what);
		// A uid in the result makes the login succeed, and the server then makes or reuses the
		// account "wb_u1".
		sdk.handleResultData(request.requestCode, Activity.RESULT_OK,
				new Intent().putExtra("uid", "u1").putExtra("access_token", "wb-token"));
		assertEquals(0, await());
		assertEquals(server.accounts.get("wb_u1").get("token"), user.getToken());
		// The token the listener got must also be in the SDK's "yw_user" preferences.
		assertEquals(user.getToken(), saved("token"));
	}
}
