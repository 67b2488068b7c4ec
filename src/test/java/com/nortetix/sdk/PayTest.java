/*
 * Checks the pay paths: the signed order page in YWWebViewActivity, the YWWebView overlays added
 * to the game's window, YSDK balance pay and Alipay. The helpers build a full order, fetch a
 * page's text from StubServer, simulate the page's JavaScript answer and find the newest overlay.
 * With them, each test can follow a pay call through to the code the game's listener receives.
 */
package com.nortetix.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alipay.sdk.app.PayTask;
import com.nortetix.sdk.model.YWBaseUserInfo;
import com.nortetix.sdk.model.YWOrderInfo;
import com.tencent.ysdk.api.YSDKApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The pay jobs: web pay pages and overlays, YSDK pay and Alipay. */
public class PayTest extends SdkTestCase {

	YWOrderInfo order() {
		YWOrderInfo order = new YWOrderInfo();
		// Amount 6 is the sum taken from the YSDK balance in the balance test.
		order.setAmount(6);
		order.setOutTradeNO("o1");
		order.setGoodsID("g1");
		order.setGoodsName("gems");
		order.setRoleId("r1");
		order.setRoleName("hero");
		order.setRolelv(10);
		order.setServerId("s1");
		order.setServerName("one");
		order.setNotifyUrl("http://127.0.0.1/notify");
		order.setExtension("x");
		return order;
	}

