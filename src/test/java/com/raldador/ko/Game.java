/*
 * Test helper. start() resolves and fully sets up the activity named by the package's launcher
 * intent. runPosts() advances the main looper by 100 ms. reports() returns the messages logged
 * under a tag, so tests can check calls by their log lines.
 */
package com.raldador.ko;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.raldador.ko.uc.KOForUC;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Starts the game as the launcher does, and reads what the stand-ins report. */
public class Game {
	public static ActivityController<? extends KOForUC> start() throws ClassNotFoundException {
		Context context = RuntimeEnvironment.getApplication();
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The class is resolved at run time and must extend KOForUC; otherwise asSubclass throws
		// ClassCastException.
		Class<? extends KOForUC> activity = Class.forName(launcher.getComponent().getClassName())
				.asSubclass(KOForUC.class);
		// setup() drives the activity through create, start, resume and visible before it is
		// returned.
		return Robolectric.buildActivity(activity, launcher).setup();
	}

	/** Runs the main looper past SDKFunction's 100 ms posts. */
	public static void runPosts() {
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	public static List<String> reports(String tag) {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}
}
