/*
 * Activity that connects the UC game SDK to the game. In onCreate it registers a logout listener
 * and portrait orientation with UCGameSDK, then gives SDKFunction this context, a Handler and the
 * init, login and pay listeners, and only then calls super.onCreate. The listeners turn SDK status
 * codes into PlatformFunc events, each posted through runOnGLThread. Login state lives in the
 * shared UCConstant instance. isInitSuccess decides whether Back goes through the SDK exit flow.
 */
package com.raldador.ko.uc;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCFloatButtonCreateException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.info.OrderInfo;

import com.dataeye.DCAgent;
import com.raldador.ko.PlatformFunc;
import com.raldador.ko.SDKFunction;
import com.raldador.ko.ko;
import com.dalrelia.ko.uc.R;

import org.json.JSONException;
import org.json.JSONObject;

public class KOForUC extends ko{

	/**
	 * The tag comes from SDKFunction's class name, so log lines from this activity carry
	 * SDKFunction's tag.
	 */
	private static String TAG = SDKFunction.class.getSimpleName();

	/**
	 * Set to true on the GL thread after init code 0 and read in onBackPressed; until then Back
	 * uses the default handling.
	 */
	private boolean isInitSuccess = false;

	/**
	 * Shared by the login and logout listeners through its isLogin flag.
	 */
	UCConstant ucConstant = new UCConstant();

	/**
	 * 退出登录回调的监听
	 */
	UCCallbackListener<String> logoutListener = new UCCallbackListener<String>() {

		@Override
		public void callback(int statuscode, final String data) {
			// Code 0 clears the login flag and posts a logout event with an empty payload; other
			// codes are ignored.
			switch (statuscode) {
			case 0:
				Log.v(TAG, "login LOGIN_EXIT");
				ucConstant.isLogin = false;
				if (!ucConstant.isLogin) {
					//发送退出登录事件
					runOnGLThread(new Runnable() {

						@Override
						public void run() {
							PlatformFunc.onPlatformLoginOut("");
						}
					});
				}

				break;
			default:
				break;
			}
		}
	};

