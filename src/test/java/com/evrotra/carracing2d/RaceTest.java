/*
 * Robolectric tests of car selection and the race. Races run through GameActivity and its
 * renderer, with frames drawn by hand on a GL10 that does nothing. The renderer's steering, speed
 * and crash rules are also driven directly on a renderer with no activity. GameRenderer, Global
 * and GameActivity keep race state in static fields, so every test resets them first.
 */
package com.evrotra.carracing2d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Proxy;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RaceTest {
	// OpenGL ES is not there under Robolectric: this GL10 draws nothing.
	static final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class}, (proxy, method, args) -> null);

	@Before
	public void reset() {
		// Static fields can carry over between tests, so each one is put back to its start value.
		new MainMenuTest().offline();
		GameRenderer.carSpeed = 0.0f;
		GameRenderer.carmovementspeed = false;
		GameRenderer.anim = -1;
		GameRenderer.firstime = true;
		GameRenderer.crashed = false;
		Global.PLAYER_ACTION = Global.NONE;
		GameActivity.breakpressedtime = 0;
	}

	Selectcar selectcar() {
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		((EditText) menu.findViewById(R.id.playername)).setText("ann");
		menu.findViewById(R.id.btn_startrace).performClick();
		// Selectcar opens with the intent the menu started: name ann, purchaseall false.
		return Robolectric.buildActivity(Selectcar.class, shadowOf(menu).getNextStartedActivity()).setup().get();
	}

	@Test
	public void raceOnOwnedCarStartsGameActivity() {
		Selectcar select = selectcar();
		// Next from car 1 shows car 2, which is owned, so the unlock text is hidden.
		select.findViewById(R.id.btn_next).performClick();
		assertEquals(View.GONE, select.findViewById(R.id.unlocktext).getVisibility());
		select.findViewById(R.id.btn_race).performClick();
		Intent intent = shadowOf(select).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(2, intent.getIntExtra("fit", 0));
		assertEquals(R.drawable.car2, intent.getIntExtra("image", 0));
		assertEquals(2, intent.getIntExtra("carnumber", 0));
		assertEquals("ann", intent.getStringExtra("playername"));
		assertTrue(intent.getBooleanExtra("background", false));
		assertTrue(select.isFinishing());
	}

	@Test
	public void lockedCarShowsUnlockTextAndStartsNothing() {
		Selectcar select = selectcar();
		// Previous wraps from index 0 to (0 + 3 - 1) % 3 = 2, the third car, which is locked
		// because purchaseall is false.
		select.findViewById(R.id.btn_previous).performClick();
		TextView unlock = (TextView) select.findViewById(R.id.unlocktext);
		assertEquals(View.VISIBLE, unlock.getVisibility());
		assertEquals(select.getString(R.string.car_locked), unlock.getText().toString());
		select.findViewById(R.id.btn_race).performClick();
		assertNull(shadowOf(select).getNextStartedActivity());
		assertFalse(select.isFinishing());
		select.onBackPressed();
		assertEquals(MainMenu.class.getName(), GameoverTest.started(select));
	}

	GameActivity race(Intent intent) {
		GameActivity game = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
		// Seeded before the first frame places opponents, so their lanes come out the same on each
		// run.
		game.renderer.random = new Random(1);
		// No GL thread runs under Robolectric, so the surface callbacks are called here by hand
		// with the stub GL.
		game.renderer.onSurfaceCreated(gl, null);
		game.renderer.onSurfaceChanged(gl, 320, 470);
		return game;
	}

	void touch(GameActivity game, int action, float x) {
		game.onTouchEvent(MotionEvent.obtain(0, 0, action, x, 400, 0));
	}

	void frames(GameRenderer renderer, int frames) {
		for (int i = 0; i < frames; i++)
			renderer.onDrawFrame(gl);
	}

	Intent driveToEnd(GameActivity game) {
		// The renderer hands the score to gameover through runOnUiThread, which runs at once on
		// this main thread, so finishing ends the loop. The frame cap stops a race that never
		// crashes.
		for (int i = 0; i < 100000 && !game.isFinishing(); i++)
			game.renderer.onDrawFrame(gl);
		return shadowOf(game).getNextStartedActivity();
	}

	@Test
	public void raceEndsInCrashSavesScoreOpensGameoverAndRetryRacesAgain() {
		Selectcar select = selectcar();
		select.findViewById(R.id.btn_race).performClick();
		GameActivity game = race(shadowOf(select).getNextStartedActivity());
		// The race uses car 1, fit 1. Speed grows 0.04 a frame, so it is about 2.0 after 50
		// frames, well under that car's top of 6.
		frames(game.renderer, 50);
		float speed = GameRenderer.carSpeed;
		touch(game, MotionEvent.ACTION_DOWN, 160);
		frames(game.renderer, 5);
		// A touch at x 160 is expected to land in the middle third and brake, taking 0.2 a frame.
		assertTrue(GameRenderer.carSpeed < speed);
		touch(game, MotionEvent.ACTION_UP, 160);
		touch(game, MotionEvent.ACTION_DOWN, 300);
		frames(game.renderer, 30);
		// x 300 is expected to land in the right third; one lane is 1.0 at 0.1 a frame, so 10 of
		// the 30 frames reach lane 2.
		assertEquals(game.renderer.lane(2), game.renderer.playerX, 0.0f);
		touch(game, MotionEvent.ACTION_UP, 300);
		Intent over = driveToEnd(game);
		assertEquals(Gameover.class.getName(), over.getComponent().getClassName());
		String score = over.getStringExtra("yourscore");
		assertTrue(Integer.parseInt(score) > 0);
		// Only ann has raced, so the first stored row is this run's.
		playerdetails saved = new gamedatabase(game).getlevelstatus().get(0);
		assertEquals("ann", saved.playername);
		assertEquals(score, saved.playerscore);

		Gameover gameover = Robolectric.buildActivity(Gameover.class, over).setup().get();
		gameover.findViewById(R.id.button1).performClick();
		// The crash path in onDrawFrame reset anim, firstime and crashed, so a second race starts
		// fresh and is expected to end the same way.
		GameActivity again = race(shadowOf(gameover).getNextStartedActivity());
		assertEquals(Gameover.class.getName(), driveToEnd(again).getComponent().getClassName());
	}

	GameRenderer renderer() {
		GameRenderer renderer = new GameRenderer(null, 1, R.drawable.car1);
		renderer.onDrawFrame(gl);
		// Opponents start far above the road, and at no more than 0.06 a frame they stay clear for
		// these tests.
		renderer.opponentY[0] = renderer.opponentY[1] = -1000.0f;
		return renderer;
	}

	@Test
	public void steeringMovesOneLaneAtATimeWithinTheRoad() {
		GameRenderer renderer = renderer();
		Global.PLAYER_ACTION = Global.LEFT;
		frames(renderer, 50);
		// From the middle lane at 1.5, one lane left reaches 0.5 in 10 frames; further left
		// presses are ignored at lane 0.
		assertEquals(renderer.lane(0), renderer.playerX, 0.0f);
		Global.PLAYER_ACTION = Global.RIGHT;
		frames(renderer, 1);
		Global.PLAYER_ACTION = Global.LEFT;
		frames(renderer, 5);
		// One RIGHT frame sets the target to 1.5 and slides to 0.6. LEFT is ignored until the
		// slide ends, so 5 more frames reach 1.1, which is lane 0 plus 6 slides.
		assertEquals(renderer.lane(0) + 6 * GameRenderer.SLIDE, renderer.playerX, 0.001f);
		Global.PLAYER_ACTION = Global.RIGHT;
		frames(renderer, 50);
		assertEquals(renderer.lane(2), renderer.playerX, 0.0f);
	}

	@Test
	public void speedGrowsToTopSpeedOfTheCarAndBrakingLowersIt() {
		GameRenderer renderer = renderer();
		frames(renderer, 500);
		// At 0.04 a frame, speed reaches the cap of TOP_SPEED plus FIT_SPEED times fit 1, which is
		// 6.0, after 150 frames.
		assertEquals(GameRenderer.TOP_SPEED + GameRenderer.FIT_SPEED, GameRenderer.carSpeed, 0.001f);
		GameActivity.breakpressedtime = 1;
		frames(renderer, 1);
		assertEquals(GameRenderer.TOP_SPEED + GameRenderer.FIT_SPEED - GameRenderer.BRAKE, GameRenderer.carSpeed, 0.001f);
		frames(renderer, 100);
		// 6.0 less 0.2 a frame hits 0 after 30 frames and is held there by max.
		assertEquals(0.0f, GameRenderer.carSpeed, 0.0f);
	}

	@Test
	public void hitInTheSameLaneCrashes() {
		GameRenderer renderer = renderer();
		renderer.opponentX[0] = renderer.playerX + 1.0f;
		renderer.opponentY[0] = GameRenderer.PLAYER_Y;
		frames(renderer, 1);
		// One lane apart is 1.0 across, not less than CAR_WIDTH 0.6, so there is no crash.
		assertFalse(GameRenderer.crashed);
		renderer.opponentX[0] = renderer.playerX;
		frames(renderer, 1);
		// The same x and a gap in y under CAR_LENGTH cause a crash, which zeroes speed and starts
		// the animation at frame 0.
		assertTrue(GameRenderer.crashed);
		assertEquals(0, GameRenderer.anim);
		assertEquals(0.0f, GameRenderer.carSpeed, 0.0f);
	}
}
