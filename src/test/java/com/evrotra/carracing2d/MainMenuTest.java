/*
 * Robolectric tests of the main menu and the high-score list it opens. Rows written through
 * gamedatabase and a name stored in the default shared preferences set what the menu shows. The
 * connectivity shadow sets whether the menu treats the device as online, which decides the banner
 * and the exit ad. Each test starts offline and builds a fresh MainMenu.
 */
package com.evrotra.carracing2d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
	/**
	 * Gives both the mobile and the Wi-Fi type an available network info in the given state.
	 */
	static void network(NetworkInfo.State state) {
		ConnectivityManager connectivityManager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI})
			shadowOf(connectivityManager).setNetworkInfo(type, ShadowNetworkInfo.newInstance(null, type, 0, true, state));
	}

	// A Wi-Fi-only device has no network info for the mobile type.
	static void wifiOnly() {
		network(NetworkInfo.State.CONNECTED);
		// Clears the mobile entry after both were set connected, leaving Wi-Fi as the only
		// network.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
	}

	// Media known to Robolectric's player, AsyncTask run in place, and no network.
	@Before
	public void offline() {
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Offline is the default, so the banner is expected hidden unless a test connects.
		network(NetworkInfo.State.DISCONNECTED);
	}

	MainMenu menu() {
		return Robolectric.buildActivity(MainMenu.class).setup().get();
	}

	@Test
	public void menuShowsBestScoreSavedNameAndMusic() {
		gamedatabase database = new gamedatabase(RuntimeEnvironment.getApplication());
		database.leveldetails("ann", "120");
		database.leveldetails("bob", "45");
		// commit writes at once, so the menu reads this name when it is created next.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("name", "ann").commit();
		MainMenu menu = menu();
		// Two rows are saved, and the menu is expected to show the higher one, 120.
		assertEquals("120", ((TextView) menu.findViewById(R.id.higscore)).getText().toString());
		assertEquals("ann", ((EditText) menu.findViewById(R.id.playername)).getText().toString());
		assertTrue(MainMenu.playbackground.isPlaying());
		assertTrue(MainMenu.playbackground.isLooping());
		assertEquals(View.GONE, menu.findViewById(R.id.adView).getVisibility());
	}

	@Test
	public void onlineShowsBannerAndExitAd() {
		wifiOnly();
		MainMenu menu = menu();
		assertEquals(View.VISIBLE, menu.findViewById(R.id.adView).getVisibility());
		menu.findViewById(R.id.btn_exit).performClick();
		// With Wi-Fi up, exit is expected to keep the menu layout visible with one child added,
		// unlike offline, where exit hides it.
		assertEquals(View.VISIBLE, menu.layout.getVisibility());
		assertEquals(1, menu.layout.getChildCount());
	}

	@Test
	public void soundToggleMutesAndUnmutes() {
		MainMenu menu = menu();
		ToggleButton sound = (ToggleButton) menu.findViewById(R.id.toggleButton1);
		// The first click checks the toggle, which means muted: music stops and the background
		// switches to sound_off. A second click undoes both.
		sound.performClick();
		assertTrue(sound.isChecked());
		assertFalse(MainMenu.playbackground.isPlaying());
		assertEquals(R.drawable.sound_off, shadowOf(sound.getBackground()).getCreatedFromResId());
		sound.performClick();
		assertTrue(MainMenu.playbackground.isPlaying());
		assertEquals(R.drawable.sound, shadowOf(sound.getBackground()).getCreatedFromResId());
	}

	@Test
	public void startRaceSavesTypedNameAndOpensSelectcar() {
		MainMenu menu = menu();
		((EditText) menu.findViewById(R.id.playername)).setText("Zed");
		menu.findViewById(R.id.btn_startrace).performClick();
		assertStartedSelectcar(menu, "Zed");
	}

	@Test
	public void startRaceWithEmptyFieldSavesHint() {
		MainMenu menu = menu();
		menu.findViewById(R.id.btn_startrace).performClick();
		// An empty field saves and passes on Player, as this test expects.
		assertStartedSelectcar(menu, "Player");
	}

	private void assertStartedSelectcar(MainMenu menu, String name) {
		assertEquals(name, PreferenceManager.getDefaultSharedPreferences(menu).getString("name", null));
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(Selectcar.class.getName(), intent.getComponent().getClassName());
		assertEquals(name, intent.getStringExtra("playername"));
		assertTrue(intent.getBooleanExtra("background", false));
		// The default is true here, so this passes only if purchaseall was put as false, which
		// keeps the third car locked in Selectcar.
		assertFalse(intent.getBooleanExtra("purchaseall", true));
		assertTrue(menu.isFinishing());
	}

	@Test
	public void exitDialogNoStaysYesFinishes() {
		MainMenu menu = menu();
		menu.findViewById(R.id.btn_exit).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Car Racing 2D", shadowOf(dialog).getTitle());
		// While the exit dialog shows, the menu layout is expected hidden, and the yes button
		// shares the menu's typeface object.
		assertEquals(View.GONE, menu.layout.getVisibility());
		assertSame(menu.font, ((Button) dialog.findViewById(R.id.yes)).getTypeface());
		// No dismisses the dialog without finishing; a second exit click opens a new dialog whose
		// yes finishes the menu.
		dialog.findViewById(R.id.no).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(menu.isFinishing());
		menu.findViewById(R.id.btn_exit).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		assertTrue(menu.isFinishing());
	}

	@Test
	public void backOpensExitDialogWithoutAd() {
		// Both types are connected here, unlike wifiOnly; back still shows the dialog, but its
		// admob1 container is expected empty.
		network(NetworkInfo.State.CONNECTED);
		MainMenu menu = menu();
		menu.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(0, ((RelativeLayout) dialog.findViewById(R.id.admob1)).getChildCount());
		dialog.findViewById(R.id.yes).performClick();
		assertTrue(menu.isFinishing());
	}

	@Test
	public void highScoreListShowsRowsBestFirst() {
		gamedatabase database = new gamedatabase(RuntimeEnvironment.getApplication());
		database.leveldetails("ann", "120");
		database.leveldetails("bob", "300");
		// Inserted out of order; 300, 120, 7 also differs from text order, so the list must
		// compare numbers.
		database.leveldetails("cy", "7");
		MainMenu menu = menu();
		menu.findViewById(R.id.btn_highscore).performClick();
		Intent intent = shadowOf(menu).getNextStartedActivity();
		highscorelist list = Robolectric.buildActivity(highscorelist.class, intent).setup().get();
		ListView scores = (ListView) list.findViewById(R.id.scores);
		assertEquals(3, scores.getCount());
		assertEquals("bob    300", scores.getItemAtPosition(0));
		assertEquals("ann    120", scores.getItemAtPosition(1));
		assertEquals("cy    7", scores.getItemAtPosition(2));
		list.onBackPressed();
		// Reuses GameoverTest's helper, which takes the next started intent.
		assertEquals(MainMenu.class.getName(), GameoverTest.started(list));
	}
}
