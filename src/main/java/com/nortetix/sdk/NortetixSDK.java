/*
 * Acts as the single entry point a game uses for this account and payment SDK. It reads app
 * settings from manifest metadata, registers the device with the server, logs users in and out,
 * and runs registration, phone binding and real-name flows. It also starts payments through a web
 * order page, the Alipay client or the YSDK channel. Most server calls share one pattern: a Volley
 * POST carries a sorted parameter map signed by createSign, the JSON reply is read for an integer
 * code, and the result reaches the game as an Android Message sent to a listener held in a static
 * field of YWCallBackListener. Login results are saved in the private yw_user SharedPreferences
 * and copied into YWBaseUserInfo.token, which later calls send as the token. The flags that init
 * reads decide which login screen opens and whether phone binding is shown, and the host activity
 * must forward its lifecycle and result calls so that YSDK and Weibo authorisation receive their
 * events.
 */
package com.nortetix.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.nortetix.sdk.YWCallBackListener.OnCallbackListener;
import com.nortetix.sdk.YWCallBackListener.OnInitCompleteListener;
import com.nortetix.sdk.YWCallBackListener.OnLoginListener;
import com.nortetix.sdk.YWCallBackListener.OnLoginProcessListener;
import com.nortetix.sdk.YWCallBackListener.OnLogoutListener;
import com.nortetix.sdk.YWCallBackListener.OnPayProcessListener;
import com.nortetix.sdk.YWCallBackListener.OnRegProcessListener;
import com.nortetix.sdk.YWCallBackListener.OnShareListener;
import com.nortetix.sdk.alipay.PayResult;
import com.nortetix.sdk.base.ResourceExchange;
import com.nortetix.sdk.log.Log;
import com.nortetix.sdk.model.YWAppInfo;
import com.nortetix.sdk.model.YWBaseInfo;
import com.nortetix.sdk.model.YWBaseUserInfo;
import com.nortetix.sdk.model.YWOrderInfo;
import com.nortetix.sdk.model.YWUser;
import com.nortetix.sdk.util.MD5Util;
import com.nortetix.sdk.util.TimeUtil;
import com.nortetix.sdk.util.WechatUtil;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used as a lazily created singleton through getInstance, so mHandler and mSsoHandler exist once
 * per process and are shared by every caller.
 */
public class NortetixSDK {

	/**
	 * Message.what tag that mHandler uses to recognise the Alipay result posted from the payment
	 * thread; mHandler ignores any other what value.
	 */
	private static final int SDK_PAY_FLAG = 1;
	public YWUser user;
	public boolean hasLogin;

	private PopupWindow mPopupWindow;


	/**
	 * Log tag for the error line in checkPay, the Weibo success line and the update dialog.
	 */
	private static final String TAG = YWLoginType.class.getSimpleName();

	static final String SDK_VERSION = "1.1.0";
	/**
	 * Static, so an override read in init applies to every request path built from it afterwards.
	 */
	static String BASE_UEL = "https://api.example/api.php/"; // 游戏可用 meta-data yw_BaseUrl 另指

	private Oauth2AccessToken mAccessToken;
    private SsoHandler mSsoHandler;
	/**
	 * WEIBO_SCOPE：应用申请的高级权限
	 */
	static final String WB_SCOPE = 
			"email,direct_messages_read,direct_messages_write,"
    				+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
			+ "follow_app_official_microblog," + "invitation_write";
	/**
	 * Used only when init installs the Weibo SDK, together with WB_SCOPE.
	 */
	static final String WB_REDIRECT_URL="http://redirect.example";

	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static NortetixSDK instance;

	private NortetixSDK() {
	}

	/**
	 * Creates the instance on first use with no locking.
	 */
	public static NortetixSDK getInstance() {
		if (instance == null) {
			instance = new NortetixSDK();
		}
		return instance;
	}


