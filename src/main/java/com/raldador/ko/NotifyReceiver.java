/*
 * Receives a scheduled push broadcast and finds the DefNotify whose id equals the intent's "id"
 * extra. It then posts a notification with that entry's title and text, which opens the activity
 * named by the "mActivityClassName" extra. Definitions are loaded here on first use, because the
 * manager may still be empty when the broadcast arrives.
 */
package com.raldador.ko;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// 定时推送到达时显示通知，点击打开游戏
public class NotifyReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		DefNotifyManager manager = DefNotifyManager.getInstance(context);
		if (manager._num == 0)
		{
			manager.init();
		}

		// A missing extra gives id 0; if no definition has that id, nothing is shown.
		int id = intent.getIntExtra("id", 0);
		for (int i = 0; i < manager._num; i++)
		{
			DefNotify iter = manager.xdNotifyList.get(i);
			if (iter._id != id)
			{
				continue;
			}

			Intent open = new Intent();
			open.setClassName(context, intent.getStringExtra("mActivityClassName"));
			open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Using the push id as request code keeps the PendingIntent of each push distinct.
			PendingIntent content = PendingIntent.getActivity(context, id, open, 0);

			Notification notification = new Notification.Builder(context)
					.setSmallIcon(intent.getIntExtra("mNotifyIcon", 0))
					.setContentTitle(iter._title)
					.setContentText(iter._text)
					.setContentIntent(content)
					.setAutoCancel(true)
					.build();
			NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.notify(id, notification);
		}
	}
}
