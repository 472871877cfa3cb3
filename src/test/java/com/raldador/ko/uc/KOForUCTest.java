/*
 * Calls SDKFunction's static entry points and checks the results. The checks use log lines under
 * UCGameSDK, DCAgent and kogame, the latest dialog, and whether the process was killed. Each test
 * launches a fresh activity. runPosts() must follow each call, because SDKFunction posts its work
 * to the main looper.
 */
package com.raldador.ko.uc;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.uc.gamesdk.UCGameSDK;

import com.dalrelia.ko.uc.R;
import com.raldador.ko.Game;
import com.raldador.ko.SDKFunction;

import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

/** The native game's calls into SDKFunction, played as the game does over JNI. */
@RunWith(RobolectricTestRunner.class)
public class KOForUCTest {
	private KOForUC game;

	@Before
	public void launch() throws Exception {
		game = Game.start().get();
	}

	@After
	public void restoreGameId() {
		// UCConstant fields are static, so a test that breaks GAMEID would otherwise leave later
		// tests unable to init.
		UCConstant.GAMEID = 555740;
	}

	private void init() {
		SDKFunction.showPlatformInitView();
		Game.runPosts();
	}

	private void login() {
		init();
		SDKFunction.showPlatformLoginView();
		Game.runPosts();
	}

	private static void click(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(getMainLooper()).idle();
	}

	private static boolean killed() {
		return ShadowProcess.wasKilled(android.os.Process.myPid());
	}

	@Test
	public void initTellsTheGame() {
		init();

		assertTrue(Game.reports("kogame").contains("onPlatformInitSuccess "));
	}