	/** The page the server answers for a URL the SDK signed. */
	static String fetch(String url) throws Exception {
		return new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	YWWebViewActivity payPage() {
		sdk.pay(game, order(), pay());
		return started(YWWebViewActivity.class);
	}

	/** The page at pageUrl starts in the WebView and calls payInterface.handlerInfo(info). */
	static void pageAnswers(WebView webView, String pageUrl, String info) throws Exception {
		// onPageStarted sets the URL the bridge checks, so pageUrl decides whether the answer is
		// accepted.
		shadowOf(webView).getWebViewClient().onPageStarted(webView, pageUrl, null);
		Object bridge = shadowOf(webView).getJavascriptInterface("payInterface");
		// The bridge is held as an Object, so handlerInfo is found and called by reflection.
		bridge.getClass().getMethod("handlerInfo", String.class).invoke(bridge, info);
	}

	YWWebView overlay() {
		ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
		// Overlays are added to the game window's decor view last, so the newest one is its final
		// child.
		return (YWWebView) decor.getChildAt(decor.getChildCount() - 1);
	}

	void ysdkLoggedIn() throws Exception {
		YSDKApi.setAccount(YSDKApi.PLATFORM_QQ, "qq-open-1");
		init("ysdk");
		sdk.loginYyb(game, login());
		YSDKApi.login(YSDKApi.PLATFORM_QQ);
		assertEquals(0, await());
		// Discards the intent of the YSDK login screen so that later checks see only the pay
		// screen.
		shadowOf(game).getNextStartedActivity();
	}

	@Test
	public void payOpensTheSignedOrderPage() throws Exception {
		loggedIn();
		String url = payPage().getIntent().getStringExtra("url");
		assertTrue(url.startsWith(server.baseUrl() + "order/order_view?"));
		assertTrue(fetch(url).contains("订单 o1"));
	}

	@Test
	public void ysdkPayGoesWhereSelectPaySaysAndPaysFromTheBalance() throws Exception {
		ysdkLoggedIn();
		sdk.pay(game, order(), pay());
		// With the default showPayStatus, the pay goes to the web order page.
		idleUntil(() -> shadowOf(game).peekNextStartedActivity() != null);
		assertEquals(YWWebViewActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		server.showPayStatus = 1;
		server.balances.put("qq-open-1", 10.0);
		sdk.pay(game, order(), pay());
		assertEquals(0, await());
		// A balance of 10 minus the order's 6 leaves 4.0.
		assertEquals(4.0, server.balances.get("qq-open-1"), 0);
	}

	@Test
	public void ysdkPayWithoutBalanceRechargesUnpaidAndARefusedOrderAnswers10101() throws Exception {
		ysdkLoggedIn();
		server.showPayStatus = 1;
		sdk.pay(game, order(), pay());
		// With no balance the recharge is left unpaid: only a toast appears, and the game gets no
		// answer.
		idleUntil(() -> "用户取消支付".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(what);
		YWBaseUserInfo.token = "stale";
		sdk.pay(game, order(), pay());
		// A token the server refuses makes the pay answer 10101.
		assertEquals(10101, await());
	}

	@Test
	public void payPageOpensPayAppsAndLoadsOtherLinksWithTheReferer() throws Exception {
		YWWebViewActivity page = payPage();
		WebViewClient client = shadowOf(page.mWebView).getWebViewClient();
		// Ordinary http links stay in the WebView and are loaded with a Referer header.
		client.shouldOverrideUrlLoading(page.mWebView, "http://127.0.0.1/next");
		assertEquals("http://127.0.0.1/next", shadowOf(page.mWebView).getLastLoadedUrl());
		assertEquals("https://ywsdk.example/api.php/", shadowOf(page.mWebView).getLastAdditionalHttpHeaders().get("Referer"));
		client.shouldOverrideUrlLoading(page.mWebView, "upwrp://pay?tn=1");
		// upwrp links start an app while the page stays open.
		assertEquals("upwrp://pay?tn=1", shadowOf(page).getNextStartedActivity().getDataString());
		assertFalse(page.isFinishing());
		client.shouldOverrideUrlLoading(page.mWebView, "intent://platformapi/startApp?id=1#Intent;scheme=alipays;end");
		Intent alipay = shadowOf(page).getNextStartedActivity();
		assertEquals("alipays", alipay.getScheme());
		assertTrue(alipay.hasCategory(Intent.CATEGORY_BROWSABLE));
		// An intent: link is parsed into a browsable intent with scheme alipays, and the page
		// closes.
		assertTrue(page.isFinishing());
		page = payPage();
		shadowOf(page.mWebView).getWebViewClient().shouldOverrideUrlLoading(page.mWebView, "weixin://wap/pay?id=1");
		// weixin links are started from the game activity and also close the page.
		assertEquals("weixin://wap/pay?id=1", shadowOf(game).getNextStartedActivity().getDataString());
		assertTrue(page.isFinishing());
	}

	@Test
	public void payPageAnswersThePagesResultAndClosesAsBackDoes() throws Exception {
		YWWebViewActivity page = payPage();
		String url = page.getIntent().getStringExtra("url");
		assertEquals(url, shadowOf(page.mWebView).getLastLoadedUrl());
		// An answer from a page that fromServer rejects is dropped: no code arrives and the page
		// stays open.
		pageAnswers(page.mWebView, "https://pay.example/done", "success");
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(what);
		assertFalse(page.isFinishing());
		pageAnswers(page.mWebView, url, "success");
		// The same answer from the order page's own URL gives 0 and closes the page.
		assertEquals(0, await());
		assertTrue(page.isFinishing());
		page = payPage();
		pageAnswers(page.mWebView, page.getIntent().getStringExtra("url"), "close_false");
		// Any info other than success or close_true answers -1.
		assertEquals(-1, await());
		page = payPage();
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The back key closes the page.
		assertTrue(page.isFinishing());
	}

	@Test
	public void payViewOpensTheOrderPage() throws Exception {
		loggedIn();
		sdk.payView(game, "6", "o2", "g1", "gems", "r1", "hero", "s1", "one", "http://127.0.0.1/notify", "x", callback());
		// payView takes the order as strings and opens the same order page.
		assertTrue(fetch(started(YWWebViewActivity.class).getIntent().getStringExtra("url")).contains("订单 o2"));
	}

	@Test
	public void yeepayOverlaysTheSignedOrderPageUntilClosed() throws Exception {
		loggedIn();
		sdk.payWithYeepay(game, "6", "o3", "g1", "gems", "http://127.0.0.1/notify", pay());
		YWWebView overlay = overlay();
		String url = shadowOf(overlay.mWebView).getLastLoadedUrl();
		// Yeepay loads the server's order/create page in an overlay instead of a new screen.
		assertTrue(url.startsWith(server.baseUrl() + "order/create?"));
		assertTrue(fetch(url).contains("订单 o3"));
		overlay.mCloseButton.performClick();
		// The close button leads to the overlay being removed, which the test waits for by
		// polling.
		idleUntil(() -> overlay.getParent() == null);
	}

	@Test
	public void alipayPaysTheServersOrderAndAnswersByTheResultStatus() throws Exception {
		loggedIn();
		sdk.payWithAlipay(game, "6", "o4", "g1", "gems", "http://127.0.0.1/notify", pay());
		// Without a paid PayTask the call answers -1, and the server still records the order with
		// pay_platform alipay.
		assertEquals(-1, await());
		assertEquals("alipay", server.orders.get(0).get("pay_platform"));
		PayTask.setPaid(true);
		try {
			sdk.payWithAlipay(game, "6", "o5", "g1", "gems", "http://127.0.0.1/notify", pay());
			assertEquals(0, await());
		} finally {
			// setPaid is static, so it is reset even when an assertion fails, which keeps the
			// other tests unpaid.
			PayTask.setPaid(false);
		}
	}

	@Test
	public void realnameOverlayAnswersThePagesResultAndGoes() throws Exception {
		loggedIn();
		sdk.realname(game, callback());
		YWWebView overlay = overlay();
		String url = shadowOf(overlay.mWebView).getLastLoadedUrl();
		assertTrue(fetch(url).contains("实名认证：ann"));
		// close_true from a page outside the server is ignored; from the loaded URL it answers 0
		// and removes the overlay.
		pageAnswers(overlay.mWebView, "https://pay.example/done", "close_true");
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(what);
		pageAnswers(overlay.mWebView, url, "close_true");
		assertEquals(0, await());
		assertNull(overlay.getParent());
	}
}
