/*
 * Drives each account call of the SDK against StubServer and checks both the code the listener
 * receives and what the server or the preferences hold afterwards. Each test starts a call, then
 * await() returns the code a listener answered, and user holds the user it carried; saved reads a
 * stored preference. Server fields such as showPayStatus and needBindMobile are set before a call
 * to shape the server's answer, and loggedIn() leaves the account "ann" logged in.
 */
package com.nortetix.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.nortetix.sdk.model.YWAppInfo;
import com.nortetix.sdk.model.YWBaseInfo;
import com.nortetix.sdk.model.YWBaseUserInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.Duration;

import stubserver.StubServer;

/** The account jobs, from the game's call through Volley to the stub server and back. */
public class AccountTest extends SdkTestCase {

	@Test
	public void initAnswersWithTheStoredUserAndSetsTheServersFlags() throws Exception {
		// A stored account_id and token let init answer with that user without a login.
		// showPayStatus 1 turns isShowPay off, while needBindMobile 1 turns needBindPhone on.
		prefs().edit().putString("account_id", "7").putString("token", "t7").commit();
		server.showPayStatus = 1;
		server.needBindMobile = 1;
		assertEquals(0, init("official"));
		assertEquals("7", user.getAccountId());
		assertEquals("t7", YWBaseUserInfo.token);
		assertEquals("1001", YWAppInfo.appId);
		assertFalse(YWBaseInfo.isShowPay);
		assertTrue(YWBaseInfo.isShowLogin);
		assertTrue(YWBaseInfo.needBindPhone);
	}

	@Test
	public void initWithNoAnswerRetriesOnceAfterThreeSecondsThenAnswersZero() throws Exception {
		server.stop();
		sdk.init(game, null);
		// Waits until the retry is scheduled on the main looper; nothing has been answered at that
		// point.
		idleUntil(() -> shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > 0);
		assertNull(what);
		// Moving the clock forward 3 seconds runs the retry, and against the stopped server init
		// still answers 0, with no user.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(0, await());
		assertNull(user);
	}

	@Test
	public void initShowsTheUpgradeDialogWhoseOkOpensTheUrl() throws Exception {
		server.upgradeStatus = 1;
		server.upgradeDes = "新版本";
		server.upgradeUrl = "http://127.0.0.1/game.apk";
		init("official");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("新版本", shadowOf(dialog).getMessage());
		// The positive button's click is handled on the main looper, so the looper is idled before
		// the started intent is read.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent open = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(server.upgradeUrl, open.getDataString());
	}

	@Test
	public void aRequestSignedWithAnotherKeyIsRefused() throws Exception {
		// The client signs with "other" while the server expects its own key, so the request is
		// refused with BAD_SIGN before any account is made.
		YWAppInfo.appKey = "other";
		sdk.register(game, "ann", "pw1", reg());
		assertEquals(StubServer.BAD_SIGN, await());
		assertTrue(server.accounts.isEmpty());
		server.stop();
		// The reverse mismatch: a server keyed with "other" refuses init, which answers -1.
		server = new StubServer(0, "other");
		assertEquals(-1, init("official"));
	}

	@Test
	public void registerTakesANameOnce() throws Exception {
		sdk.register(game, "ann", "pw1", reg());
		assertEquals(0, await());
		// The same name with a different password is still TAKEN.
		sdk.register(game, "ann", "pw2", reg());
		assertEquals(StubServer.TAKEN, await());
	}

	@Test
	public void registerByPhoneNeedsTheSmsCodeAndSavesTheUser() throws Exception {
		// Type 2 codes are stored under "register/<mobile>", the key read back below.
		sdk.sendMessage(game, "13800000001", 2, callback());
		assertEquals(0, await());
		sdk.regMobile(game, "13800000001", "pw1", "wrong", reg());
		assertEquals(StubServer.WRONG_SMS_CODE, await());
		sdk.regMobile(game, "13800000001", "pw1", server.smsCodes.get("register/13800000001"), reg());
		assertEquals(0, await());
		assertEquals(user.getToken(), saved("token"));
	}

	@Test
	public void loginSavesUserAndNameNotThePasswordAndAnswersAWrongPasswordOrNoServer() throws Exception {
		sdk.register(game, "ann", "pw1", reg());
		await();
		sdk.loginWithUsername(game, "ann", "bad", loginProcess());
		assertEquals(StubServer.WRONG_LOGIN, await());
		sdk.loginWithUsername(game, "ann", "pw1", loginProcess());
		assertEquals(0, await());
		assertEquals(user.getToken(), saved("token"));
		assertEquals(user.getToken(), YWBaseUserInfo.token);
		assertEquals("ann", saved("username"));
		// The name is saved so the login screen can prefill it; the password is not saved.
		assertNull(saved("password"));
		server.stop();
		// With the server stopped, the network failure answers -1.
		sdk.loginWithUsername(game, "ann", "pw1", loginProcess());
		assertEquals(-1, await());
	}

