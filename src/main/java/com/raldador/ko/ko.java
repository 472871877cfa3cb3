/*
 * Main Cocos2d-x activity. Before the engine starts, it applies pending native library updates
 * from the app's files directory, deletes downloaded libraries whose code version is not newer
 * than the package, and then loads cocos2d, extension and kogame from updated files or from the
 * APK. It keeps the screen on, configures DataEye analytics and re-hides the system bars whenever
 * focus returns. Local reminders are scheduled with AlarmManager in onStop and on confirmed exit,
 * using delays obtained from native code, and are cancelled in onStart. Both paths must build
 * identical intents for cancellation to match.
 */
package com.raldador.ko;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.dataeye.DCAgent;
import com.raldador.kolibproj.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.util.Calendar;

import org.apache.http.util.EncodingUtils;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONException;
import org.json.JSONObject;

public class ko extends Cocos2dxActivity
{

	private static final String TAG = "ko";

	private Cocos2dxGLSurfaceView glSurfaceView;

	/**
	 * Nothing in this class sets these two fields, so gamenNotify returns early unless a subclass
	 * assigns both.
	 */
	protected String mActivityClassName = null;
	protected int mNotifyIcon = 0; // 设置你app的icon

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The context is set first because checkPackage and loadLib use JNIFunc helpers.
		// checkPackage must run before loadLib so that stale libraries are deleted and never
		// loaded, and both run before super.onCreate starts the engine.
		JNIFunc.setContext(this);
		checkPackage();
		loadLib();
		super.onCreate(savedInstanceState);

		// 常亮
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		DCAgent.setDebugMode(false);
		// Analytics data is uploaded every 180 seconds.
		DCAgent.setUploadInterval(180); // 3分钟上传一次
		DCAgent.setReportMode(2);
		DefNotifyManager.getInstance(this.getApplicationContext()).init();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		DCAgent.onResume(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		DCAgent.onPause(this);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// onStart clears the reminders that onStop scheduled, so alarms only fire while the game
		// is not visible.
		gamenNotifyCancal();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		gamenNotify();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView()
	{
		glSurfaceView = new Cocos2dxGLSurfaceView(this);
		hideSystemUI();
		// Requests an RGB565 surface with no alpha, a 16-bit depth buffer and an 8-bit stencil
		// buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		return glSurfaceView;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		// The bars can reappear after a dialog or system overlay, so the immersive flags are
		// applied again on each focus gain.
		if (hasFocus)
		{
			hideSystemUI();
		}
	}

	@SuppressLint("NewApi")
	private void hideSystemUI()
	{
		Log.e("iiiii", "hideSystemUI");
		// Below KitKat nothing is hidden and the system bars stay visible.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			glSurfaceView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LOW_PROFILE);
		}
	}

	@Override
	public void onBackPressed()
	{
		dialog();
	}

	private void loadLib()
	{
		String filePath = getFilesDir().getAbsolutePath();
		File fPath = new File(filePath);
		File[] soUpdateList = fPath.listFiles(new FilenameFilter()
		{
			public boolean accept(File dir, String filename)
			{
				return filename.contains(".so.tmp");
			}
		});
		if (soUpdateList.length > 0)
		{
			for (int iUpdate = 0; iUpdate < soUpdateList.length; iUpdate++)
			{
				File fUpdateObject = soUpdateList[iUpdate];
				// Cuts the path at the first ".tmp", so ".../files/libkogame.so.tmp" becomes
				// ".../files/libkogame.so".
				String soFileName = fUpdateObject.getAbsolutePath().substring(0,
						fUpdateObject.getAbsolutePath().indexOf(".tmp"));

				// The old file is deleted before the rename, so the pending update takes the
				// installed file's name.
				JNIFunc.deleteFileOnExist(soFileName);
				JNIFunc.renameFile(fUpdateObject.getAbsolutePath(), soFileName);
			}
		}

		// This listing is taken after the renames, so just-applied updates are included while
		// leftover ".so.tmp" files are excluded.
		File[] soList = fPath.listFiles(new FilenameFilter()
		{
			public boolean accept(final File dir, final String name)
			{
				if (name.contains(".so.tmp"))
				{
					return false;
				}
				else
				{
					if (name.contains(".so"))
					{
						return true;
					}
					else
					{
						return false;
					}
				}
			}
		});

		// The three libraries are loaded in this fixed order, each from files if present or else
		// from the APK.
		checkSoExistAndLoad(soList, "cocos2d");
		checkSoExistAndLoad(soList, "extension");
		checkSoExistAndLoad(soList, "kogame");
	}

