/*
 * Bridges game requests to the UC game SDK. Static setters store the activity, a main-thread
 * Handler and the init, login and pay listeners, and most show methods post their SDK call to that
 * handler with a 100 ms delay. setMainHandler must run before any posting method, and setContext
 * before the posted calls run, since both fields are read without checks. Payment requests arrive
 * as JSON and are mapped to a PaymentInfo before posting. An extension call named "submitData"
 * forwards role data to the SDK.
 */
package com.raldador.ko;

import android.os.Handler;
import android.util.Log;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import com.raldador.ko.uc.UCConstant;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKFunction {
	private static String TAG = SDKFunction.class.getSimpleName();
	private static ko mContext = null;
	private static Handler mMainHandler = null;
	
	/**
	 * Each posted runnable reads these fields when it runs, not when it is posted, so the listener
	 * in effect is whichever is set at that moment.
	 */
	private static UCCallbackListener<String> initListener = null;
	private static UCCallbackListener<String> loginListener = null;
	private static UCCallbackListener<OrderInfo> payListener = null;
	
	/**
	 * 设置SDK 初始化回调
	 * @param initCallbackListener
	 */
    public static void setInitListener(UCCallbackListener<String> initCallbackListener) {
    	initListener = initCallbackListener;
    }

	/**
	 * 设置SDK 登陆后回调
	 * @param loginCallbackListener
	 */
    public static void setLoginListener(UCCallbackListener<String> loginCallbackListener) {
    	loginListener = loginCallbackListener;
    }

	/**
	 * 设置SDK 支付完成后回调
	 * @param payCallbackListener
	 */
    public static void setPayListener(UCCallbackListener<OrderInfo> payCallbackListener) {
    	payListener = payCallbackListener;
    }

	public static void setContext(ko context){
		mContext = context;
	}
	public static void setMainHandler(Handler mainHandler){
		mMainHandler = mainHandler;
	}
	
	public static void showPlatformInitView() {
		Log.v(TAG, "java jni showPlatformLoginView");
		mMainHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					Log.v(TAG, "UCGameSDK call login");	
					UCConstant c = new UCConstant();
					// A new UCConstant is built on every init to supply the debug flag and the gpi
					// value, while the log level is fixed at DEBUG.
					UCGameSDK.defaultSDK().initSDK(mContext, UCLogLevel.DEBUG, c.isDebug, c.gpi, initListener);
				} catch (UCCallbackListenerNullException e) {
					e.printStackTrace();
				}
			}
		}, 100);
		return;
	}
	
	public static void showPlatformLoginView() {
		Log.v(TAG, "java jni showPlatformLoginView");
		mMainHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					Log.v(TAG,"UCGameSDK call login");					
					UCGameSDK.defaultSDK().login(mContext, loginListener);
				} catch (UCCallbackListenerNullException e) {
					e.printStackTrace();
				}
			}
		}, 100);
		return;
	}	

	public static void showPlatformLoginOutView() {
		mMainHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					UCGameSDK.defaultSDK().logout();
				} catch (UCCallbackListenerNullException e) {
					e.printStackTrace();
				}
			}
		}, 100);
		return;
	}

	public static void showPlatformRechargeView(String paymentInfo) {
		Log.i(TAG, paymentInfo);

		// Declared final so the posted runnable can capture it; it is filled before posting.
		final PaymentInfo info = new PaymentInfo();
		try {
			// Expects the keys customInfo, playerId, roleName, price, roleLevel and cpOrder; if
			// any is missing, the fields set before it stay and the pay call is still posted.
			JSONObject paymentInfoJson = new JSONObject(paymentInfo);
			info.setCustomInfo(paymentInfoJson.getString("customInfo"));
			info.setRoleId(paymentInfoJson.getString("playerId"));
			info.setRoleName(paymentInfoJson.getString("roleName"));
			// The price arrives in hundredths of the currency unit, so "price": 600 becomes an
			// amount of 6.0.
			info.setAmount((float) (paymentInfoJson.getDouble("price") / 100.0));
			info.setGrade(paymentInfoJson.getString("roleLevel"));
			info.setTransactionNumCP(paymentInfoJson.getString("cpOrder"));
		} catch (JSONException e1) {
			e1.printStackTrace();
			Log.i(TAG, e1.getMessage());
		}

		mMainHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					UCGameSDK.defaultSDK().pay(mContext, info, payListener);
				} catch (UCCallbackListenerNullException e) {
					e.printStackTrace();
				}
			}
		}, 100);
		return;
	}

	public static void showPlatformCenterView() {
		// Runs immediately on the calling thread, unlike the posted calls.
		ucSdkEnterUserCenter();
		return;
	}

	/**
	 * Always returns an empty JSON object "{}". The name is matched without regard to case, so
	 * "SUBMITDATA" also submits, and any other name does nothing.
	 */
	public static String dealPlatformExtensionFunction(String funcName, String funParam)	{
		JSONObject JsonResult = new JSONObject();
		if(funcName.equalsIgnoreCase("submitData")) {
			submitExtendData(funParam);
		}
		return JsonResult.toString();
	}
		
	/**
	 * 提交角色扩展数据功能
	 * 报备游戏服的角色信息
	 * @param plyerInfo 玩家信息 (JSON)
	 */
	public static void submitExtendData(String plyerInfo) {
		try {
			final JSONObject jsonExData = new JSONObject(plyerInfo);
			// Role data is always reported under the fixed type "loginGameRole"; a JSON parse
			// error or SDK exception skips the success log and is printed by the catch below.
			UCGameSDK.defaultSDK().submitExtendData("loginGameRole", jsonExData);// 通知UC角色登录信息
			Log.e("UCGameSDK", "提交游戏扩展数据功能调用成功");
		} catch (Exception e) {
			e.printStackTrace();
		}
	};

	/**
	 * 进入平台/用户中心
	 */
	public static void ucSdkEnterUserCenter() {
		try {
			// The user-center result is ignored, so the game gets no notice when the center
			// closes.
			UCGameSDK.defaultSDK().enterUserCenter(mContext, new UCCallbackListener<String>()
			{
				@Override
				public void callback(int statuscode, String data) {
					// 不处理用户中心的返回状态
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
