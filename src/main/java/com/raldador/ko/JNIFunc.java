/*
 * Static file and version helpers that share one stored Context. setContext() must be called
 * before getUpdateFilePath() or getApplicationVersion() read it.
 */
package com.raldador.ko;

import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;

import java.io.File;

public class JNIFunc
{
	private static Context mContext = null;

	public static void setContext(Context context)
	{
		mContext = context;
	}

	// 更新文件目录（sdVersion与下载的lib*.so.tmp）
	public static String getUpdateFilePath()
	{
		// The app's internal files directory with a trailing slash, so callers can append a bare
		// file name.
		return mContext.getFilesDir().getAbsolutePath() + "/";
	}

	// 包内版本
	public static String getApplicationVersion()
	{
		try
		{
			return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
		}
		catch (NameNotFoundException e)
		{
			e.printStackTrace();
			// Callers get "" when the package info cannot be found.
			return "";
		}
	}

	public static void deleteFileOnExist(String path)
	{
		File file = new File(path);
		if (file.exists())
		{
			file.delete();
		}
	}

	public static void renameFile(String from, String to)
	{
		new File(from).renameTo(new File(to));
	}
}