	private boolean checkSoExistAndLoad(File[] soList, String sLibName)
	{
		boolean ret = false;
		for (int i = 0; i < soList.length; i++)
		{
			File soFile = soList[i];
			// Matching is by substring, so "libkogame.so" satisfies "kogame". When several names
			// match, the listing order decides which file loads.
			if (soFile.getName().contains(sLibName))
			{
				Log.i(TAG, "load update lib -->" + sLibName);
				System.load(soFile.getAbsolutePath());
				ret = true;
				break;
			}
		}
		if (!ret)
		{
			Log.w(TAG, "load default lib -->" + sLibName);
			// Falls back to the library bundled with the APK.
			System.loadLibrary(sLibName);
		}
		// loadLib ignores this result.
		return ret;
	}

	private void checkPackage()
	{
		// 本地版本
		String strSdVersion = "1.0.0";
		File verFile = new File(JNIFunc.getUpdateFilePath() + "sdVersion");
		try
		{
			BufferedReader sdVersionFileReader = new BufferedReader(new FileReader(
					verFile));
			String line = sdVersionFileReader.readLine();
			sdVersionFileReader.close();
			if (line != null)
				strSdVersion = line;
			Log.i(TAG, "local version = " + strSdVersion);
		}
		catch (Exception e)
		{
			Log.e(TAG, "load version file failed!");
		}
		int[] sdVersion = getVersion(strSdVersion);

		// 包内版本
		String strPkgVersion = JNIFunc.getApplicationVersion();
		Log.i(TAG, "package version = " + strPkgVersion);
		int[] pkgVersion = getVersion(strPkgVersion);

		// 如果本地版本提供的代码版本小于等于包内的代码版本，则删除本地代码
		if (sdVersion[1] <= pkgVersion[1])
		{
			Log.w(TAG, "local lib is out of time!");
			deleteCode(); // 发现是旧代码，删除本地代码
		}
	}

	private int[] getVersion(String strVersion)
	{
		int sdPackageVersion = 1; // 主版本
		int sdCodeVersion = 0; // 代码版本
		int sdResVersion = 0; // 资源版本

		// "1.3.7" yields [1, 3, 0]. The third slot is always 0, and a string with no dot such as
		// "2" yields the defaults [1, 0, 0].
		String[] arrVerStr = strVersion.split("\\.");
		if (arrVerStr.length >= 2)
		{
			sdPackageVersion = Integer.valueOf(arrVerStr[0].trim());
			sdCodeVersion = Integer.valueOf(arrVerStr[1].trim());
		}
		else
		{
			Log.e(TAG, "strVersion is not right!");
		}

		int[] arrVersion = new int[3];
		arrVersion[0] = sdPackageVersion;
		arrVersion[1] = sdCodeVersion;
		arrVersion[2] = sdResVersion;
		return arrVersion;
	}

	// 删除本地代码
	private void deleteCode()
	{
		String filePath = getFilesDir().getAbsolutePath();
		// Installed and pending libraries are both removed, so loadLib then loads only the APK
		// copies.
		File soOldlist[] = new File(filePath).listFiles(new FilenameFilter()
		{
			public boolean accept(final File dir, final String name)
			{
				if (name.contains(".so.tmp"))
				{
					return false;
				}
				else
				{
					if (name.contains(".so"))
					{
						return true;
					}
					else
					{
						return false;
					}
				}
			}
		});

		File soNewlist[] = new File(filePath).listFiles(new FilenameFilter()
		{
			public boolean accept(final File dir, final String name)
			{
				return name.contains(".so.tmp");
			}
		});

		for (int i = 0; i < soOldlist.length; i++)
		{
			JNIFunc.deleteFileOnExist(soOldlist[i].getAbsolutePath());
		}
		for (int i = 0; i < soNewlist.length; i++)
		{
			JNIFunc.deleteFileOnExist(soNewlist[i].getAbsolutePath());
		}
	}