	/**
	 * Builds the request signature. It walks the sorted map in key order, skips entries whose
	 * value is null or empty and the keys sign and key, and joins the rest as k=v&. It then
	 * appends appkey=YWAppInfo.appKey, lowercases the whole string and hashes it with MD5Util
	 * under the given charset name. For example appid=7, mobile=138 and type=bind become
	 * appid=7&mobile=138&type=bind&appkey= followed by the key, all lowercased before hashing.
	 */
	public static String createSign(String characterEncoding, SortedMap<String, String> parameters) {
		StringBuffer sb = new StringBuffer();
		Set es = parameters.entrySet();
		Iterator it = es.iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			String k = (String) entry.getKey();
			Object v = entry.getValue();
			// Skipping the sign entry means that calling this again on a map that already holds
			// sign yields the same value, which the URL builders below rely on.
			if (null != v && !"".equals(v) && !"sign".equals(k) && !"key".equals(k)) {
				sb.append(k + "=" + v + "&");
			}
		}
		// The app key goes last, after the sorted pairs and with no trailing &; it is loaded in
		// init, so signing before init uses whatever appKey held then.
		sb.append("appkey=" + YWAppInfo.appKey);
		// Lowercasing applies to values as well as keys, so two parameter sets that differ only in
		// letter case produce the same signature.
		String sign = MD5Util.MD5Encode(sb.toString().toLowerCase(), characterEncoding);
		Log.i("Sign:",sign);
		return sign;
	}
	

	/**
	 * Builds the query-string part for web pages with the same filtering and key order as
	 * createSign, but with no app key and no hashing. Values are joined as they are, with no URL
	 * encoding, and the result ends with &, so callers append the sign after it.
	 */
	public static String createUrl(SortedMap<String, String> parameters) {
		StringBuffer sb = new StringBuffer();
		Set es = parameters.entrySet();
		Iterator it = es.iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			String k = (String) entry.getKey();
			Object v = entry.getValue();
			if (null != v && !"".equals(v) && !"sign".equals(k) && !"key".equals(k)) {
				sb.append(k + "=" + v + "&");
			}
		}
		return sb.toString();
	}

	/**
	 * Fills the static app fields from manifest metadata and sets up Weibo and YSDK when they are
	 * configured. It then posts to index/initAuth, and the reply goes to initResponse. The request
	 * is asynchronous, so the returned 1 says nothing about success; the outcome arrives later
	 * through the init listener.
	 */
	public int init(final Activity activity, OnInitCompleteListener mOnInitCompleteListener) {

		final YWAppInfo info = new YWAppInfo();
		info.setCtx(activity);

		// A null listener leaves any previously stored init listener in place; every listener
		// stored with this if-not-null pattern in this class follows the same rule.
		if (mOnInitCompleteListener != null) {
			YWCallBackListener.mOnInitCompleteListener = mOnInitCompleteListener;
		}

		if (info.getWxAppId() != null) {

		}
		// Weibo is installed only when an app id for it is present, and loginWithWB needs this
		// install to have run.
		if (info.getWbAppId() != null) {
			WbSdk.install(info.getCtx(),new AuthInfo(info.getCtx(), info.getWbAppId(), WB_REDIRECT_URL, WB_SCOPE));
		}

		if (info.getQqAppId() != null) {

		}

		try {
			ApplicationInfo applicationInfo = info.getCtx().getPackageManager().getApplicationInfo(
					activity.getPackageName(), PackageManager.GET_META_DATA);
			// yw_AppId is read as an int and turned into text, so a missing key gives Bundle's
			// default and becomes the text 0; the string keys give null when missing.
			YWAppInfo.appId = String.valueOf(applicationInfo.metaData.getInt("yw_AppId"));
			YWAppInfo.appKey = applicationInfo.metaData.getString("yw_AppKey");
			YWAppInfo.channelType = applicationInfo.metaData.getString("yw_ChannelType");
			YWAppInfo.channelId = applicationInfo.metaData.getString("yw_ChannelId");
			BASE_UEL = applicationInfo.metaData.getString("yw_BaseUrl", BASE_UEL);

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// Runs after the metadata block that fills the channel fields; the launch intent is handed
		// to YSDK before its listeners are set.
		if(YWBaseInfo.isChannelTypeYsdk()){

			YSDKApi.handleIntent(activity.getIntent());

			// 设置登录回调，接收登录或拉起登录界面的回调
			YSDKApi.setUserListener(new YSDKCallback(activity));

			// 设置buglyd的回调
			YSDKApi.setBuglyListener(new YSDKCallback(activity));
		}

		// Shows a long toast when the base URL equals the test server address, so a build pointing
		// there is visible on screen.
		if(BASE_UEL.equals("http://test.example/api.php/")){
			Toast.makeText(YWAppInfo.ctx,"连接http://test.example/",Toast.LENGTH_LONG).show();
		}

		// Instantiate the RequestQueue.
		RequestQueue queue = Volley.newRequestQueue(info.getCtx());
		// Built after the metadata read, so the request uses the base URL from the manifest if one
		// was given.
		String url = BASE_UEL+"index/initAuth";

		// Request a string response from the provided URL.
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						initResponse(response);
					}
				}, new Response.ErrorListener() {

			// The retry Handler is created inside a Volley callback, which Volley delivers on the
			// main thread, so the delayed runnable runs there as well. Only one retry is made, and
			// its own error path notifies the init listener instead of scheduling another attempt.
			@Override
			public void onErrorResponse(VolleyError error) {
				// 失败后延迟 3 秒重试一次
				new Handler().postDelayed(new Runnable(){
					public void run() {
						RequestQueue queue = Volley.newRequestQueue(info.getCtx());
						String url = BASE_UEL+"index/initAuth";
						StringRequest stringRequest = new StringRequest(Request.Method.POST, url,		new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								initResponse(response);
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								// Reached only when both the first attempt and the retry fail at
								// the network level; the message carries no user object.
								Message message = new Message();
								message.what = 0;
								if(YWCallBackListener.mOnInitCompleteListener!=null){
									YWCallBackListener.mOnInitCompleteListener.sendMessage(message);
								}
							}
						}){
							@Override
							protected Map<String, String> getParams() throws AuthFailureError {
								return initParams();
							}
						};
						queue.add(stringRequest);
					}
				}, 3000);


			}
		}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// getParams runs when Volley builds the request body, so initParams reads device
				// state at send time, and reads it again for the retry.
				return initParams();
			}
		};
		// Add the request to the RequestQueue.
		queue.add(stringRequest);

		return 1;
	}


	/**
	 * Starts from the base map returned by YWAppInfo.getBaseInfo and adds the app version name and
	 * code, the Wi-Fi SSID and BSSID when present, the channel id, the SDK version and a coarse
	 * CPU family, then signs the map. Signing must stay the last step, because a key added after
	 * createSign would not be covered by the sign.
	 */
	private SortedMap initParams(){
		YWAppInfo info = new YWAppInfo();
		SortedMap<String,String> smap;
		smap = info.getBaseInfo(YWAppInfo.ctx);
		smap.put("app_version", getLocalVersionName(YWAppInfo.ctx));
		smap.put("app_build", String.valueOf(getLocalVersion(YWAppInfo.ctx)));

		// Uses the application context to get the Wi-Fi service; when the connection info has no
		// SSID or BSSID, that key is left out of the map.
		WifiManager wifiManager = (WifiManager) YWAppInfo.ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo wiFiInfo = wifiManager.getConnectionInfo();
		if(wiFiInfo.getSSID() !=null){
			smap.put("ssid",wiFiInfo.getSSID());
		}
		if(wiFiInfo.getBSSID() !=null){
			smap.put("bssid",wiFiInfo.getBSSID());
		}
		smap.put("channel_id", YWAppInfo.channelId);
		smap.put("sdk_version", SDK_VERSION);
		String cpuInfo = readCpuInfo();
		// The checks run in the order arm, intel, amd, so cpuinfo text that contains more than one
		// of these words reports the first match, and an empty read becomes unknown.
		if(cpuInfo.contains("arm")){
			smap.put("cpu","arm");
		}else if(cpuInfo.contains("intel")){
			smap.put("cpu","intel");
		}else if(cpuInfo.contains("amd")){
			smap.put("cpu","amd");
		}else {
			smap.put("cpu","unknown");
		}

		String sign = createSign("UTF-8",smap);
		smap.put("sign",sign);
		return smap;
	}

	/**
	 * Turns the initAuth reply into global flags and one init message. The message's what is the
	 * server code, and obj holds a YWUser rebuilt from the saved account id and token when a token
	 * is stored. Each field is read with getInt or getString, which throw when the key is missing.
	 * So a reply that lacks upgrade_status, show_pay_status, show_login_status or need_bind_mobile
	 * ends in the catch, and the listener gets what -1 instead of the server code.
	 */
	private void initResponse(String response){
		try {
			Log.i("init:",response);
			JSONObject jsonObject = new JSONObject(response);
			int code = jsonObject.getInt("code");
			Message message = new Message();
			message.what = code;
			SharedPreferences pres = YWAppInfo.ctx.getSharedPreferences("yw_user",Context.MODE_PRIVATE);
			// A token saved earlier by saveUser is restored here, so YWBaseUserInfo.token is
			// already set before any later request sends it.
			if(pres.getString("token",null)!=null){
				YWUser user = new YWUser();
				user.setAccountId(pres.getString("account_id",null));
				user.setToken(pres.getString("token",null));
				message.obj = user;
				YWBaseUserInfo.token = user.getToken();
			}
			// The update dialog is shown before the listener is notified, and init continues
			// whichever button is pressed.
			if (jsonObject.getInt("upgrade_status") == 1) {
				showUpdateDialog(jsonObject.getString("upgrade_des"),jsonObject.getString("upgrade_url"));
			}
			// A status of 0 means show: 0 sets the flag to true and any other value sets it to
			// false. show_login_status decides later, in login, whether LoginActivity or
			// LoginYybActivity opens.
			if(jsonObject.getInt("show_pay_status")==0){
				YWBaseInfo.isShowPay = true;
			}else {
				YWBaseInfo.isShowPay = false;
			}
			if(jsonObject.getInt("show_login_status")==0){
				YWBaseInfo.isShowLogin = true;
			}else {
				YWBaseInfo.isShowLogin = false;
			}
			// This method only raises the flag; a reply of 0 leaves the earlier value as it was.
			if(jsonObject.getInt("need_bind_mobile")==1){
				YWBaseInfo.needBindPhone = true;
			}

			if(YWCallBackListener.mOnInitCompleteListener!=null){
				YWCallBackListener.mOnInitCompleteListener.sendMessage(message);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Message message = new Message();
			message.what = -1;
			if(YWCallBackListener.mOnInitCompleteListener!=null){
				YWCallBackListener.mOnInitCompleteListener.sendMessage(message);
			}
		}

	}

	/**
	 * Posts the username and password with the base fields to regLogin/register and sends the
	 * server code as what to the registration listener. A network error reports -1, while a reply
	 * that is not valid JSON reports nothing. Unlike regMobile, this method saves nothing on
	 * success.
	 */
	public void register(final Context context, final String username, final String password,
			OnRegProcessListener mOnRegProcessListener) {
		RequestQueue queue = Volley.newRequestQueue(context);
		String url = BASE_UEL+"regLogin/register";

		if (mOnRegProcessListener != null) {
			YWCallBackListener.mOnRegProcessListener = mOnRegProcessListener;
		}
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {

							JSONObject jsonObject = new JSONObject(response);
							int code = jsonObject.getInt("code");
							Message message = new Message();
							message.what = code;
							if(YWCallBackListener.mOnRegProcessListener!=null){
								YWCallBackListener.mOnRegProcessListener.sendMessage(message);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Message message = new Message();
				message.what = -1;
				if(YWCallBackListener.mOnRegProcessListener!=null){
					YWCallBackListener.mOnRegProcessListener.sendMessage(message);
				}
			}
		}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				YWAppInfo info = new YWAppInfo();
				SortedMap<String,String> smap = info.getBaseInfo(context);
				smap.put("username",username);
				smap.put("password",password);
				String sign = createSign("UTF-8",smap);
				smap.put("sign",sign);
				return smap;
			}
		};
		queue.add(stringRequest);
	}

	/**
	 * Registers by mobile number, password and SMS code. On code 0 the reply's account id and
	 * token are saved through saveUser and passed on as obj. A network error is not reported to
	 * the listener.
	 */
	public void regMobile(final Context context, final String mobile, final String password, final String code,
			OnRegProcessListener mOnRegProcessListener) {
		RequestQueue queue = Volley.newRequestQueue(context);
		String url = BASE_UEL+"regLogin/mobile_reg";

		if (mOnRegProcessListener != null) {
			YWCallBackListener.mOnRegProcessListener = mOnRegProcessListener;
		}
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {

							JSONObject jsonObject = new JSONObject(response);
							Message message = new Message();
							message.what = jsonObject.getInt("code");
							if(message.what==0){
								YWUser user = new YWUser();
								user.setAccountId(jsonObject.getString("account_id"));
								user.setToken(jsonObject.getString("token"));
								message.obj = user;
								saveUser(context,user);
							}
							if(YWCallBackListener.mOnRegProcessListener!=null){
								YWCallBackListener.mOnRegProcessListener.sendMessage(message);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
			}
		}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				YWAppInfo info = new YWAppInfo();
				SortedMap<String,String> smap = info.getBaseInfo(context);
				smap.put("mobile",mobile);
				smap.put("password",password);
				smap.put("code",code);
				String sign = createSign("UTF-8",smap);
				smap.put("sign",sign);
				return smap;
			}
		};
		queue.add(stringRequest);
	}

	/**
	 * Logs in by openid and nickname through regLogin/auto_login and reports on the registration
	 * listener, not the login listener. On code 0 the user is saved in the same way as in
	 * regMobile.
	 */
	public void autoLogin(final Context context, final String openid, final String nickname,
						  OnRegProcessListener mOnRegProcessListener) {
		RequestQueue queue = Volley.newRequestQueue(context);
		String url = BASE_UEL+"regLogin/auto_login";

		if (mOnRegProcessListener != null) {
			YWCallBackListener.mOnRegProcessListener = mOnRegProcessListener;
		}
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							Log.i("autoLogin:",response);
							JSONObject jsonObject = new JSONObject(response);
							Message message = new Message();
							message.what = jsonObject.getInt("code");
							if(message.what==0){
								YWUser user = new YWUser();
								user.setAccountId(jsonObject.getString("account_id"));
								user.setToken(jsonObject.getString("token"));
								message.obj = user;
								saveUser(context,user);
							}
							if(YWCallBackListener.mOnRegProcessListener!=null){
								YWCallBackListener.mOnRegProcessListener.sendMessage(message);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
			}
		}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				YWAppInfo info = new YWAppInfo();
				SortedMap<String,String> smap = info.getBaseInfo(context);
				smap.put("openid",openid);
				smap.put("nickname",nickname);
				String sign = createSign("UTF-8",smap);
				smap.put("sign",sign);
				return smap;
			}
		};
		queue.add(stringRequest);
	}

	/**
	 * On code 0, saves the account id and token and records the username through saveAccount; the
	 * password is passed along, but saveAccount only removes any stored one. The token is written
	 * to YWBaseUserInfo both here and inside saveUser, so it is set before the listener runs.
	 */
	public void loginWithUsername(final Context context, final String username, final String password,
								  OnLoginProcessListener mOnLoginProcessListener) {
		RequestQueue queue = Volley.newRequestQueue(context);
		String url = BASE_UEL+"regLogin/login";

		if (mOnLoginProcessListener != null) {
			YWCallBackListener.mOnLoginProcessListener = mOnLoginProcessListener;
		}

		StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {

							JSONObject jsonObject = new JSONObject(response);
							Message message = new Message();
							message.what = jsonObject.getInt("code");
							if(message.what==0){
								YWUser user = new YWUser();
								user.setAccountId(jsonObject.getString("account_id"));
								user.setToken(jsonObject.getString("token"));
								YWBaseUserInfo.token = jsonObject.getString("token");
								message.obj = user;
								saveUser(context,user);
								saveAccount(context,username,password);
							}
							if(YWCallBackListener.mOnLoginProcessListener!=null){
								YWCallBackListener.mOnLoginProcessListener.sendMessage(message);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Message message = new Message();
				message.what = -1;
				if(YWCallBackListener.mOnLoginProcessListener!=null){
					YWCallBackListener.mOnLoginProcessListener.sendMessage(message);
				}
			}
		}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				YWAppInfo info = new YWAppInfo();
				SortedMap<String,String> smap = info.getBaseInfo(context);
				smap.put("username",username);
				smap.put("password",password);
				String sign = createSign("UTF-8",smap);
				smap.put("sign",sign);
				return smap;
			}
		};
		queue.add(stringRequest);
	}
	/**
	 * 快速注册
	 **/
	public void quickRegister(final Context context, OnLoginProcessListener mOnLoginProcessListener) {
		// Asks the server to create an account from the base fields alone. The reply carries a
		// generated username and password, which are saved, shown in a dialog and captured to an
		// image by printScreen. The context must be an Activity, because printScreen casts it. A
		// network error reports -1 on the login listener.
		RequestQueue queue = Volley.newRequestQueue(context);
		String url = BASE_UEL+"regLogin/quick_register";

		if (mOnLoginProcessListener != null) {
			YWCallBackListener.mOnLoginProcessListener = mOnLoginProcessListener;
		}

		StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {

							JSONObject jsonObject = new JSONObject(response);
							Message message = new Message();
							message.what = jsonObject.getInt("code");
							if(message.what==0){
								YWUser user = new YWUser();
								user.setAccountId(jsonObject.getString("account_id"));

								YWBaseUserInfo.token = jsonObject.getString("token");
								user.setToken(jsonObject.getString("token"));
								message.obj = user;
								saveUser(context,user);
								// The username and password come from the reply, not from the
								// caller. getString throws if either is missing, and since
								// saveUser has already run by then, the user is stored but the
								// listener is not notified.
								saveAccount(context,jsonObject.getString("username"),jsonObject.getString("password"));

								AlertDialog.Builder builder = new AlertDialog.Builder(context);
								builder.setTitle("要玩账号信息");
								builder.setMessage("您的账号:"+jsonObject.getString("username")+
												   "\n您的密码:"+jsonObject.getString("password")+
								                   "\n请保存好账号和密码，截屏保存到您的相册");
								builder.setPositiveButton("好的", null);
								builder.show();

								// Runs right after show in the same main-thread callback, so it
								// captures the activity window's decor view as it is at that
								// moment.
								printScreen(context);
							}
							if(YWCallBackListener.mOnLoginProcessListener!=null){
								YWCallBackListener.mOnLoginProcessListener.sendMessage(message);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Message message = new Message();
				message.what = -1;
				if(YWCallBackListener.mOnLoginProcessListener!=null){
					YWCallBackListener.mOnLoginProcessListener.sendMessage(message);
				}
			}
		}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				YWAppInfo info = new YWAppInfo();
				SortedMap<String,String> smap = info.getBaseInfo(context);

				String sign = createSign("UTF-8",smap);
				smap.put("sign",sign);
				return smap;
			}
		};
		queue.add(stringRequest);
	}


	/**
	 * Checks the YSDK session with the server using only the base fields, and on code 0 stores the
	 * user like the other login methods. It differs from them in also reporting -1 when the reply
	 * cannot be parsed, not only on a network error.
	 */
	public void yybCheckLogin(final Context context, OnLoginProcessListener mOnLoginProcessListener ) {
		RequestQueue queue = Volley.newRequestQueue(context);
		String url = BASE_UEL+"regLogin/yyb_check_login";

		if (mOnLoginProcessListener != null) {
			YWCallBackListener.mOnLoginProcessListener = mOnLoginProcessListener;
		}
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							Log.i("onResponse:",response);
							JSONObject jsonObject = new JSONObject(response);
							Message message = new Message();
							message.what = jsonObject.getInt("code");
							if(message.what==0){
								YWUser user = new YWUser();
								user.setAccountId(jsonObject.getString("account_id"));
								YWBaseUserInfo.token = jsonObject.getString("token");
								user.setToken(jsonObject.getString("token"));
								message.obj = user;
								saveUser(context,user);
							}
							if(YWCallBackListener.mOnLoginProcessListener!=null){
								YWCallBackListener.mOnLoginProcessListener.sendMessage(message);
							}
						} catch (JSONException e) {
							Message message = new Message();
							message.what = -1;
							if(YWCallBackListener.mOnLoginProcessListener!=null){
								YWCallBackListener.mOnLoginProcessListener.sendMessage(message);
							}
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Message message = new Message();
				message.what = -1;
				if(YWCallBackListener.mOnLoginProcessListener!=null){
					YWCallBackListener.mOnLoginProcessListener.sendMessage(message);
				}

			}
		}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				YWAppInfo info = new YWAppInfo();
				SortedMap<String,String> smap = info.getBaseInfo(context);

				String sign = createSign("UTF-8",smap);
				smap.put("sign",sign);
				return smap;
			}
		};
		queue.add(stringRequest);
	}

	/**
	 * Draws the activity's decor view through its drawing cache and writes it as a PNG named 1.png
	 * at the root of external storage, replacing any earlier file. Any exception is caught and
	 * only printed, so the caller never learns whether the file was written.
	 */
	private void printScreen(Context context){
		View view = ((Activity) context).getWindow().getDecorView();
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap bitmap = view.getDrawingCache();
		if(bitmap != null){
			try{
				// 获取内置SD卡路径
				String sdCardPath = Environment.getExternalStorageDirectory().getPath();
				String filePath = sdCardPath + File.separator + "1.png";

				File file = new File(filePath);
				FileOutputStream fos = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
				fos.close();
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}


	/**
	 * Requests a verification SMS for the given mobile. Type 0, 1 and 2 map to bind, reset_pw and
	 * register, and any other value sends no type entry. Only appid, mobile and type are signed
	 * here, not the base fields.
	 */
	public void sendMessage(final Context context, final String mobile, final int type,
			OnCallbackListener mSendMessageListener ) {
		if (mSendMessageListener != null) {
			YWCallBackListener.mSendMessageListener = mSendMessageListener;
		}

		// Instantiate the RequestQueue.
		RequestQueue queue = Volley.newRequestQueue(context);
		String url = BASE_UEL+"Index/send_message";

		// Request a string response from the provided URL.
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							Message message = new Message();
							// A new Message starts with what 0, so the first branch runs and the
							// listener receives the server code.
							if(message.what==0){
								message.what = jsonObject.getInt("code");
							}else {
								message.what = -1;
							}
							if(YWCallBackListener.mSendMessageListener!=null){
								YWCallBackListener.mSendMessageListener.sendMessage(message);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
			}
		}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				SortedMap<String,String> smap = new TreeMap<String,String>();
				smap.put("appid",YWAppInfo.appId);
				smap.put("mobile",mobile);
				switch (type){
					case 0:
						smap.put("type","bind");
						break;
					case 1:
						smap.put("type","reset_pw");
						break;
					case 2:
						smap.put("type","register");
						break;
				}

				String sign = createSign("UTF-8",smap);
				smap.put("sign",sign);
				return smap;
			}
		};
		queue.add(stringRequest);
	}

	/**
	 * Binds a mobile number to the logged-in account, so it needs a prior login: it sends
	 * YWBaseUserInfo.token along with the mobile, password and SMS code. The reply code goes to
	 * the bind listener.
	 */
	public void bindPhone(final Context context, final String mobile,final String password, final String code, OnCallbackListener
			mBindMobileListener) {
		if (mBindMobileListener != null) {
			YWCallBackListener.mBindMobileListener = mBindMobileListener;
		}

		// Instantiate the RequestQueue.
		RequestQueue queue = Volley.newRequestQueue(context);
		String url = BASE_UEL+"Index/bind_mobile";

		// Request a string response from the provided URL.
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							Message message = new Message();
							message.what = jsonObject.getInt("code");
							if(YWCallBackListener.mBindMobileListener!=null){
								YWCallBackListener.mBindMobileListener.sendMessage(message);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
			}
		}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				SortedMap<String,String> smap = new TreeMap<String,String>();
				smap.put("appid",YWAppInfo.appId);
				smap.put("mobile",mobile);
				smap.put("password",password);
				smap.put("code",code);
				smap.put("token",YWBaseUserInfo.token);
				String sign = createSign("UTF-8",smap);
				smap.put("sign",sign);
				return smap;
			}
		};
		queue.add(stringRequest);
	}
	/**
	 * Follows the same shape as bindPhone but sends no token: the mobile, new password and SMS
	 * code are signed with appid, and the reply code goes to the reset listener.
	 */
	public void resetPassword(final Context context, final String mobile, final String password, final String code,
			OnCallbackListener mResetPasswordListener) {
		if (mResetPasswordListener != null) {
			YWCallBackListener.mResetPasswordListener = mResetPasswordListener;
		}

		// Instantiate the RequestQueue.
		RequestQueue queue = Volley.newRequestQueue(context);
		String url = BASE_UEL+"Index/reset_password";

		// Request a string response from the provided URL.
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							Message message = new Message();
							message.what = jsonObject.getInt("code");
							if(YWCallBackListener.mResetPasswordListener!=null){
								YWCallBackListener.mResetPasswordListener.sendMessage(message);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
			}
		}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				SortedMap<String,String> smap = new TreeMap<String,String>();
				smap.put("appid",YWAppInfo.appId);
				smap.put("mobile",mobile);
				smap.put("password",password);
				smap.put("code",code);
				String sign = createSign("UTF-8",smap);
				smap.put("sign",sign);
				return smap;
			}
		};
		queue.add(stringRequest);
	}


	public void loginWithWeixin(Context ctx, OnLoginProcessListener mOnLoginProcessListener) {

		if (mOnLoginProcessListener != null) {
			YWCallBackListener.mOnLoginProcessListener = mOnLoginProcessListener;
		}

	}

	public void loginWithQQ(Context ctx, OnLoginProcessListener mOnLoginProcessListener) {

		if (mOnLoginProcessListener != null) {
			YWCallBackListener.mOnLoginProcessListener = mOnLoginProcessListener;
		}

	}


	/**
	 * Opens LoginActivity directly, without the channel and saved-token checks that login
	 * performs.
	 */
	public void loginView(Context ctx, OnLoginListener mOnLoginListener) {

		if (mOnLoginListener != null) {
			YWCallBackListener.mOnLoginListener = mOnLoginListener;
		}
		Intent intent = new Intent(ctx, LoginActivity.class);
		ctx.startActivity(intent);

	}

	/**
	 * Chooses where a login goes. On the YSDK channel a saved token counts as logged in and is
	 * reported at once with what 0, after two checks. First, when the SDK login screen is hidden,
	 * an expired YSDK record reopens LoginYybActivity and returns without a callback. Second, the
	 * phone-binding screen opens at most once per day. With no saved token, the server flag picks
	 * LoginActivity or LoginYybActivity, and other channels always open LoginActivity.
	 */
	public void login(Activity activity, OnLoginListener mOnLoginListener) {

		if (mOnLoginListener != null) {
			YWCallBackListener.mOnLoginListener = mOnLoginListener;
		}

		if (YWBaseInfo.isChannelTypeYsdk()) {
			SharedPreferences pres = activity.getSharedPreferences("yw_user",Context.MODE_PRIVATE);
			if(pres.getString("token",null)!=null){
				Message message = new Message();
				message.what = 0;
				YWUser user = new YWUser();
				user.setAccountId(pres.getString("account_id",null));
				user.setToken(pres.getString("token",null));
				message.obj = user;
				YWBaseUserInfo.token = user.getToken();

				// Checked only when isShowLogin is false, that is when init received a nonzero
				// show_login_status.
				if(!YWBaseInfo.isShowLogin){
					UserLoginRet ret = new UserLoginRet();
					YSDKApi.getLoginRecord(ret);
					if(ret.flag == 3100){//登陆态过期，需要重新拉起登陆
						Intent intent = new Intent(activity, LoginYybActivity.class);
						activity.startActivity(intent);
						return;
					}
				}

				boolean isBindPhoneShown = false;
				// The saved date is compared with today's string, so once BindPhoneActivity has
				// opened today it stays closed until the date changes.
				String showDate = pres.getString("show_bind_phone_time",null);
				if(showDate!=null&&showDate.equals(TimeUtil.getTodayStr())){
					isBindPhoneShown = true;
				}
				if(YWBaseInfo.needBindPhone&&!isBindPhoneShown){
					// The date is committed before the activity starts, so a second login on the
					// same day does not open the screen again.
					SharedPreferences.Editor editor=pres.edit();
					editor.putString("show_bind_phone_time", TimeUtil.getTodayStr());
					editor.commit();
					Intent intent = new Intent(activity, BindPhoneActivity.class);
					activity.startActivity(intent);
				}

				// The login callback fires even after BindPhoneActivity has been started, so the
				// game is not held up waiting for binding.
				if(YWCallBackListener.mOnLoginListener!=null){
					YWCallBackListener.mOnLoginListener.sendMessage(message);
				}



			}else {
				if (YWBaseInfo.isShowLogin) {
					Intent intent = new Intent(activity, LoginActivity.class);
					activity.startActivity(intent);
				}else {
					Intent intent = new Intent(activity, LoginYybActivity.class);
					activity.startActivity(intent);
				}
			}

		}else {
			Intent intent = new Intent(activity, LoginActivity.class);
			activity.startActivity(intent);
		}

	}

	/**
	 * Opens LoginYybActivity without any of the checks that login performs.
	 */
	public void loginYyb(Context ctx, OnLoginListener mOnLoginListener) {

		if (mOnLoginListener != null) {
			YWCallBackListener.mOnLoginListener = mOnLoginListener;
		}
		Intent intent = new Intent(ctx, LoginYybActivity.class);
		ctx.startActivity(intent);

	}

	/**
	 * Built with the no-argument Handler constructor when the singleton is created, so it is bound
	 * to the looper of the thread that first called getInstance. It brings the Alipay result from
	 * the worker thread started in alipayClient back to that thread and turns it into what 0 or -1
	 * on the pay listener.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SDK_PAY_FLAG: {
					PayResult payResult = new PayResult((String) msg.obj);
					String resultInfo = payResult.getResult();
					String resultStatus = payResult.getResultStatus();
					// 9000 按成功回调
					Message message = new Message();
					if (TextUtils.equals(resultStatus, "9000")) {
						message.what = 0;
					}else {
						message.what = -1;
					}	
					// Called with no null check, so a pay listener must be stored before an Alipay
					// payment finishes.
					YWCallBackListener.mOnPayProcessListener.sendMessage(message);
					break;
				}
			}
		};
	};
	/**
	 * Starts a YSDK recharge for the order amount. The offer id is the amount in hundredths, the
	 * zone id is fixed, and the icon is decoded from the sample_yuanbao drawable. A payState of 0
	 * runs pay again, which sends the order back through checkPay and create_yybpay.
	 */
	private void payYyb(final Activity context,
						final YWOrderInfo orderInfo,
						final OnPayProcessListener listener){

		// The amount is multiplied by 100 and cut to an int, so 6.0 becomes 600 and offerId
		// becomes the text 600.
		int price = (int) (orderInfo.getAmount() * 100);
		String offerId = String.valueOf(price);

		final ResourceExchange re = ResourceExchange.getInstance(context);
		// decodeResource returns null when the drawable cannot be decoded, and compress on the
		// next lines would then throw, so the sample_yuanbao drawable must resolve.
		Bitmap YB = BitmapFactory.decodeResource(context.getResources(), re.getDrawableId("sample_yuanbao"));
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		YB.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] iconData = baos.toByteArray();
		final String zoneId = "1";
		YSDKApi.recharge(zoneId, offerId, false, iconData, "ysdkExt", new PayListener() {

			@Override
			public void OnPayNotify(PayRet ret) {
				// With ret 0 the outcome is read from payState, and only state 0 leads to anything
				// beyond a toast. Otherwise flag selects the toast, and 3100 also sends what 10101
				// to the pay listener when one is set.
				if (ret.ret == 0) {
					switch (ret.payState) {
						case -1:
							Toast.makeText(context, "用户取消支付", Toast.LENGTH_LONG).show();
							break;
						case 0:
							// 充值成功后重新走下单流程
							pay(context,orderInfo,listener);
							break;
						case 1:
							Toast.makeText(context, "用户取消支付", Toast.LENGTH_LONG).show();
							break;
						case 2:
							Toast.makeText(context, "支付异常", Toast.LENGTH_LONG).show();
							break;
					}
				} else {
					switch (ret.flag) {
						case 3100:
						// 登录态过期，需重新拉起登陆
						if(YWCallBackListener.mOnPayProcessListener!=null){
							Message message = new Message();
							message.what = 10101;
							YWCallBackListener.mOnPayProcessListener.sendMessage(message);
						}
						Toast.makeText(context, "登陆态过期，请重新登陆", Toast.LENGTH_LONG).show();
						break;
						case 4001:
							Toast.makeText(context, "用户取消支付", Toast.LENGTH_LONG).show();
							break;
						case 4002:
							Toast.makeText(context, "支付失败，参数错误", Toast.LENGTH_LONG).show();
							break;
						default:
							Toast.makeText(context, "支付异常", Toast.LENGTH_LONG).show();
							break;
					}
				}
			}
		});
	}

	/**
	 * Clears the saved account id and token but keeps the saved username, sets YWBaseInfo.isLogout
	 * and reports what 0. It makes no server request, and YWBaseUserInfo.token is not cleared
	 * here.
	 */
	public void logout(Activity activity, OnLogoutListener mOnLogoutListener) {
		if (mOnLogoutListener != null) {
			YWCallBackListener.mOnLogoutListener = mOnLogoutListener;
		}
		SharedPreferences pres = activity.getSharedPreferences("yw_user",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=pres.edit();
		editor.remove("account_id");
		editor.remove("token");
		editor.commit();
		YWBaseInfo.isLogout = true;

		Message msg = new Message();
		msg.what = 0;
		if(YWCallBackListener.mOnLogoutListener!=null){
			YWCallBackListener.mOnLogoutListener.sendMessage(msg);
		}
	}

	/**
	 * Reports a new game role to the server with the current token. The listener passed in is
	 * called directly instead of being stored in YWCallBackListener, and a network error is not
	 * reported.
	 */
	public void createRole(final Context context, final String roleId, final String roleName, final String serverId, final String serverName,
						   final OnCallbackListener mCreateRoleListener) {


		RequestQueue queue = Volley.newRequestQueue(context);
		String url = BASE_UEL+"Index/create_role";

		StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {

						try {
							JSONObject jsonObject = new JSONObject(response);
							Message message = new Message();
							message.what = jsonObject.getInt("code");
							if(mCreateRoleListener!=null){
								mCreateRoleListener.sendMessage(message);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
			}
		}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				SortedMap<String,String> smap = new TreeMap<String,String>();
				smap.put("appid",YWAppInfo.appId);
				smap.put("role_id",roleId);
				smap.put("role_name",roleName);
				smap.put("server_id",serverId);
				smap.put("server_name",serverName);
				smap.put("token",YWBaseUserInfo.token);
				String sign = createSign("UTF-8",smap);
				smap.put("sign",sign);
				return smap;
			}
		};
		queue.add(stringRequest);
	}

	/**
	 * 设备激活/活跃
	 * @param context
	 * @param activeType
	 * @param listener
	 */
	public void deviceActivity(Context context, final int activeType, final OnCallbackListener listener){
		// Sends a device activity event with the base fields and the active type; onStart sends
		// type 1 and onStop sends type 2. The reply is parsed for its code and otherwise ignored.
		RequestQueue queue = Volley.newRequestQueue(context);
		String api = "index/device_activity";
		String url = BASE_UEL + api;

		StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {

						try {
							JSONObject jsonObject = new JSONObject(response);
							Message message = new Message();
							message.what = jsonObject.getInt("code");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
			}
		}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				SortedMap<String,String> smap = new YWAppInfo().getBaseInfo(context);
				smap.put("active_type", String.valueOf(activeType));
				String sign = createSign("UTF-8",smap);
				smap.put("sign",sign);
				return smap;
			}
		};
		queue.add(stringRequest);
	}

	/**
	 * Starts Weibo SSO from the given context, which must be an Activity and needs the Weibo
	 * install done in init. The result comes back through handleResultData into mSsoHandler, and
	 * then to SelfWbAuthListener.
	 */
	public void loginWithWB(Context ctx, final OnLoginProcessListener mOnLoginProcessListener) {
		if (mOnLoginProcessListener != null) {
			YWCallBackListener.mOnLoginProcessListener = mOnLoginProcessListener;
		}

		mSsoHandler = new SsoHandler((Activity) ctx);
		mSsoHandler.authorize(new SelfWbAuthListener());
	}
	
	
	
