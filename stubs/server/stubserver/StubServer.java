/*
 * Stand-in for the SDK's backend (NortetixSDK.BASE_UEL), a sign-in and billing service that can't be had here.
 * A small HTTP server on loopback that does the work from what the SDK sends: it checks each request's sign
 * by the SDK's rule with the app key it was started with, and keeps accounts, SMS codes (printed on its log,
 * where a gateway would send them), the device's last YSDK login, roles, device activity, real names, orders
 * and YSDK balances in memory. The pages the SDK opens in a WebView call payInterface.handlerInfo.
 * By hand: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=stubserver.StubServer
 *          -Dexec.arguments=PORT,APPKEY   (then point the game's yw_BaseUrl at http://127.0.0.1:PORT/api.php/)
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;

public class StubServer implements HttpHandler {
	public static final int BAD_SIGN = 10001;
	public static final int TAKEN = 10002;
	public static final int WRONG_LOGIN = 10003;
	public static final int WRONG_SMS_CODE = 10004;
	public static final int BAD_TOKEN = 10005;
	public static final int NO_BALANCE = 10016;

	/** What index/initAuth answers. */
	public int upgradeStatus, showPayStatus, showLoginStatus, needBindMobile;
	public String upgradeDes = "", upgradeUrl = "";

	public final Map<String, Map<String, String>> accounts = new HashMap<>(); // username -> fields
	public final Map<String, String> smsCodes = new HashMap<>(); // type/mobile -> code
	public final Map<String, String> yybLogins = new HashMap<>(); // device_id -> username
	public final Map<String, Double> balances = new HashMap<>(); // YSDK openid -> yuan
	public final List<Map<String, String>> roles = new ArrayList<>();
	public final List<Map<String, String>> activities = new ArrayList<>();
	public final List<Map<String, String>> orders = new ArrayList<>();

	private final String appKey;
	private final HttpServer server;
	private final Random random = new Random();

	public StubServer(int port, String appKey) throws IOException {
		this.appKey = appKey;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this);
		server.start();
	}

	public static void main(String[] args) throws IOException {
		System.out.println("stub server on " + new StubServer(Integer.parseInt(args[0]), args[1]).baseUrl());
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/api.php/";
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().toLowerCase(Locale.ROOT);
		String api = path.substring(path.indexOf("api.php/") + "api.php/".length());
		boolean page = exchange.getRequestMethod().equals("GET");
		Map<String, String> p = parse(page ? exchange.getRequestURI().getRawQuery()
				: new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		String body;
		try {
			if (!sign(p).equals(p.get("sign"))) {
				body = json("code", BAD_SIGN).toString();
			} else if (page) {
				body = page(api, p);
			} else {
				body = answer(api, p).toString();
			}
		} catch (Exception e) {
			throw new IOException(e);
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", (page ? "text/html" : "application/json") + "; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private JSONObject answer(String api, Map<String, String> p) throws Exception {
		Map<String, String> account = byToken(p.get("token"));
		switch (api) {
			case "index/initauth":
				return json("code", 0, "upgrade_status", upgradeStatus, "upgrade_des", upgradeDes,
						"upgrade_url", upgradeUrl, "show_pay_status", showPayStatus,
						"show_login_status", showLoginStatus, "need_bind_mobile", needBindMobile);
			case "reglogin/register":
				return create(p.get("username"), p.get("password"), null);
			case "reglogin/quick_register":
				String name = "yw" + code(), password = code();
				return create(name, password, null).put("username", name).put("password", password);
			case "reglogin/mobile_reg":
				if (!checkCode("register", p)) {
					return json("code", WRONG_SMS_CODE);
				}
				return create(p.get("mobile"), p.get("password"), p.get("mobile"));
			case "reglogin/login":
				for (Map<String, String> a : accounts.values()) {
					if ((p.get("username").equals(a.get("username")) || p.get("username").equals(a.get("mobile")))
							&& p.get("password").equals(a.get("password"))) {
						return login(a);
					}
				}
				return json("code", WRONG_LOGIN);
			case "reglogin/auto_login":
				yybLogins.put(p.get("device_id"), "ysdk_" + p.get("openid"));
				return open("ysdk_" + p.get("openid"));
			case "reglogin/yyb_check_login":
				String username = yybLogins.get(p.get("device_id"));
				return username == null ? json("code", -1) : login(accounts.get(username));
			case "reglogin/wb_login":
			case "reglogin/qq_login":
			case "reglogin/weixin_login":
				return open(api.substring("reglogin/".length(), api.indexOf('_')) + "_" + p.get("openid"));
			case "index/send_message":
				String sms = code();
				smsCodes.put(p.get("type") + "/" + p.get("mobile"), sms);
				System.out.println("SMS to " + p.get("mobile") + ": " + sms);
				return json("code", 0);
			case "index/reset_password":
				if (!checkCode("reset_pw", p)) {
					return json("code", WRONG_SMS_CODE);
				}
				for (Map<String, String> a : accounts.values()) {
					if (p.get("mobile").equals(a.get("mobile"))) {
						a.put("password", p.get("password"));
						return json("code", 0);
					}
				}
				return json("code", WRONG_LOGIN);
			case "index/device_activity":
				activities.add(p);
				return json("code", 0);
		}
		// the rest act for the logged-in account of the token
		if (account == null) {
			return json("code", BAD_TOKEN);
		}
		p.put("account_id", account.get("account_id"));
		switch (api) {
			case "index/bind_mobile":
				if (!checkCode("bind", p)) {
					return json("code", WRONG_SMS_CODE);
				}
				account.put("mobile", p.get("mobile"));
				account.put("password", p.get("password"));
				return json("code", 0);
			case "index/create_role":
				roles.add(p);
				return json("code", 0);
			case "index/submit_real_name":
				account.put("realname", p.get("realname"));
				account.put("sfzno", p.get("sfzno"));
				return json("code", 0);
			case "index/select_pay":
				return json("code", showPayStatus == 0 ? 0 : 1);
			case "order/create":
				orders.add(p);
				return json("code", 0, "platform_data", "out_trade_no=" + p.get("out_trade_no")
						+ "&total_amount=" + p.get("amount") + "&subject=" + p.get("good_name")
						+ "&notify_url=" + p.get("notify_url"));
			case "order/create_yybpay":
				double balance = balances.getOrDefault(p.get("openid"), 0.0);
				if (balance < Double.parseDouble(p.get("amount"))) {
					return json("code", NO_BALANCE);
				}
				balances.put(p.get("openid"), balance - Double.parseDouble(p.get("amount")));
				orders.add(p);
				return json("code", 0);
		}
		return json("code", 404);
	}

	/** The WebView pages: they name the order or user and answer through payInterface.handlerInfo. */
	private String page(String api, Map<String, String> p) {
		Map<String, String> account = byToken(p.get("token"));
		String title = api.equals("index/real_name")
				? "实名认证：" + (account == null ? "未登录" : account.get("username"))
				: "订单 " + p.get("out_trade_no") + "：" + p.get("good_name") + " " + p.get("amount") + " 元";
		return "<html><body><p>" + title + "</p>"
				+ "<button onclick=\"payInterface.handlerInfo('success')\">确定</button>"
				+ "<button onclick=\"payInterface.handlerInfo('close_false')\">取消</button></body></html>";
	}

	private JSONObject create(String username, String password, String mobile) throws Exception {
		if (accounts.containsKey(username)) {
			return json("code", TAKEN);
		}
		Map<String, String> a = new HashMap<>();
		a.put("account_id", String.valueOf(10000 + accounts.size()));
		a.put("username", username);
		a.put("password", password);
		a.put("mobile", mobile);
		accounts.put(username, a);
		return login(a);
	}

	/** The account of a QQ / WeChat / Weibo / YSDK openid, made on its first login. */
	private JSONObject open(String username) throws Exception {
		return accounts.containsKey(username) ? login(accounts.get(username)) : create(username, UUID.randomUUID().toString(), null);
	}

	private JSONObject login(Map<String, String> a) throws Exception {
		a.put("token", UUID.randomUUID().toString());
		return json("code", 0, "account_id", a.get("account_id"), "token", a.get("token"));
	}

	private Map<String, String> byToken(String token) {
		for (Map<String, String> a : accounts.values()) {
			if (token != null && token.equals(a.get("token"))) {
				return a;
			}
		}
		return null;
	}

	/** The SMS code sent for this type and mobile, used up once it matches. */
	private boolean checkCode(String type, Map<String, String> p) {
		return p.get("code") != null && smsCodes.remove(type + "/" + p.get("mobile"), p.get("code"));
	}

	private String code() {
		return String.valueOf(100000 + random.nextInt(900000));
	}

	/** The SDK's createSign: sorted non-empty params but sign and key, the app key appended, lower-cased, MD5. */
	private String sign(Map<String, String> p) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : new TreeMap<>(p).entrySet()) {
			if (!e.getValue().isEmpty() && !e.getKey().equals("sign") && !e.getKey().equals("key")) {
				sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
			}
		}
		sb.append("appkey=").append(appKey);
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(
					sb.toString().toLowerCase().getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	private static Map<String, String> parse(String form) {
		Map<String, String> p = new HashMap<>();
		for (String pair : form == null ? new String[0] : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return p;
	}

	private static JSONObject json(Object... keysAndValues) throws Exception {
		JSONObject o = new JSONObject();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			o.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return o;
	}
}