	@Test
	public void quickRegisterShowsTheNewAccountAndSavesTheScreen() throws Exception {
		sdk.quickRegister(game, loginProcess());
		assertEquals(0, await());
		assertEquals(user.getToken(), saved("token"));
		String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		// The dialog must show both the generated name and the server's password for it, and 1.png
		// must be written to external storage.
		assertTrue(message.contains(saved("username")) && message.contains(server.accounts.get(saved("username")).get("password")));
		assertTrue(new File(Environment.getExternalStorageDirectory(), "1.png").length() > 0);
	}

	@Test
	public void yybCheckLoginFindsThisDevicesYsdkAccount() throws Exception {
		sdk.yybCheckLogin(game, loginProcess());
		// No YSDK account exists for this device yet, so the check answers -1.
		assertEquals(-1, await());
		sdk.autoLogin(game, "qq-open-1", "QQ用户", reg());
		// autoLogin creates the account for the open id "qq-open-1", and its id is what the later
		// check must find.
		String accountId = (await() == 0) ? user.getAccountId() : null;
		sdk.yybCheckLogin(game, loginProcess());
		assertEquals(0, await());
		assertEquals(accountId, user.getAccountId());
	}

	@Test
	public void sendMessageNamesTheCodesType() throws Exception {
		for (int type = 0; type < 3; type++) {
			// Type t goes to number 1380000000t, for example type 1 to 13800000001. Each key below
			// therefore pairs a type's name with its number: 0 is bind, 1 is reset_pw and 2 is
			// register.
			sdk.sendMessage(game, "1380000000" + type, type, callback());
			assertEquals(0, await());
		}
		assertNotNull(server.smsCodes.get("bind/13800000000"));
		assertNotNull(server.smsCodes.get("reset_pw/13800000001"));
		assertNotNull(server.smsCodes.get("register/13800000002"));
	}

	@Test
	public void bindPhoneNeedsTheLoggedInTokenAndTheSmsCode() throws Exception {
		loggedIn();
		sdk.sendMessage(game, "13800000001", 0, callback());
		await();
		String code = server.smsCodes.get("bind/13800000001");
		// A token the server does not know gives BAD_TOKEN although the code is right, so the
		// server checks the token as well as the code.
		YWBaseUserInfo.token = "stale";
		sdk.bindPhone(game, "13800000001", "pw2", code, callback());
		assertEquals(StubServer.BAD_TOKEN, await());
		YWBaseUserInfo.token = saved("token");
		sdk.bindPhone(game, "13800000001", "pw2", code, callback());
		assertEquals(0, await());
		assertEquals("13800000001", server.accounts.get("ann").get("mobile"));
	}

	@Test
	public void resetPasswordByPhoneLetsTheNewPasswordLogIn() throws Exception {
		sdk.sendMessage(game, "13800000001", 2, callback());
		await();
		sdk.regMobile(game, "13800000001", "pw1", server.smsCodes.get("register/13800000001"), reg());
		await();
		sdk.sendMessage(game, "13800000001", 1, callback());
		await();
		sdk.resetPassword(game, "13800000001", "pw2", server.smsCodes.get("reset_pw/13800000001"), callback());
		assertEquals(0, await());
		// Once registered by phone, the phone number works as the login name.
		sdk.loginWithUsername(game, "13800000001", "pw2", loginProcess());
		assertEquals(0, await());
	}

	@Test
	public void logoutForgetsTheToken() throws Exception {
		loggedIn();
		sdk.logout(game, new YWCallBackListener.OnLogoutListener() {
			// Records the code with no user.
			public void callback(int w) { got(w, null); }
		});
		assertEquals(0, await());
		assertNull(saved("token"));
		assertTrue(YWBaseInfo.isLogout);
	}

	@Test
	public void createRoleIsStoredForTheTokensAccount() throws Exception {
		loggedIn();
		// createRole takes no listener, so the test polls the server until the role arrives.
		sdk.createRole(game, "r1", "勇者", "s1", "一区", null);
		idleUntil(() -> !server.roles.isEmpty());
		assertEquals(saved("account_id"), server.roles.get(0).get("account_id"));
		assertEquals("勇者", server.roles.get(0).get("role_name"));
	}

	@Test
	public void onStartAndOnStopRecordTheDevicesActivity() throws Exception {
		sdk.onStart(game);
		sdk.onStop(game);
		idleUntil(() -> server.activities.size() == 2);
		assertEquals("device-1", server.activities.get(0).get("device_id"));
		// The sum 3 is odd, so the two active_type values differ, and the test does not fix which
		// call sends which.
		assertEquals(3, Integer.parseInt(server.activities.get(0).get("active_type"))
				+ Integer.parseInt(server.activities.get(1).get("active_type")));
	}

	@Test
	public void checkPayAnswersBySelectPay() throws Exception {
		loggedIn();
		sdk.checkPay(game, "r1", 10, callback());
		assertEquals(0, await());
		server.showPayStatus = 1;
		// showPayStatus 1 turns the answer to the same request from 0 into -1.
		sdk.checkPay(game, "r1", 10, callback());
		assertEquals(-1, await());
	}

	@Test
	public void submitRealnameIsStoredForTheAccount() throws Exception {
		loggedIn();
		sdk.submitRealname(game, "张三", "110101199001011234", callback());
		assertEquals(0, await());
		assertEquals("张三", server.accounts.get("ann").get("realname"));
	}
}