	/*
	 * 弹出确认框
	 */
	protected void dialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.exit_dialog_message);
		builder.setTitle(R.string.exit_dialog_title);
		builder.setPositiveButton(R.string.exit_dialog_ok,
				new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						// Reminders are scheduled here because killing the process skips onStop.
						gamenNotify();
						dialog.dismiss();
						// Analytics are flushed before the process is killed.
						DCAgent.onKillProcessOrExit();
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				});
		builder.setNegativeButton(R.string.exit_dialog_cancal, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	protected void gamenNotify()
	{

		if (mActivityClassName == null || mNotifyIcon == 0)
			return;

		// Returns the isHaveAccount value from the LocalValue file; 0 disables all reminders.
		int notify = loadConfig();
		if (notify == 0)
			return;

		for (int i = 0; i < DefNotifyManager.getInstance(this.getApplicationContext())._num; i++)
		{
			DefNotify iter = DefNotifyManager.getInstance(this.getApplicationContext()).xdNotifyList.get(i);

			try
			{
				JSONObject val = new JSONObject();
				val.put("id", iter._id);
				// Sends request 1 with {"id": n} to native code. The reply is read as JSON whose
				// "time" array holds delays in seconds.
				String ret = PlatformFunc.transformExtDataJ2C(1, val.toString()); // 获取推送时间

				JSONObject res = new JSONObject(ret);

				if (!res.isNull("time"))
				{
					int len = res.getJSONArray("time").length();
					if (len <= 0)
					{
						continue;
					}
					// 循环每一次推送
					for (int j = 0; j < len; j++)
					{
						int iOne = res.getJSONArray("time").getInt(j);
						// Converts hours to seconds; an _interval of 24 repeats every 86400
						// seconds.
						int repeat = iter._interval * 3600;
						// 使用AlarmManager定时发送广播
						Intent intent = new Intent(this.getApplicationContext(), NotifyReceiver.class);
						Bundle bundle = new Bundle();
						bundle.putString("mActivityClassName", mActivityClassName);
						bundle.putInt("mNotifyIcon", mNotifyIcon);
						bundle.putInt("id", iter._id);
						intent.putExtras(bundle);
						// Package name plus "." plus id keeps each notification's intents
						// distinct, because PendingIntent matching compares the action but not the
						// extras.
						intent.setAction(this.getApplicationContext().getPackageName() + "." + iter._id);

						Log.i("notify","send intent:"+intent.getAction());

						AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
						// Request code j gives each delay of one notification its own
						// PendingIntent. gamenNotifyCancal relies on these codes starting at 0 and
						// running without gaps.
						PendingIntent sender = PendingIntent.getBroadcast(this, j, intent, 0); // 每次推送一个

						//当确保唯一性后，改消息添加时应该把已经在队列中的通知cancel
						alarmManager.cancel(sender);

						Calendar calendar = Calendar.getInstance();
						if (iter._interval > 0)
						{
							alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
									calendar.getTimeInMillis() + iOne * 1000, repeat * 1000, sender);
						}
						else
						{
							alarmManager
									.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() + iOne * 1000, sender);
						}
					}
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
	}

	protected void gamenNotifyCancal()
	{
		NotificationManager mNotificationManager = (NotificationManager) this.getApplicationContext()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Removes any reminder notifications already shown.
		mNotificationManager.cancelAll();

		for (int i = 0; i < DefNotifyManager.getInstance(this.getApplicationContext())._num; i++)
		{
			DefNotify iter = DefNotifyManager.getInstance(this.getApplicationContext()).xdNotifyList.get(i);
			Intent intent = new Intent(this.getApplicationContext(), NotifyReceiver.class);
			Bundle bundle = new Bundle();
			bundle.putString("mActivityClassName", mActivityClassName);
			bundle.putInt("mNotifyIcon", mNotifyIcon);
			bundle.putInt("id", iter._id);
			intent.putExtras(bundle);
			// 与gamenNotify中相同的action，才能匹配到已设置的alarm
			intent.setAction(this.getApplicationContext().getPackageName() + "." + iter._id);
			AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			PendingIntent sender;

			// 如果alarm存在，就cancel（每次推送一个）。
			for (int j = 0; (sender = PendingIntent.getBroadcast(this, j, intent, PendingIntent.FLAG_NO_CREATE)) != null; j++)
				alarmManager.cancel(sender);
		}
	}

	// 读取本地配置文件
	private JSONObject localValue = null;

	private int loadConfig()
	{
		int isHaveAccount = 0;
		try
		{
			// When the file is missing, readFile returns "" and parsing it throws a caught
			// JSONException, so the result stays 0 and no reminders are set.
			localValue = new JSONObject(readFile("LocalValue"));
			if (localValue.has("isHaveAccount"))
				isHaveAccount = localValue.getInt("isHaveAccount");

		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		Log.i(TAG, "notify state = " + isHaveAccount);
		return isHaveAccount;
	}

	private String readFile(String fileName)
	{
		String res = "";
		try
		{
			FileInputStream fin = openFileInput(fileName);
			// For this app-private file, available() is taken as the whole file length, and the
			// file is read in one call.
			int length = fin.available();
			byte[] buffer = new byte[length];
			fin.read(buffer);
			res = EncodingUtils.getString(buffer, "UTF-8");
			fin.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return res;
	}
}
