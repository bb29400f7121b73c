/*
 * Not an assertion test: it resolves the launcher activity through the package manager, builds it
 * with Robolectric, and prints the text of each visible text view, walking the view tree depth
 * first.
 */
package com.evrotra.carracing2d;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The start: runs the activity that the launcher opens, as the launcher does, and prints what its
 * screen shows. Run with mvn -q test -Dtest=Launch.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void start() throws Exception {
		// Every data source is reported as known media, so the screen's media players can be
		// prepared under Robolectric.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
		// AsyncTasks run at once on the calling thread.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Context context = RuntimeEnvironment.getApplication();
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> screen = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(screen, launcher).setup().get();
		System.out.println("== " + screen.getSimpleName() + " (music playing: " + MainMenu.playbackground.isPlaying() + ")");
		print(activity.getWindow().getDecorView());
	}

	private void print(View view) {
		// A hidden view is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// An empty field prints its hint instead, or hint: null when it has none.
			String shown = text.getText().length() > 0 ? text.getText().toString() : "hint: " + text.getHint();
			System.out.println(view.getClass().getSimpleName() + ": " + shown);
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
