/*
 * Robolectric tests of a cold launch. They check which libraries are loaded, the content view, the
 * window flag, SDK setup and notification fields. They also check how the code version in
 * sdVersion decides between loading a downloaded libkogame.so and deleting local code. Each test
 * writes files before Game.start() and checks the files dir afterwards.
 */
package com.raldador.ko;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.WindowManager;

import org.robolectric.RuntimeEnvironment;

import com.dalrelia.ko.uc.R;
import com.raldador.ko.uc.KOForUC;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	/**
	 * The same directory that JNIFunc.getUpdateFilePath() returns, where sdVersion and the
	 * lib*.so.tmp downloads live.
	 */
	private final File files = RuntimeEnvironment.getApplication().getFilesDir();

	@Test
	public void launchShowsTheGame() throws Exception {
		KOForUC game = Game.start().get();

		assertTrue(Game.reports("ko").containsAll(List.of("load default lib -->cocos2d",
				"load default lib -->extension", "load default lib -->kogame")));
		assertTrue(shadowOf(game).getContentView() instanceof Cocos2dxGLSurfaceView);
		assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertTrue(Game.reports("UCGameSDK").contains("setOrientation PORTRAIT"));
		assertTrue(Game.reports("DCAgent").contains("setReportMode 2"));
		// The launch is expected to have loaded two push definitions.
		assertEquals(2, DefNotifyManager.getInstance(game)._num);
		assertEquals(R.drawable.ic_launcher, game.mNotifyIcon);
		assertEquals(KOForUC.class.getName(), game.mActivityClassName);
	}

	@Test
	public void newerCodeVersionLoadsTheUpdate() throws Exception {
		// 1.1.0 is expected to count as newer than the packaged version. The .tmp file is renamed
		// to libkogame.so and loaded as an update, while cocos2d still loads from the package.
		Files.writeString(new File(files, "sdVersion").toPath(), "1.1.0\n");
		// Copies a real library from java.library.path so the update that gets loaded is a valid
		// shared object.
		File download = new File(System.getProperty("java.library.path"), "libkogame.so");
		Files.copy(download.toPath(), new File(files, "libkogame.so.tmp").toPath());

		Game.start();

		assertTrue(new File(files, "libkogame.so").exists());
		assertFalse(new File(files, "libkogame.so.tmp").exists());
		assertTrue(Game.reports("ko").contains("load update lib -->kogame"));
		assertTrue(Game.reports("ko").contains("load default lib -->cocos2d"));
	}

	@Test
	public void olderCodeVersionDeletesLocalCode() throws Exception {
		// 1.0.9 is expected to count as older, so local libraries and pending .tmp files are
		// deleted and the packaged kogame loads.
		Files.writeString(new File(files, "sdVersion").toPath(), "1.0.9\n");
		Files.writeString(new File(files, "libkogame.so").toPath(), "old");
		Files.writeString(new File(files, "libextension.so.tmp").toPath(), "old");

		Game.start();

		assertFalse(new File(files, "libkogame.so").exists());
		assertFalse(new File(files, "libextension.so.tmp").exists());
		assertTrue(Game.reports("ko").contains("load default lib -->kogame"));
	}

	@Test
	public void emptyVersionFileStartsWithThePackagedCode() throws Exception {
		// An empty version string also clears local code.
		Files.writeString(new File(files, "sdVersion").toPath(), "");
		Files.writeString(new File(files, "libkogame.so").toPath(), "old");

		Game.start();

		assertFalse(new File(files, "libkogame.so").exists());
		assertTrue(Game.reports("ko").contains("load default lib -->kogame"));
	}
}