//	网银在线支付
	
	/**
	 * 
	 * @param ctx	上下文参数：Activity
	 * @param amount	价格，十进制，单位：元
	 * @param outTradeNO	外部单号：商户系统内部订单号
	 * @param goodID	商品ID：商品的ID
	 * @param goodName	商品名称：商品的名称
	 * @param notifyURL	回调地址：支付成功后，服务器会通知您的游戏服务器，该地址是接收通知的地址
	 * @param mOnPayProcessListener	回调：返回支付结果
	 */
	public void payWithYeepay(Activity ctx,
							  String amount,
							  String outTradeNO,
							  String goodID,
							  String goodName,
							  String notifyURL,
							  OnPayProcessListener mOnPayProcessListener) {
		// Builds the signed order parameters, loads order/create with them as a query string into
		// a YWWebView, and lays that view over the activity's decor view. Closing the page removes
		// the view. The pay listener is stored but is not called from this method.
		if (mOnPayProcessListener != null) {
			YWCallBackListener.mOnPayProcessListener = mOnPayProcessListener;
		}
		
		final YWWebView webView = new YWWebView(ctx);
		SortedMap<String,String> smap = new TreeMap<String,String>();
		
		smap.put("appid",YWAppInfo.appId);
		smap.put("token", YWBaseUserInfo.token);
		smap.put("amount",amount);
		smap.put("out_trade_no",outTradeNO);
		smap.put("good_id",goodID);
		smap.put("good_name",goodName);
		smap.put("pay_platform","yeepay");
		smap.put("notify_url",notifyURL);

		String sign = createSign("UTF-8",smap);
		smap.put("sign",sign);
		
		// Since createUrl drops sign, the sign is appended by hand; recomputing it over a map that
		// already holds sign gives the same value, because createSign skips that entry.
		webView.mWebView.loadUrl(BASE_UEL+"order/create?"+createUrl(smap)+"&sign="+createSign("UTF-8",smap));
        
        webView.setOnKeyListener(new OnKeyListener() {
			
			public boolean onKey(View view, int keyCode, KeyEvent event) {
				Log.i("webView", "setOnKeyListener");
				return false;
			}
		});
        
        // Adding the view to the decor view puts the page above all of the game's content without
        // starting a new activity.
        final ViewGroup view = (ViewGroup) ctx.getWindow().getDecorView();  
        view.addView(webView);  
        webView.closeListener(new OnCallbackListener() {
			
			public void callback(int what) {
				view.removeView(webView);
			}
		});
	}

	/**
	 * The host activity must call these lifecycle hooks from its own methods. On the YSDK channel
	 * each one forwards to the matching YSDKApi call.
	 */
	public void onCreate(Activity ctx){
		if (YWBaseInfo.isChannelTypeYsdk()) {
			YSDKApi.onCreate(ctx);
		}
	}
	/**
	 * Reports device activity type 1 on every start, on any channel.
	 */
	public void onStart(Activity ctx){

		getInstance().deviceActivity(ctx, 1, new OnCallbackListener() {
			@Override
			public void callback(int what) {

			}
		});

	}
	public void onRestart(Activity ctx){
		if (YWBaseInfo.isChannelTypeYsdk()) {
			YSDKApi.onRestart(ctx);
		}
	}
	public void onPause(Activity ctx){
		if (YWBaseInfo.isChannelTypeYsdk()) {
			YSDKApi.onPause(ctx);
		}

	}
	public void onResume(Activity ctx){
		if (YWBaseInfo.isChannelTypeYsdk()) {
			YSDKApi.onResume(ctx);
		}

	}
	/**
	 * YSDK is told about the stop before device activity type 2 is reported.
	 */
	public void onStop(Activity ctx){
		if (YWBaseInfo.isChannelTypeYsdk()) {
			YSDKApi.onStop(ctx);
		}
		getInstance().deviceActivity(ctx, 2, new OnCallbackListener() {
			@Override
			public void callback(int what) {

			}
		});
	}
	public void onDestroy(Activity ctx){
		if (YWBaseInfo.isChannelTypeYsdk()) {
			YSDKApi.onDestroy(ctx);
		}
	}

	/**
	 * Forwards intents that arrive after init, which passed only the launch intent on to YSDK.
	 */
	public void handleIntent(Intent intent) {
		if (YWBaseInfo.isChannelTypeYsdk()) {
			YSDKApi.handleIntent(intent);
		}
	}

	/**
	 * Must be called from the host's onActivityResult. YSDK gets the result on its channel, and a
	 * Weibo SSO started by loginWithWB completes through mSsoHandler.
	 */
	public void handleResultData(int request, int resultCode, Intent data) {
		Log.i("YanwanSDK","requestCode："+request+"resultCode："+resultCode+"channelType:"+ YWAppInfo.channelType);
		if (YWBaseInfo.isChannelTypeYsdk()) {
			YSDKApi.onActivityResult(request, resultCode, data);
		}
		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(request, resultCode, data);
		}
	}

	/**
	 * Exchanges a third-party openid and access token for an SDK account; loginType 0, 1 and 2
	 * select the WeChat, QQ and Weibo endpoints. On code 0 the user is saved and the login
	 * listener receives the code and the user; a network error is not reported.
	 */
	private void loginOpen(final Context context,int loginType,final String openid,final String access_token){
		RequestQueue queue = Volley.newRequestQueue(context);
		String loginApi = null;
		switch (loginType) {
			case 0: // 微信
				loginApi = "RegLogin/weixin_login";
				break;
			case 1: // QQ
				loginApi = "RegLogin/qq_login";
				break;
			case 2: // 微博
				loginApi = "RegLogin/wb_login";
				break;
		}
		String url = BASE_UEL + loginApi;

		StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {

						try {
							JSONObject jsonObject = new JSONObject(response);
							Message message = new Message();
							message.what = jsonObject.getInt("code");
							if(message.what==0){
								YWUser user = new YWUser();
								user.setAccountId(jsonObject.getString("account_id"));
								YWBaseUserInfo.token = jsonObject.getString("token");
								user.setToken(jsonObject.getString("token"));
								message.obj = user;
								saveUser(context,user);

							}
							if(YWCallBackListener.mOnLoginProcessListener!=null){
								YWCallBackListener.mOnLoginProcessListener.sendMessage(message);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
			}
		}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				SortedMap<String,String> smap = new YWAppInfo().getBaseInfo(context);
				smap.put("openid", openid);
				smap.put("access_token", access_token);

				String sign = createSign("UTF-8",smap);
				smap.put("sign",sign);

				return smap;
			}
		};
		queue.add(stringRequest);
	}

	/**
	 * Asks the server whether this role may pay, sending the role id and level with the token. The
	 * given listener, which must not be null, gets 0 when the reply code is 0 and -1 for any other
	 * code. A network error is only logged, so the caller gets no message in that case.
	 */
	public void checkPay(Activity activity, final String roleid, final int rolelv,
						 final OnCallbackListener listener ){
		RequestQueue queue = Volley.newRequestQueue(activity);
		String url = BASE_UEL+"index/select_pay";

		StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i("select_pay:",response);
						try {
							JSONObject jsonObject = new JSONObject(response);
							if(jsonObject.getInt("code")==0){
								Message message = new Message();
								message.what = 0;
								listener.sendMessage(message);
							}else {
								Message message = new Message();
								message.what = -1;
								listener.sendMessage(message);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e(TAG,"VolleyError:"+error.toString());
			}
		}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				SortedMap<String,String> smap = new TreeMap<String,String>();
				smap.put("appid",YWAppInfo.appId);
				smap.put("token", YWBaseUserInfo.token);
				smap.put("roleid", roleid);
				smap.put("rolelv", String.valueOf(rolelv));

				String sign = createSign("UTF-8",smap);
				smap.put("sign",sign);

				return smap;
			}
		};
		queue.add(stringRequest);
	}


	public void payWithWeixin(Activity activity, final String amount,
							  final String outTradeNO, final String goodID, final String goodName,
							  final String notifyURL, OnPayProcessListener mOnPayProcessListener) {
		if (mOnPayProcessListener != null) {
			YWCallBackListener.mOnPayProcessListener = mOnPayProcessListener;
		}

		RequestQueue queue = Volley.newRequestQueue(activity);
		String url = BASE_UEL+"order/create";

		StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i("pay:",response);
						try {
							JSONObject jsonObject = new JSONObject(response);
							if(jsonObject.getInt("code")==0){
								JSONObject jsonObjectPlatform_data = new JSONObject(jsonObject.getString("platform_data"));
							}	
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
			}
		}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				SortedMap<String,String> smap = new TreeMap<String,String>();
				smap.put("appid",YWAppInfo.appId);
				smap.put("amount",amount);
				smap.put("token", YWBaseUserInfo.token);
				smap.put("out_trade_no",outTradeNO);
				smap.put("good_id",goodID);
				smap.put("good_name",goodName);
				smap.put("pay_platform","wxpay");
				smap.put("notify_url",notifyURL);

				String sign = createSign("UTF-8",smap);
				smap.put("sign",sign);

				return smap;
			}
		};
		queue.add(stringRequest);

	}

	/**
	 * Stores the pay listener, which mHandler later calls with the Alipay result, then creates the
	 * order through alipayClient.
	 */
	public void payWithAlipay(final Activity activity, final String amount,
							  final String outTradeNO, final String goodID, final String goodName,
							  final String notifyURL, OnPayProcessListener mOnPayProcessListener) {
		if (mOnPayProcessListener != null) {
			YWCallBackListener.mOnPayProcessListener = mOnPayProcessListener;
		}
		alipayClient(activity, amount, outTradeNO, goodID, goodName, notifyURL);
	}

	/**
	 * Uses the same overlay flow as payWithYeepay, with pay_platform set to alipayweb.
	 */
	private void alipayWeb(Activity activity,final String amount,
						   final String outTradeNO, final String goodID, final String goodName,
						   final String notifyURL){
		final YWWebView webView = new YWWebView(activity);
		SortedMap<String,String> smap = new TreeMap<String,String>();

		smap.put("appid",YWAppInfo.appId);
		smap.put("token", YWBaseUserInfo.token);
		smap.put("amount",amount);
		smap.put("out_trade_no",outTradeNO);
		smap.put("good_id",goodID);
		smap.put("good_name",goodName);
		smap.put("pay_platform","alipayweb");
		smap.put("notify_url",notifyURL);

		String sign = createSign("UTF-8",smap);
		smap.put("sign",sign);

		webView.mWebView.loadUrl(BASE_UEL+"order/create?"+createUrl(smap)+"&sign="+createSign("UTF-8",smap));

		final ViewGroup view = (ViewGroup) activity.getWindow().getDecorView();
		view.addView(webView);
		webView.closeListener(new OnCallbackListener() {

			public void callback(int what) {
				view.removeView(webView);
			}
		});
	}
	/**
	 * 订单接口，返回网页
	 */
	public void payView(Activity activity, final String amount, final String outTradeNO, final String goodID, final String goodName,
						final String roleId, final String roleName, final String serverId, final String serverName,
						final String notifyURL, final String extension, final OnCallbackListener listener){
		// Signs the full order, including the role, server and extension fields, and opens
		// order/order_view in YWWebViewActivity with the URL passed as the url extra.
		final YWWebView webView = new YWWebView(activity);
		SortedMap<String,String> smap = new TreeMap<String,String>();

		smap.put("appid",YWAppInfo.appId);
		smap.put("token", YWBaseUserInfo.token);
		smap.put("amount",amount);
		smap.put("out_trade_no",outTradeNO);
		smap.put("good_id",goodID);
		smap.put("good_name",goodName);
		smap.put("role_id",roleId);
		smap.put("role_name",roleName);
		smap.put("server_id",serverId);
		smap.put("server_name",serverName);
		smap.put("notify_url",notifyURL);
		smap.put("extension",extension);

		String sign = createSign("UTF-8",smap);
		smap.put("sign",sign);

		String url = BASE_UEL+"order/order_view?"+createUrl(smap)+"&sign="+createSign("UTF-8",smap);
		Log.i("url:",url);
		final ViewGroup view = (ViewGroup) activity.getWindow().getDecorView();

		Intent intent = new Intent(activity, YWWebViewActivity.class);
		intent.putExtra("url",url);
		activity.startActivity(intent);
		webView.closeListener(new OnCallbackListener() {

			public void callback(int what) {
			}
		});
	}

	/**
	 * Main payment entry point. On the YSDK channel it first calls checkPay: a result of 0 sends
	 * the player to the web order page, and -1 creates a YSDK order through create_yybpay. Other
	 * channels go straight to payWithWeb.
	 */
	public void pay(final Activity activity,final YWOrderInfo orderInfo, final OnPayProcessListener listener) {
		if (listener != null) {
			YWCallBackListener.mOnPayProcessListener = listener;
		}

		if (YWBaseInfo.isChannelTypeYsdk()) {
			NortetixSDK.getInstance().checkPay(activity, orderInfo.getRoleId(), orderInfo.getRolelv(),
					new OnCallbackListener() {
						@Override
						public void callback(int what) {
							switch (what) {
								case -1:

									// Instantiate the RequestQueue.
									RequestQueue queue = Volley.newRequestQueue(activity);
									String url = BASE_UEL+"order/create_yybpay";

									// Request a string response from the provided URL.
									StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
											new Response.Listener<String>() {
												@Override
												public void onResponse(String response) {
													Log.i("pay:",response);
													try {
														JSONObject jsonObject = new JSONObject(response);
														// Code 0 reports success, 10016 starts a YSDK
														// recharge through payYyb, and any other code
														// reports 10101; a network error reports nothing.
														if(jsonObject.getInt("code")==0){
															if(YWCallBackListener.mOnPayProcessListener!=null){
																Message message = new Message();
																message.what = 0;
																YWCallBackListener.mOnPayProcessListener.sendMessage(message);
															}
														}else if(jsonObject.getInt("code")==10016){
															payYyb(activity,orderInfo,listener);
														}else {
															if(YWCallBackListener.mOnPayProcessListener!=null){
																Message message = new Message();
																message.what = 10101;
																YWCallBackListener.mOnPayProcessListener.sendMessage(message);
															}
														}
													} catch (JSONException e) {
														e.printStackTrace();
													}
												}
											}, new Response.ErrorListener() {

										@Override
										public void onErrorResponse(VolleyError error) {
										}
									}){
										@Override
										protected Map<String, String> getParams() throws AuthFailureError {
											SortedMap<String,String> smap = new TreeMap<String,String>();
											smap.put("appid",YWAppInfo.appId);
											// getLoginRecord fills ret with the current YSDK
											// session. Platform 1 sends the pay token as openkey
											// with account type qq, platform 2 sends the access
											// token with wx, and any other platform sends neither
											// key.
											UserLoginRet ret = new UserLoginRet();
											YSDKApi.getLoginRecord(ret);
											smap.put("openid",ret.open_id);
											if(ret.platform==1){
												smap.put("openkey",ret.getPayToken());
												smap.put("account_type","qq");
											}else if(ret.platform==2){
												smap.put("openkey",ret.getAccessToken());
												smap.put("account_type","wx");
											}
											smap.put("pf",ret.pf);
											smap.put("pfkey",ret.pf_key);
											smap.put("token", YWBaseUserInfo.token);
											smap.put("amount",String.valueOf(orderInfo.getAmount()));
											smap.put("out_trade_no",orderInfo.getOutTradeNO());
											smap.put("good_id",orderInfo.getGoodsID());
											smap.put("good_name",orderInfo.getGoodsName());
											smap.put("role_id",orderInfo.getRoleId());
											smap.put("role_name",orderInfo.getRoleName());
											smap.put("server_id",orderInfo.getServerId());
											smap.put("server_name",orderInfo.getServerName());
											smap.put("notify_url",orderInfo.getNotifyUrl());
											smap.put("extension",orderInfo.getExtension());
											smap.put("sdk_version", SDK_VERSION);

											String sign = createSign("UTF-8",smap);
											smap.put("sign",sign);

											return smap;
										}
									};
									queue.add(stringRequest);

									break;
								case 0:
									payWithWeb(activity, orderInfo);
									break;
							}
						}
					});

		} else {
			payWithWeb(activity, orderInfo);
		}
	}

	/**
	 * Builds and signs the order fields and opens order/order_view in YWWebViewActivity. No
	 * request is sent from here and no listener is called, so the outcome is handled by the page.
	 */
	public void payWithWeb(Activity activity, YWOrderInfo orderInfo) {
		new YWWebView(activity);

		SortedMap<String, String> smap = new TreeMap<String, String>();

		smap.put("appid", YWAppInfo.appId);
		smap.put("token", YWBaseUserInfo.token);
		smap.put("amount",String.valueOf(orderInfo.getAmount()));
		smap.put("out_trade_no",orderInfo.getOutTradeNO());
		smap.put("good_id",orderInfo.getGoodsID());
		smap.put("good_name",orderInfo.getGoodsName());
		smap.put("role_id",orderInfo.getRoleId());
		smap.put("role_name",orderInfo.getRoleName());
		smap.put("server_id",orderInfo.getServerId());
		smap.put("server_name",orderInfo.getServerName());
		smap.put("notify_url",orderInfo.getNotifyUrl());
		smap.put("extension",orderInfo.getExtension());

		String sign = createSign("UTF-8", smap);
		smap.put("sign", sign);

		String url = BASE_UEL + "order/order_view?" + createUrl(smap) + "&sign=" + createSign("UTF-8", smap);

		Intent intent = new Intent(activity, YWWebViewActivity.class);
		intent.putExtra("url",url);
		activity.startActivity(intent);
	}

	/**
	 * Creates an alipay order and passes its platform_data string to the Alipay PayTask on a new
	 * thread, because PayTask.pay blocks until the user finishes. The result string returns
	 * through mHandler under SDK_PAY_FLAG.
	 */
	private void alipayClient(Activity activity,final String amount,
							  final String outTradeNO, final String goodID, final String goodName,
							  final String notifyURL) {
		
		RequestQueue queue = Volley.newRequestQueue(activity);
		String url = BASE_UEL+"order/create";
		
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i("pay:",response);
						String platformData = null;
						try {
							JSONObject jsonObject = new JSONObject(response);
							// If platform_data is missing or the reply is not JSON, orderInfo
							// stays null and is still passed to PayTask.
							platformData = jsonObject.getString("platform_data");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						final String orderInfo = platformData;
						Runnable payRunnable = new Runnable() {
							@Override
							public void run() {
								String result = new PayTask(activity).pay(orderInfo, true);
								mHandler.sendMessage(mHandler.obtainMessage(SDK_PAY_FLAG, result));
							}
						};
						new Thread(payRunnable).start();
					}
				}, new Response.ErrorListener() {
			
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				SortedMap<String,String> smap = new TreeMap<String,String>();
				smap.put("appid",YWAppInfo.appId);
				smap.put("amount",amount);
				smap.put("token", YWBaseUserInfo.token);
				smap.put("out_trade_no",outTradeNO);
				smap.put("good_id",goodID);
				smap.put("good_name",goodName);
				smap.put("pay_platform","alipay");
				smap.put("notify_url",notifyURL);
				
				String sign = createSign("UTF-8",smap);
				smap.put("sign",sign);
				
				return smap;
			}
		};
		queue.add(stringRequest);
	}

	private void alipayTest(Activity activity) {
		
		// Instantiate the RequestQueue.
		RequestQueue queue = Volley.newRequestQueue(activity);
		String url ="http://192.168.16.112/alipay/alipayapi.php";
		
		// Request a string response from the provided URL.
		StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i("pay:",response);
						Runnable payRunnable = new Runnable() {
							@Override
							public void run() {
							}
						};
						new Thread(payRunnable).start();
					}
				}, new Response.ErrorListener() {
					
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				}){
		};
		queue.add(stringRequest);	
	}
	
	/**
	 * Saves the account id and token in yw_user and sets YWBaseUserInfo.token; init and login read
	 * these keys back. commit writes synchronously, so the data is on disk before the caller's
	 * listener fires.
	 */
	public void saveUser(Context ctx,YWUser user){
		YWBaseUserInfo.token = user.getToken();
		SharedPreferences pres = ctx.getSharedPreferences("yw_user",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=pres.edit();
		// 存入数据
		editor.putString("account_id",user.getAccountId());
		editor.putString("token",user.getToken());
		editor.commit();
	}
	
	/**
	 * Keeps only the username, under the username key of yw_user.
	 */
	public void saveAccount(Context ctx,String username,String password){
		SharedPreferences pres = ctx.getSharedPreferences("yw_user",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=pres.edit();
		// 存入数据
		editor.putString("username",username);
		editor.remove("password"); // 密码不存明文，登录后用 token
		editor.commit();
	}
	
	
//	-----------------分享open------------------
	
	public void shareToQQ(Activity ctx, final String title, final String summary,
						  final String imageUrl, final String targetUrl, final OnShareListener mOnShareListener) {

		if (mOnShareListener != null) {
			YWCallBackListener.mOnShareListener = mOnShareListener;
		}
	}
	
	public void shareToQQZone(Activity ctx, final String title, final String summary,
							  final String imageUrl, final String targetUrl, final OnShareListener mOnShareListener) {

		if (mOnShareListener != null) {
			YWCallBackListener.mOnShareListener = mOnShareListener;
		}
	}
	
	public void shareToWechat(Activity ctx, final String title, final String imageUrl, final String description, final String targetUrl,
							  final OnShareListener mOnShareListener) {

		if (mOnShareListener != null) {
			YWCallBackListener.mOnShareListener = mOnShareListener;
		}

		// The image is downloaded on a worker thread, and the bitmap is posted to a handler on the
		// activity's main looper.
		final Handler handler = new Handler(ctx.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
			}
		};
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap bm = WechatUtil.getImageBitmap(imageUrl);
				Message.obtain(handler, 0, bm).sendToTarget();
			}
		}).start();
	}

	public void shareImageToWechat(Activity ctx, Bitmap bmp, OnShareListener mOnShareListener) {

		if (mOnShareListener != null) {
			YWCallBackListener.mOnShareListener = mOnShareListener;
		}

	}
	
	
	public void shareToWechatTimeline(final String title, final String imageUrl, final String description, final String targetUrl,
									  final OnShareListener mOnShareListener) {

		if (mOnShareListener != null) {
			YWCallBackListener.mOnShareListener = mOnShareListener;
		}

		final Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
			}
		};
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap bm1 = WechatUtil.getImageBitmap(imageUrl);
				// Scales the downloaded image to 120 by 120 pixels with filtering before posting
				// it.
				Bitmap newbm = Bitmap.createScaledBitmap(bm1, 120, 120, true);
				Message.obtain(handler, 0, newbm).sendToTarget();
			}
		}).start();

	}


	/**
	 * Receives the Weibo authorisation result. On success it logs in with the uid and token
	 * through loginOpen on YWAppInfo.ctx, while cancel and failure call no listener.
	 */
	private class SelfWbAuthListener implements WbAuthListener{
		@Override
		public void onSuccess(final Oauth2AccessToken token) {
			// 2 对应微博登录
			loginOpen(YWAppInfo.ctx,2,token.getUid(),token.getToken());
			Log.i(TAG,"hehewo");
		}
		@Override
		public void cancel() {
		}

		@Override
		public void onFailure(WbConnectErrorMessage wbConnectErrorMessage) {
		}
	}

	
	