	/**
	 * SDK初始化的监听
	 */
	UCCallbackListener<String> initListener = new UCCallbackListener<String>() {

		@Override
		public void callback(int statuscode, String data) {
			Log.v(TAG, "msg " + data);
			// Code 0 posts the init-success event and then sets isInitSuccess in the same
			// runnable; -100 opens the retry/quit dialog; other codes are only logged.
			switch (statuscode) {
			case 0:
				Log.v(TAG, "init succeeded");
				runOnGLThread(new Runnable() {

					@Override
					public void run() {

						PlatformFunc.onPlatformInitSuccess("");
						isInitSuccess = true;
					}
				});
				break;
			case -100:
				Log.v(TAG, "Failed initing UC game sdk, code=" + statuscode + ", msg=" + data);
				ucInitFailDialog();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * sdk float menu的监听
	 */
	UCCallbackListener<String> floatMenuListener = new UCCallbackListener<String>() {

		@Override
		public void callback(int statuscode, final String data) {
			// Every status code is ignored; the listener is needed because createFloatButton takes
			// it.
			switch (statuscode) {
			default:
				break;
			}
		}
	};

	/**
	 * SDK登录的监听
	 */
	UCCallbackListener<String> loginListener = new UCCallbackListener<String>() {
		@Override
		public void callback(int statuscode, String data) {
			Log.v(TAG, "loginListener msg " + data);
			// Code 0 records the login and forwards the sid, -600 may report a logout, and every
			// other code reports a login failure.
			switch (statuscode) {
			case 0:
				/**
				 * 登录成功
				 */
				Log.v(TAG, "login SUCCESS");
				ucConstant.isLogin = true;
				// Float button errors are only printed, so the login-success event below is still
				// sent if the button cannot be created.
				try {
					// 创建悬浮按钮
					UCGameSDK.defaultSDK().createFloatButton(KOForUC.this, floatMenuListener);
					// 显示悬浮按钮
					UCGameSDK.defaultSDK().showFloatButton(KOForUC.this, 100.0, 30.0, true);
				} catch (UCCallbackListenerNullException e1) {
					e1.printStackTrace();
				} catch (UCFloatButtonCreateException e1) {
					e1.printStackTrace();
				}
				Log.v(TAG, "login sid " + UCGameSDK.defaultSDK().getSid());

				//发送登录成功的消息，sid作为密码传给游戏
				runOnGLThread(new Runnable() {
					@Override
					public void run() {
						// The payload is {"user":"uc","password":"<sid>"}; the sid is joined to an
						// empty string, so a null sid becomes the text "null".
						JSONObject jsonObj = new JSONObject();
						try {
							jsonObj.put("user","uc");
							jsonObj.put("password", ""+UCGameSDK.defaultSDK().getSid());
						} catch (JSONException e) {
							e.printStackTrace();
						}
						PlatformFunc.onPlatformLoginSuccess(jsonObj.toString());
					}
				});
				
				break;
			case -600:
				/**
				 * 退出登录流程，未登录时通知游戏
				 */
				Log.v(TAG, "login LOGIN_EXIT");
				// The logout event is sent only when no login is recorded.
				if (!ucConstant.isLogin) {
					//发送退出登录事件
					runOnGLThread(new Runnable() {
						@Override
						public void run() {
							PlatformFunc.onPlatformLoginOut("");
						}
					});
				}
				break;

			default:
				Log.v(TAG, "登陆失败");

				//发送登录失败事件
				runOnGLThread(new Runnable() {

					@Override
					public void run() {
						PlatformFunc.onPlatformLoginFailed("");
					}
				});
				break;
			}
		}
	};

	/**
	 * SDK支付回调的监听
	 */

	UCCallbackListener<OrderInfo> payCallbackListener = new UCCallbackListener<OrderInfo>() {

		@Override
		public void callback(int statuscode, OrderInfo data) {
			// Only -500 is handled, by telling the game to close its view with argument 1; other
			// pay results are ignored.
			switch (statuscode) {
			case -500:
				runOnGLThread(new Runnable() {

					@Override
					public void run() {
						PlatformFunc.onPlatformViewClose(1);
					}
				});
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// If setLogoutNotifyListener throws, the exception is only printed and setOrientation is
		// skipped.
		try {
			/**
			 * 设置退出登录通知监听
			 */
			UCGameSDK.defaultSDK().setLogoutNotifyListener(logoutListener);

			/**
			 * 设置横竖屏
			 */
			UCGameSDK.defaultSDK().setOrientation(UCOrientation.PORTRAIT);
		} catch (UCCallbackListenerNullException e) {
			e.printStackTrace();
		}

		SDKFunction.setContext(this);
		// A Handler made here is bound to the thread that runs onCreate.
		SDKFunction.setMainHandler(new Handler());
		SDKFunction.setInitListener(initListener);
		SDKFunction.setLoginListener(loginListener);
		SDKFunction.setPayListener(payCallbackListener);

		super.onCreate(savedInstanceState);
		// The runtime class name is used, so a subclass records its own name.
		mActivityClassName = this.getClass().getName();

		//推送图标
		mNotifyIcon = R.drawable.ic_launcher;
	}

	@Override
	protected void onDestroy() {
		// The float button created at login is removed after the superclass has finished its
		// teardown.
		super.onDestroy();

		/**
		 * 销毁悬浮按钮
		 */
		UCGameSDK.defaultSDK().destoryFloatButton(this);
	}

	/**
	 * SDK退出
	 */
	private void ucSdkExit() {
		UCGameSDK.defaultSDK().exitSDK(this, new UCCallbackListener<String>() {
			@Override
			public void callback(int statuscode, String data) {
				// -703 does nothing and the game keeps running; -702 notifies, removes the float
				// button and ends the process.
				if (-703 == statuscode) {
				} else if (-702 == statuscode) {

					gamenNotify();
					/**
					 * 销毁悬浮按钮
					 */
					UCGameSDK.defaultSDK().destoryFloatButton(KOForUC.this);

					android.os.Process.killProcess(android.os.Process.myPid()); // 结束进程
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Before init succeeds, the SDK exit flow is skipped.
		if (isInitSuccess) {
			ucSdkExit();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * sdk 初始化失败
	 */
	protected void ucInitFailDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.sdk_init_fail_text);
		builder.setTitle(R.string.sdk_init_fail_title);
		
		builder.setPositiveButton(R.string.sdk_init_fail_retry, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				SDKFunction.showPlatformInitView();
			}
		});
		
		builder.setNegativeButton(R.string.sdk_init_fail_exist, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				//退出进程前通知DCAgent
				DCAgent.onKillProcessOrExit();
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});
		
		builder.create().show();
	}
}
