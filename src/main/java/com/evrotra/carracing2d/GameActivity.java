package com.evrotra.carracing2d;

import android.app.Activity;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

/**
 * The race. A touch on the left or right third of the screen steers that way, a touch in the
 * middle brakes, and lifting the finger ends both. GameRenderer calls gameover when the race ends.
 */
public class GameActivity extends Activity {
	// When the brake was pressed, in milliseconds; 0 while it is not.
	static long breakpressedtime = 0;
	GLSurfaceView surface;
	GameRenderer renderer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		renderer = new GameRenderer(this, getIntent().getIntExtra("fit", 0), getIntent().getIntExtra("image", 0));
		surface = new GLSurfaceView(this);
		surface.setRenderer(renderer);
		setContentView(surface);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int third = Global.display.getWidth() / 3;
		if (event.getAction() == MotionEvent.ACTION_UP) {
			Global.PLAYER_ACTION = Global.NONE;
			breakpressedtime = 0;
		} else if (event.getX() < third) {
			Global.PLAYER_ACTION = Global.LEFT;
			breakpressedtime = 0;
		} else if (event.getX() >= 2 * third) {
			Global.PLAYER_ACTION = Global.RIGHT;
			breakpressedtime = 0;
		} else {
			Global.PLAYER_ACTION = Global.NONE;
			if (breakpressedtime == 0)
				breakpressedtime = System.currentTimeMillis();
		}
		return true;
	}

	/**
	 * Saves the score as the player's best when it is higher, then shows it in Gameover with the
	 * car, so that retry races the same car.
	 */
	void gameover(int score) {
		new gamedatabase(getApplicationContext()).leveldetails(getIntent().getStringExtra("playername"), "" + score);
		Intent intent = new Intent(GameActivity.this, Gameover.class);
		intent.putExtra("yourscore", "" + score);
		intent.putExtra("fit", getIntent().getIntExtra("fit", 0));
		intent.putExtra("image", getIntent().getIntExtra("image", 0));
		intent.putExtra("carnumber", getIntent().getIntExtra("carnumber", 0));
		intent.putExtra("playername", getIntent().getStringExtra("playername"));
		intent.putExtra("background", getIntent().getBooleanExtra("background", false));
		startActivity(intent);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		surface.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		surface.onPause();
	}
}