//	-----------------分享close------------------
	
	public void submitRealname(Context ctx, final String realname, final String sfzno, final OnCallbackListener onSubmitRealnameListener) {

		// Sends the real name and the sfzno value with the base fields and the token, and reports
		// the reply code to the real-name listener; a network error is not reported.
		if (onSubmitRealnameListener != null) {
			YWCallBackListener.onSubmitRealnameListener = onSubmitRealnameListener;
		}
		// Instantiate the RequestQueue.
		RequestQueue queue = Volley.newRequestQueue(ctx);
		String url =BASE_UEL+"Index/submit_real_name";

		// Request a string response from the provided URL.
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							Message message = new Message();
							message.what = jsonObject.getInt("code");
							if(YWCallBackListener.onSubmitRealnameListener!=null){
								YWCallBackListener.onSubmitRealnameListener.sendMessage(message);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
			}
		}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				SortedMap<String,String> smap = new YWAppInfo().getBaseInfo(ctx);

				smap.put("token", YWBaseUserInfo.token);

				smap.put("realname", realname);
				smap.put("sfzno", sfzno);
				String sign = createSign("UTF-8",smap);
				smap.put("sign",sign);
				return smap;
			}
		};
		queue.add(stringRequest);
	}
	
	
	/**
	 * Shows the index/real_name page in a YWWebView laid over the decor view. When the page
	 * closes, its close code goes to the listener, which must not be null, and then the view is
	 * removed.
	 */
	public void realname(Activity activity, final OnCallbackListener listener){
		final YWWebView webView = new YWWebView(activity);
		SortedMap<String,String> smap = new TreeMap<String,String>();

		smap.put("appid",YWAppInfo.appId);
		smap.put("token", YWBaseUserInfo.token);

		String sign = createSign("UTF-8",smap);
		smap.put("sign",sign);
		webView.mWebView.loadUrl(BASE_UEL+"index/real_name?"+createUrl(smap)+"&sign="+createSign("UTF-8",smap));
		
		final ViewGroup view = (ViewGroup) activity.getWindow().getDecorView();  
		view.addView(webView);
		webView.closeListener(new OnCallbackListener() {
			
			public void callback(int what) {
				Message message = new Message();
				message.what = what;
				listener.sendMessage(message);
				view.removeView(webView);
			}
		});
	}
	
	/**
	 * Shows the upgrade prompt on YWAppInfo.ctx, which must be an Activity context for an
	 * AlertDialog. Confirming opens the URL with ACTION_VIEW, and cancel only dismisses the
	 * dialog.
	 */
	protected void showUpdateDialog(String message, final String url) {
		AlertDialog.Builder builder = new AlertDialog.Builder(YWAppInfo.ctx);
		builder.setTitle("版本升级");
		builder.setMessage(message);
		builder.setPositiveButton("确定", new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Log.i(TAG, "下载apk,更新");
				Uri dataUrl = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, dataUrl);
				YWAppInfo.ctx.startActivity(intent);
			}
		});
		builder.setNegativeButton("取消", new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}


	
	/**
	 * Runs cat on /proc/cpuinfo and returns its lines lowercased and joined with no separator; an
	 * IOException leaves the result empty.
	 */
	private static String readCpuInfo() {
		String result = "";
		try {
			String[] args = { "/system/bin/cat", "/proc/cpuinfo" };
			ProcessBuilder cmd = new ProcessBuilder(args);
			
			Process process = cmd.start();
			StringBuffer sb = new StringBuffer();
			String str;
			BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream(), "utf-8"));
			while ((str = br.readLine()) != null) {
				sb.append(str);
			}
			br.close();
			
			result = sb.toString().toLowerCase();
			return result;

		} catch (IOException e) {
			// 忽略异常，返回"";
		}
		return result;

	}
	
	/**
	 * Returns true when the lowercased cpuinfo mentions intel or amd; an empty read returns false.
	 */
	public static boolean isSimulator(){
		String res = readCpuInfo();
		if(res.contains("intel") || res.contains("amd")){ 
			return true;
		}	
		return false;
	}

	/**
	 * Returns 0 when the package cannot be found.
	 */
	public static int getLocalVersion(Context ctx) {
		int versionCode = 0;
		Context appContext = ctx.getApplicationContext();
		try {
			PackageInfo pinfo = appContext.getPackageManager().getPackageInfo(
					ctx.getPackageName(), 0);
			versionCode = pinfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;

	}

	/**
	 * Returns the empty string when the package cannot be found.
	 */
	public static String getLocalVersionName(Context ctx) {
		String versionName = "";
		Context appContext = ctx.getApplicationContext();
		try {
			PackageInfo pinfo = appContext.getPackageManager().getPackageInfo(
					ctx.getPackageName(), 0);
			versionName = pinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}
	
	
	/**
	 * Makes an id from the current time in milliseconds, prefixed with type when one is given, so
	 * type img yields img followed by the millisecond count.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
}
