/*
 * Runs the SDK's screens as a user would, typing into their fields and clicking their buttons. It
 * then checks the code the game's listener receives, the preferences and StubServer. started(...)
 * gives the screen a call opened, and a null what means the game was not answered.
 */
package com.nortetix.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.nortetix.sdk.model.YWBaseInfo;
import com.nortetix.sdk.util.TimeUtil;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import stubserver.StubServer;

/** The login, YSDK login and bind-phone screens, from the game's call to its listener. */
public class ScreensTest extends SdkTestCase {

	@Test
	public void loginScreenLogsInAndHandsTheUserToTheGame() throws Exception {
		loggedIn();
		sdk.loginView(game, login());
		LoginActivity screen = started(LoginActivity.class);
		// The name saved by the earlier login is prefilled.
		assertEquals("ann", screen.mUsername.getText().toString());
		screen.mPassword.setText("pw1");
		screen.mLoginButton.performClick();
		assertEquals(0, await());
		assertEquals(saved("token"), user.getToken());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void loginScreenRegistersOrQuickRegistersAndLogsIn() throws Exception {
		sdk.login(game, login());
		LoginActivity screen = started(LoginActivity.class);
		screen.mUsername.setText("bob");
		screen.mPassword.setText("pw1");
		// Registration succeeds, then the screen logs in as bob and saves the name.
		screen.mRegisterButton.performClick();
		assertEquals(0, await());
		assertEquals("bob", saved("username"));
		sdk.login(game, login());
		started(LoginActivity.class).mQuickRegisterButton.performClick();
		assertEquals(0, await());
		// Quick registration makes a new name, so the saved name changes.
		assertNotEquals("bob", saved("username"));
	}

	@Test
	public void loginScreenShowsTheServersCodeAndStays() throws Exception {
		sdk.loginView(game, login());
		LoginActivity screen = started(LoginActivity.class);
		screen.mUsername.setText("nobody");
		screen.mLoginButton.performClick();
		idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast().contains(String.valueOf(StubServer.WRONG_LOGIN)));
		// A failed login shows the server's code in a toast, keeps the screen open and leaves the
		// game unanswered.
		assertFalse(screen.isFinishing());
		assertNull(what);
	}

	@Test
	public void channelLoginWithAStoredTokenAnswersAndAsksToBindOnceADay() throws Exception {
		server.needBindMobile = 1;
		init("ysdk");
		loggedIn();
		// A past date makes the daily bind prompt due.
		prefs().edit().putString("show_bind_phone_time", "2000-01-01").commit();
		sdk.login(game, login());
		assertEquals(0, await());
		assertEquals(saved("token"), user.getToken());
		started(BindPhoneActivity.class);
		assertEquals(LocalDate.now().toString(), TimeUtil.getTodayStr());
		assertEquals(TimeUtil.getTodayStr(), saved("show_bind_phone_time"));
		// Today's date is now stored, so a second login on the same day answers without opening
		// the bind screen.
		sdk.login(game, login());
		assertEquals(0, await());
		assertNull(shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void channelLoginOpensTheScreenThatInitSays() throws Exception {
		init("ysdk");
		// By default a YSDK login opens the account screen. showLoginStatus 1 switches it to the
		// QQ and WeChat screen, even when a token is stored.
		sdk.login(game, login());
		started(LoginActivity.class);
		server.showLoginStatus = 1;
		init("ysdk");
		sdk.login(game, login());
		started(LoginYybActivity.class);
		loggedIn();
		sdk.login(game, login());
		started(LoginYybActivity.class);
		assertNull(what);
	}

	@Test
	public void ysdkScreenLogsInThroughQQ() throws Exception {
		YSDKApi.setAccount(YSDKApi.PLATFORM_QQ, "qq-open-1");
		init("ysdk");
		sdk.loginYyb(game, login());
		LoginYybActivity screen = started(LoginYybActivity.class);
		screen.mQQButton.performClick();
		// The screen closes on the click, and the result arrives later through YSDK's callback.
		assertTrue(screen.isFinishing());
		assertEquals(0, await());
		assertEquals(saved("token"), user.getToken());
		// The server records the YSDK account as "ysdk_" plus the open id, against the device.
		assertEquals("ysdk_qq-open-1", server.yybLogins.get("device-1"));
	}

	@Test
	public void ysdkLoginFailuresShowAToast() throws Exception {
		init("ysdk");
		sdk.loginYyb(game, login());
		started(LoginYybActivity.class).mWXButton.performClick();
		// With no account set, the WeChat login shows one toast.
		assertEquals(1, ShadowToast.shownToastCount());
		UserLoginRet ret = new UserLoginRet();
		int[] flags = {1001, 1002, 1003, 3100, 3101};
		for (int i = 0; i < flags.length; i++) {
			ret.flag = flags[i];
			new YSDKCallback(game).OnLoginNotify(ret);
			// Each failure flag adds one toast: after flag i the count is i + 2, for example 2
			// after the first flag.
			assertEquals(i + 2, ShadowToast.shownToastCount());
		}
		assertNull(what);
	}

	@Test
	public void bindPhoneScreenSendsTheCodeAndBinds() throws Exception {
		loggedIn();
		BindPhoneActivity screen = org.robolectric.Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
		screen.mMobile.setText("13800000001");
		screen.mSendButton.performClick();
		// Polls the server, because the send answers only through a toast.
		idleUntil(() -> server.smsCodes.containsKey("bind/13800000001"));
		screen.mCode.setText(server.smsCodes.get("bind/13800000001"));
		screen.mPassword.setText("pw2");
		screen.mBindButton.performClick();
		// Waits for the screen to close, which happens only on a bind result of 0.
		idleUntil(screen::isFinishing);
		assertEquals("13800000001", server.accounts.get("ann").get("mobile"));
	}
}