	@Test
	public void initFailureOffersRetryOrExit() {
		// A game id of 0 makes initSDK fail, which shows the retry-or-exit dialog.
		UCConstant.GAMEID = 0;
		init();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(game.getString(R.string.sdk_init_fail_title), shadowOf(dialog).getTitle().toString());
		assertEquals(game.getString(R.string.sdk_init_fail_text), shadowOf(dialog).getMessage().toString());

		// The id is restored before the positive button retries, so the second init succeeds.
		UCConstant.GAMEID = 555740;
		click(DialogInterface.BUTTON_POSITIVE);
		Game.runPosts();
		assertTrue(Game.reports("kogame").contains("onPlatformInitSuccess "));

		// A CPID of 0 fails init again; the negative button then reports onKillProcessOrExit and
		// kills the process.
		UCConstant.CPID = 0;
		init();
		UCConstant.CPID = 42705;
		click(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(Game.reports("DCAgent").contains("onKillProcessOrExit"));
		assertTrue(killed());
	}

	@Test
	public void loginShowsTheFloatButtonAndHandsTheSidToTheGame() {
		login();

		assertTrue(Game.reports("UCGameSDK").contains("createFloatButton"));
		assertTrue(Game.reports("UCGameSDK").contains("showFloatButton x=100.0 y=30.0 visible=true"));
		// The password field carries the session id that login generated.
		assertTrue(Game.reports("kogame").contains(
				"onPlatformLoginSuccess {\"user\":\"uc\",\"password\":\"" + UCGameSDK.defaultSDK().getSid() + "\"}"));
	}

	@Test
	public void loginCodesOtherThanSuccess() {
		// Login without init is refused by the SDK, so the game receives only
		// onPlatformLoginFailed.
		SDKFunction.showPlatformLoginView();
		Game.runPosts();
		assertEquals(1, Game.reports("kogame").size());
		assertTrue(Game.reports("kogame").contains("onPlatformLoginFailed "));

		// Code -600 after a failed login reaches the game as onPlatformLoginOut.
		game.loginListener.callback(-600, "");
		assertTrue(Game.reports("kogame").contains("onPlatformLoginOut "));

		login();
		game.loginListener.callback(-600, "");
		// Still one: after a successful login, code -600 sends the game no further logout.
		assertEquals(1, Game.reports("kogame").stream().filter(r -> r.startsWith("onPlatformLoginOut")).count());
	}

	@Test
	public void logoutTellsTheGame() {
		login();
		SDKFunction.showPlatformLoginOutView();
		Game.runPosts();

		assertTrue(Game.reports("kogame").contains("onPlatformLoginOut "));
		// Logout also clears the session id.
		assertNull(UCGameSDK.defaultSDK().getSid());
	}

	@Test
	public void rechargePaysInYuanAndTellsTheGameTheViewClosed() {
		// price 600 is paid as amount 6.0 (600 / 100). The SDK's -500 answer then reaches the game
		// as onPlatformViewClose 1.
		SDKFunction.showPlatformRechargeView("{\"customInfo\":\"c\",\"playerId\":\"7\",\"roleName\":\"r\","
				+ "\"price\":600,\"roleLevel\":\"3\",\"cpOrder\":\"o-1\"}");
		Game.runPosts();

		assertTrue(Game.reports("UCGameSDK").contains("pay amount=6.0 roleId=7 cpOrder=o-1"));
		assertTrue(Game.reports("kogame").contains("onPlatformViewClose 1"));
	}

	@Test
	public void rechargeBranches() {
		SDKFunction.showPlatformRechargeView("{\"playerId\":\"7\"}");
		Game.runPosts();
		// Missing fields give amount 0.0 and a null role and order.
		assertTrue(Game.reports("UCGameSDK").contains("pay amount=0.0 roleId=null cpOrder=null"));

		// Status 0 with no order sends the game nothing; the one kogame line comes from the
		// earlier pay callback.
		game.payCallbackListener.callback(0, null);
		assertEquals(1, Game.reports("kogame").size());
	}

	@Test
	public void userCentreIsEntered() {
		SDKFunction.showPlatformCenterView();

		assertTrue(Game.reports("UCGameSDK").contains("enterUserCenter"));
	}

	@Test
	public void extensionSubmitsTheRoleData() {
		// Only "submitData" submits, as loginGameRole data; every function name returns "{}".
		assertEquals("{}", SDKFunction.dealPlatformExtensionFunction("submitData", "{\"roleId\":\"7\"}"));
		assertTrue(Game.reports("UCGameSDK").contains("submitExtendData loginGameRole {\"roleId\":\"7\"}"));

		assertEquals("{}", SDKFunction.dealPlatformExtensionFunction("other", "{}"));
		assertEquals(1, Game.reports("UCGameSDK").stream().filter(r -> r.startsWith("submitExtendData")).count());
	}

	@Test
	public void backBeforeInitAsksBeforeExiting() {
		// Before init, back shows the game's own exit dialog. The negative button keeps the
		// process; the positive one reports the exit and kills it.
		game.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(game.getString(R.string.exit_dialog_message), shadowOf(dialog).getMessage().toString());
		click(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(killed());

		game.onBackPressed();
		click(DialogInterface.BUTTON_POSITIVE);
		assertTrue(Game.reports("DCAgent").contains("onKillProcessOrExit"));
		assertTrue(killed());
	}

	@Test
	public void backAfterInitExitsThroughUC() throws Exception {
		// An account on file makes the exit schedule the three push alarms.
		try (FileOutputStream out = game.openFileOutput("LocalValue", Context.MODE_PRIVATE)) {
			out.write("{\"isHaveAccount\":1}".getBytes("UTF-8"));
		}
		init();
		// After init, back goes through exitSDK, whose answer destroys the float button and kills
		// the process.
		game.onBackPressed();

		assertTrue(Game.reports("UCGameSDK").contains("exitSDK"));
		assertTrue(Game.reports("UCGameSDK").contains("destoryFloatButton"));
		assertEquals(3, shadowOf(game.getSystemService(AlarmManager.class)).getScheduledAlarms().size());
		assertTrue(killed());
	}
}
