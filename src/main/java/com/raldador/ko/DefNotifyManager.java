/*
 * A process-wide singleton that loads push definitions from the asset notify.json into a public
 * list and count. NotifyReceiver calls init() when _num is 0 and then looks entries up by id. As a
 * result, the list and _num are state shared by every caller of getInstance().
 */
package com.raldador.ko;

import android.content.Context;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DefNotifyManager
{
	private static DefNotifyManager instance = null;

	private Context mContext;

	public ArrayList<DefNotify> xdNotifyList = new ArrayList<DefNotify>();
	public int _num = 0;

	private DefNotifyManager(Context context)
	{
		mContext = context;
	}

	public static synchronized DefNotifyManager getInstance(Context context)
	{
		if (instance == null)
		{
			// Stores the application context, not the caller's, so the single instance outlives
			// whichever activity or receiver first asked for it.
			instance = new DefNotifyManager(context.getApplicationContext());
		}
		return instance;
	}

	// 读取推送定义 assets/notify.json
	public void init()
	{
		// Clearing first makes a repeated init() replace the list rather than append duplicate
		// entries.
		xdNotifyList.clear();
		try
		{
			InputStream in = mContext.getAssets().open("notify.json");
			byte[] buffer = new byte[in.available()];
			in.read(buffer);
			in.close();
			JSONArray list = new JSONArray(new String(buffer, "UTF-8"));
			for (int i = 0; i < list.length(); i++)
			{
				JSONObject item = list.getJSONObject(i);
				DefNotify notify = new DefNotify();
				notify._id = item.getInt("id");
				notify._interval = item.getInt("interval");
				notify._title = item.getString("title");
				notify._text = item.getString("text");
				xdNotifyList.add(notify);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// _num is set even after an exception, so it counts only the entries added before the
		// failure; a missing or unreadable file leaves 0.
		_num = xdNotifyList.size();
	}
}
