/*
 * Tests the alarms the game schedules when it stops and the notification shown when an alarm's
 * broadcast arrives. Alarms are set only when the LocalValue file records an account, and starting
 * the game again cancels them.
 */
package com.raldador.ko;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.raldador.ko.uc.KOForUC;

import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class NotifyTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final ShadowAlarmManager alarms = shadowOf(context.getSystemService(AlarmManager.class));

	/**
	 * Writes the game's LocalValue JSON with the given isHaveAccount flag, 1 for an account and 0
	 * for none.
	 */
	private void haveAccount(int isHaveAccount) throws Exception {
		try (FileOutputStream out = context.openFileOutput("LocalValue", Context.MODE_PRIVATE)) {
			out.write(("{\"isHaveAccount\":" + isHaveAccount + "}").getBytes("UTF-8"));
		}
	}

	@Test
	public void alarmsAtTheGamesTimesShowTheNotification() throws Exception {
		haveAccount(1);
		ActivityController<? extends KOForUC> game = Game.start();
		long before = System.currentTimeMillis();
		game.pause().stop();

		List<ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
		assertEquals(3, scheduled.size());
		ScheduledAlarm daily = scheduled.get(0);
		// Each alarm's action is the package name, a dot and the push id, here 1.
		assertEquals(context.getPackageName() + ".1", shadowOf(daily.operation).getSavedIntent().getAction());
		// before is read after launch, just ahead of stop, so the first trigger must fall 60 to 61
		// seconds after it.
		assertTrue(daily.getTriggerAtMs() - before >= 60000 && daily.getTriggerAtMs() - before < 61000);
		// A daily repeat of 24 * 3600 * 1000 = 86,400,000 ms.
		assertEquals(24 * 3600 * 1000L, daily.getIntervalMs());
		// An interval of 0 gives a one-time alarm.
		assertEquals(0, scheduled.get(1).getIntervalMs());
		// id 2 is due twice: each push time keeps its own alarm
		assertEquals(120000, scheduled.get(2).getTriggerAtMs() - scheduled.get(1).getTriggerAtMs(), 1000);

		game.start();
		// Starting again cancels every pending alarm.
		assertEquals(0, alarms.getScheduledAlarms().size());

		Intent alarm = shadowOf(daily.operation).getSavedIntent();
		// Replaying the saved intent reaches NotifyReceiver, which posts notification 1 under the
		// push id.
		context.sendBroadcast(alarm);
		shadowOf(getMainLooper()).idle();
		Notification shown = shadowOf(context.getSystemService(NotificationManager.class)).getNotification(1);
		assertEquals("体力已回满", shadowOf(shown).getContentTitle());
		assertEquals(KOForUC.class.getName(),
				shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void noAccountSetsNoAlarm() throws Exception {
		// With no LocalValue file at all, no alarm is set either.
		Game.start().pause().stop();
		assertEquals(0, alarms.getScheduledAlarms().size());

		haveAccount(0);
		Game.start().pause().stop();
		assertEquals(0, alarms.getScheduledAlarms().size());
	}
}
