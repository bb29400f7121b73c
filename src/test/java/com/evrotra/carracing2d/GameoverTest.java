/*
 * Robolectric tests of the game-over screen. Each test builds Gameover from the extras
 * GameActivity sends, then checks the shown scores and music, where each button leads, and which
 * car extras a retry passes on. Network state decides the ad path, so setup starts offline and
 * some tests switch to Wi-Fi only.
 */
package com.evrotra.carracing2d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class GameoverTest {
	@Before
	public void offline() {
		// Reuses MainMenuTest's setup, so these tests also start with no network.
		new MainMenuTest().offline();
	}

	Gameover gameover() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gameover.class);
		intent.putExtra("yourscore", "75");
		intent.putExtra("fit", 2);
		intent.putExtra("image", R.drawable.car2);
		intent.putExtra("carnumber", 2);
		intent.putExtra("playername", "ann");
		intent.putExtra("background", true);
		// Car 2 with fit 2 and a score of 75; setup runs the activity through create, start and
		// resume.
		return Robolectric.buildActivity(Gameover.class, intent).setup().get();
	}

	static String started(Activity activity) {
		// getNextStartedActivity takes the intent off the recorded queue, so a second call sees
		// the next start, or null when there is none.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	@Config(qualifiers = "w480dp-h800dp")
	public void showsYourScoreBestScoreAndMusic() {
		// A stored best of 300 differs from this run's 75, so the test can tell the two text views
		// apart.
		new gamedatabase(RuntimeEnvironment.getApplication()).leveldetails("bob", "300");
		Gameover gameover = gameover();
		assertEquals("75", ((TextView) gameover.findViewById(R.id.textView2)).getText().toString());
		assertEquals("300", ((TextView) gameover.findViewById(R.id.textView4)).getText().toString());
		assertTrue(gameover.gamoversound.isPlaying());
	}

	@Test
	public void retryOpensGameActivityWithSameCar() {
		Gameover gameover = gameover();
		// GameRenderer's speed is static and outlives the activity; the test expects retry to set
		// it back to 0.
		GameRenderer.carSpeed = 3.0f;
		gameover.findViewById(R.id.button1).performClick();
		assertEquals(0.0f, GameRenderer.carSpeed, 0.0f);
		assertRetry(gameover);
	}

	@Test
	public void retryOnlineOpensGameActivityWhenNoAdFills() {
		MainMenuTest.wifiOnly();
		Gameover gameover = gameover();
		gameover.findViewById(R.id.button1).performClick();
		// Runs any work posted to the main looper before the started activity is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertRetry(gameover);
	}

	@Test
	public void wifiOnlyDeviceGoesOnAfterTheAd() {
		MainMenuTest.wifiOnly();
		Gameover gameover = gameover();
		gameover.findViewById(R.id.button4).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MainMenu.class.getName(), started(gameover));
		// A fresh Gameover is needed, since the first one has finished and its started intent was
		// already taken.
		gameover = gameover();
		gameover.findViewById(R.id.button3).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(gameover.isFinishing());
	}

	/**
	 * Retry must pass the same car extras on and finish Gameover; the background extra is not
	 * checked here.
	 */
	private void assertRetry(Gameover gameover) {
		Intent intent = shadowOf(gameover).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(2, intent.getIntExtra("fit", 0));
		assertEquals(R.drawable.car2, intent.getIntExtra("image", 0));
		assertEquals(2, intent.getIntExtra("carnumber", 0));
		assertEquals("ann", intent.getStringExtra("playername"));
		assertTrue(gameover.isFinishing());
	}

	@Test
	public void backButtonOpensMenu() {
		Gameover gameover = gameover();
		gameover.findViewById(R.id.button4).performClick();
		assertEquals(MainMenu.class.getName(), started(gameover));
		assertTrue(gameover.isFinishing());
	}

	@Test
	public void infoOpensCreditsAndCreditsBackOpensMenu() {
		Gameover gameover = gameover();
		gameover.findViewById(R.id.button3).performClick();
		assertEquals(Credits.class.getName(), started(gameover));
		assertTrue(gameover.isFinishing());
		Credits credits = Robolectric.buildActivity(Credits.class).setup().get();
		// The first child of the content frame is the credits layout's root; its first two
		// children are the title and maker text views.
		ViewGroup shown = (ViewGroup) ((ViewGroup) credits.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("Car Racing 2D", ((TextView) shown.getChildAt(0)).getText().toString());
		assertEquals("Evrotra", ((TextView) shown.getChildAt(1)).getText().toString());
		credits.onBackPressed();
		assertEquals(MainMenu.class.getName(), started(credits));
	}

	@Test
	public void rateOpensMarketPage() {
		Gameover gameover = gameover();
		gameover.findViewById(R.id.button2).performClick();
		Intent intent = shadowOf(gameover).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// Expects a view intent for the market page of the app's own package.
		assertEquals("market://details?id=com.evrotra.carracing2d", intent.getDataString());
	}

	@Test
	public void systemBackFinishes() {
		Gameover gameover = gameover();
		gameover.onBackPressed();
		assertTrue(gameover.isFinishing());
	}
}
