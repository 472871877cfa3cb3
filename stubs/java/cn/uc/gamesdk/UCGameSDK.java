/*
 * Stand-in for UC's game SDK, a sign-in and billing service that can't be had here.
 * Each call is reported as one Log line under "UCGameSDK" that begins with the method's name.
 * Init holds for the activity it was given, so each launch starts uninitialised and without a
 * session; pay answers unpaid (-500, the pay view closed).
 */
package cn.uc.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import org.json.JSONObject;

import java.util.UUID;

public class UCGameSDK {
	private static final String TAG = "UCGameSDK";
	private static final UCGameSDK sdk = new UCGameSDK();

	private UCCallbackListener<String> logoutListener;
	private Context initContext;
	private String sid;

	public static UCGameSDK defaultSDK() {
		return sdk;
	}

	private static void check(UCCallbackListener<?> listener) throws UCCallbackListenerNullException {
		if (listener == null) {
			throw new UCCallbackListenerNullException();
		}
	}

	public void setLogoutNotifyListener(UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		check(listener);
		logoutListener = listener;
	}

	public void setOrientation(UCOrientation orientation) {
		Log.i(TAG, "setOrientation " + orientation);
	}

	public void initSDK(Context context, UCLogLevel level, boolean debug, GameParamInfo info,
			UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		check(listener);
		Log.i(TAG, "initSDK cpId=" + info.getCpId() + " gameId=" + info.getGameId());
		sid = null;
		if (info.getCpId() > 0 && info.getGameId() > 0) {
			initContext = context;
			listener.callback(0, "init succeeded");
		} else {
			initContext = null;
			listener.callback(-100, "bad cpId or gameId");
		}
	}

	public void login(Context context, UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		check(listener);
		if (context != initContext) {
			Log.i(TAG, "login refused: not initialised");
			listener.callback(-10, "not initialised");
			return;
		}
		sid = UUID.randomUUID().toString();
		Log.i(TAG, "login sid=" + sid);
		listener.callback(0, "login succeeded");
	}

	public String getSid() {
		return sid;
	}

	public void logout() throws UCCallbackListenerNullException {
		check(logoutListener);
		Log.i(TAG, "logout sid=" + sid);
		sid = null;
		logoutListener.callback(0, "logged out");
	}

	public void pay(Context context, PaymentInfo info, UCCallbackListener<OrderInfo> listener)
			throws UCCallbackListenerNullException {
		check(listener);
		Log.i(TAG, "pay amount=" + info.getAmount() + " roleId=" + info.getRoleId() + " cpOrder="
				+ info.getTransactionNumCP());
		listener.callback(-500, null);
	}

	public void enterUserCenter(Context context, UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException {
		check(listener);
		Log.i(TAG, "enterUserCenter");
	}

	public void submitExtendData(String type, JSONObject data) {
		Log.i(TAG, "submitExtendData " + type + " " + data);
	}

	public void createFloatButton(Activity activity, UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException, UCFloatButtonCreateException {
		check(listener);
		Log.i(TAG, "createFloatButton");
	}

	public void showFloatButton(Activity activity, double x, double y, boolean visible) {
		Log.i(TAG, "showFloatButton x=" + x + " y=" + y + " visible=" + visible);
	}

	public void destoryFloatButton(Activity activity) {
		Log.i(TAG, "destoryFloatButton");
	}

	public void exitSDK(Activity activity, UCCallbackListener<String> listener) {
		Log.i(TAG, "exitSDK");
		listener.callback(-702, "exit confirmed");
	}
}
