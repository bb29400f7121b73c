/*
 * Shows the credits layout without a title bar; back starts the main menu and finishes this
 * screen.
 */
package com.evrotra.carracing2d;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

/**
 * Shows the game's name and its maker.
 */
public class Credits extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Requested before any content is set, as Android requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.credits);
	}

	public void onBackPressed() {
		startActivity(new Intent(Credits.this, MainMenu.class));
		finish();
	}
}
