/*
 * Sets up each test with a Robolectric game activity, a new StubServer on a free loopback port and
 * an SDK initialised on the official channel, and stops that server afterwards. Every listener the
 * helpers hand out writes into the shared `what` and `user` fields through got. await then drives
 * the main looper until `what` is set, returns it and clears it. Each SDK call in a test should
 * therefore be followed by one await before the next call, so that one answer is never read as
 * another.
 */
package com.nortetix.sdk;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import com.nortetix.sdk.YWCallBackListener.*;
import com.nortetix.sdk.model.YWBaseInfo;
import com.nortetix.sdk.model.YWUser;
import com.tencent.ysdk.api.YSDKApi;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** A game activity that has called init, against a fresh stub server; listeners that keep what they get. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestCase {
	static final String APP_KEY = "Key-4-tests";
	/**
	 * A singleton, so whatever state it holds carries over from one test to the next.
	 */
	final NortetixSDK sdk = NortetixSDK.getInstance();
	StubServer server;
	Activity game;
	/**
	 * null means no listener has answered since the last await.
	 */
	Integer what;
	YWUser user;

	@Before
	public void startGame() throws Exception {
		// Port 0 lets the system pick a free port, and baseUrl reads back the port actually bound.
		server = new StubServer(0, APP_KEY);
		game = Robolectric.buildActivity(Activity.class).setup().get();
		// A fixed ANDROID_ID, so every run looks like the same device.
		Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
		YWBaseInfo.needBindPhone = false;
		// YSDKApi's stub state is static. This puts QQ back to "app missing" and clears its login
		// record before each test.
		YSDKApi.setAccount(YSDKApi.PLATFORM_QQ, null);
		assertTrue(init("official") == 0);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** The game's manifest meta-data, then init; init's code. */
	int init(String channelType) throws Exception {
		Bundle meta = new Bundle();
		meta.putInt("yw_AppId", 1001);
		meta.putString("yw_AppKey", APP_KEY);
		meta.putString("yw_ChannelType", channelType);
		meta.putString("yw_ChannelId", "c1");
		meta.putString("yw_BaseUrl", server.baseUrl());
		// The meta-data has to be on the package info before init, which reads the app id, key,
		// channel and base URL from it.
		shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName()).applicationInfo.metaData = meta;
		sdk.init(game, new OnInitCompleteListener() {
			public void onSuccess(YWUser u) { got(0, u); }
			public void onFailed(int w) { got(w, null); }
		});
		return await();
	}

	/** A registered account "ann" / "pw1", logged in. */
	void loggedIn() throws Exception {
		// The register answer is consumed by the await below; without that await, the login's
		// await would return the register code instead.
		sdk.register(game, "ann", "pw1", reg());
		await();
		sdk.loginWithUsername(game, "ann", "pw1", loginProcess());
		assertTrue(await() == 0);
	}

	void got(int w, YWUser u) {
		what = w;
		user = u;
	}

	/** Runs the main looper until the condition holds or 5 s have passed. */
	static void idleUntil(BooleanSupplier done) throws InterruptedException {
		// 1000 rounds of 5 ms give the 5 s limit. The sleep lets the server thread work, and idle
		// runs whatever the SDK has posted to the main looper.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			Thread.sleep(5);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	/** What the next listener got. */
	int await() throws InterruptedException {
		idleUntil(() -> what != null);
		// If two answers arrived before this, only the last one is seen.
		int w = what;
		// Clearing the field makes the next await wait for a new answer.
		what = null;
		return w;
	}

	/** The SDK's stored user. */
	SharedPreferences prefs() {
		return game.getSharedPreferences("yw_user", Context.MODE_PRIVATE);
	}

	String saved(String key) {
		return prefs().getString(key, null);
	}

	/** The screen the game started last, created. */
	<T extends Activity> T started(Class<T> screen) {
		// Each call takes the next started intent off the queue, so a second call looks at the
		// screen after it.
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertNotNull(intent);
		assertTrue(intent.getComponent().getClassName().equals(screen.getName()));
		// setup drives the new activity through its lifecycle with the game's intent, so it reads
		// the same extras the SDK put in.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	OnCallbackListener callback() {
		return new OnCallbackListener() {
			public void callback(int w) { got(w, null); }
		};
	}

	OnPayProcessListener pay() {
		return new OnPayProcessListener() {
			public void callback(int w) { got(w, null); }
		};
	}

	OnRegProcessListener reg() {
		return new OnRegProcessListener() {
			public void onRegSuccess(YWUser u) { got(0, u); }
			public void onRegFailed(int w) { got(w, null); }
		};
	}

	OnLoginProcessListener loginProcess() {
		return new OnLoginProcessListener() {
			public void onSuccess(YWUser u) { got(0, u); }
			public void onFailed(int w) { got(w, null); }
		};
	}

	OnLoginListener login() {
		return new OnLoginListener() {
			public void onSuccess(YWUser u) { got(0, u); }
			public void onFailed(int w) { got(w, null); }
		};
	}
}
