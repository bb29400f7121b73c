/*
 * Shows the game-over screen with the last score and the best stored score, and offers buttons to
 * replay, go back to the main menu, rate the app or view credits. onCreate picks a layout by
 * screen width, shows a banner ad only when a network is connected, and wires up all four buttons.
 * The back, retry and info handlers may first load an interstitial ad, then move on from its
 * listener callbacks. onResume and onPause pair the wake lock and the optional looping game-over
 * music.
 */
package com.evrotra.carracing2d;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.util.ArrayList;

public class Gameover extends Activity {

	TextView yourscore, highscore;
	Button retry, back, rate, info;
	/**
	 * Replaced on each gamovermusic call, which first releases the earlier player; stopmusic only
	 * stops it.
	 */
	MediaPlayer gamoversound;
	/**
	 * Acquired in onResume and released in onPause, so it is held only while this screen is in the
	 * foreground.
	 */
	PowerManager.WakeLock wakeLock;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, or Android throws an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int width = metrics.widthPixels;
		// Compares raw pixel width: a 480 px wide screen gets the gameover layout, while one 320
		// px or narrower gets the small layout.
		if(width > 320){
			setContentView(R.layout.gameover);
		}else{
			setContentView(R.layout.small);
		}
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// A dim screen lock keeps the display on, at low brightness, while the player looks at the
		// result.
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK,
				"My wakelook");
		final ConnectivityManager connectivityManager = (ConnectivityManager) 
				getSystemService(Context.CONNECTIVITY_SERVICE);
		// An ad is requested only when mobile or Wi-Fi is connected.
		if((connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED) ||                    
				connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED){
			AdView mAdView=(AdView) findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			mAdView.loadAd(adRequest);
		}else{
			AdView mAdView=(AdView) findViewById(R.id.adView);
			// Hiding the banner with GONE also removes the space it takes in the layout.
			mAdView.setVisibility(View.GONE);
		}
		yourscore = (TextView) findViewById(R.id.textView2);
		highscore = (TextView) findViewById(R.id.textView4);
		retry = (Button) findViewById(R.id.button1);
		rate = (Button) findViewById(R.id.button2);
		back = (Button) findViewById(R.id.button4);
		info = (Button) findViewById(R.id.button3);
		// The score comes in as a string extra; if it is missing, getStringExtra returns null and
		// the view shows no text.
		yourscore.setText(getIntent().getStringExtra("yourscore"));
		gamedatabase database = new gamedatabase(
				getApplicationContext());
		ArrayList<playerdetails> getscore = database.getlevelstatus();
		// Finds the best score as a running maximum over the parsed string scores, for example
		// "120", "450" and "300" give 450. An empty list leaves 0, and a non-numeric score makes
		// parseInt throw NumberFormatException.
		int temp_score = 0;
		for (int i = 0; i < getscore.size(); i++) {
			playerdetails play = getscore.get(i);
			if (temp_score < Integer
					.parseInt(play.playerscore)) {
				temp_score = Integer
						.parseInt(play.playerscore);
			}
		}
		// Appending to an empty string passes text; setText with a bare int would treat it as a
		// resource id.
		highscore.setText(temp_score + "");
		rate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// The market scheme opens the store page; with no app to handle it, startActivity
				// throws ActivityNotFoundException.
				intent.setData(Uri
						.parse("market://details?id=com.evrotra.carracing2d"));
				startActivity(intent);
			}
		});
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				final ConnectivityManager connectivityManager = (ConnectivityManager) 
						getSystemService(Context.CONNECTIVITY_SERVICE);
				// The mobile entry is checked for null first because getNetworkInfo returns null
				// on devices that have no mobile radio.
				if((connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED) ||                    
						connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED){
					final InterstitialAd mInterstitial = new InterstitialAd(Gameover.this);
					mInterstitial.setAdUnitId( 
							getResources().getString(R.string.intertitial_id));
					AdRequest request = new AdRequest.Builder().build();
					mInterstitial.loadAd(request);
					final ProgressDialog progressBar = new ProgressDialog(Gameover.this);
					// A non-cancelable dialog blocks the screen until the ad either loads or
					// fails.
					progressBar.setCancelable(false);
					progressBar.setMessage("Loading ...");
					progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progressBar.show();
					mInterstitial.setAdListener(new AdListener() {
						@Override
						public void onAdLoaded() {
							super.onAdLoaded();
							if (mInterstitial.isLoaded()) {
								// The ad is shown before finish, so this activity leaves the back
								// stack while the ad is on screen, and onAdClosed continues to the
								// main menu.
								mInterstitial.show();						
								progressBar.dismiss();
								finish();
							} 
						}
						@Override
						public void onAdFailedToLoad(int errorCode) {
							super.onAdFailedToLoad(errorCode);
							// On failure the dialog is closed and the user goes straight to the
							// main menu, so they are never stuck behind the spinner.
							progressBar.dismiss();
							Intent intent = new Intent(Gameover.this, MainMenu.class);
							startActivity(intent);
							finish();
						}

						public void onAdClosed() {
							super.onAdClosed();
							Intent intent = new Intent(Gameover.this, MainMenu.class);
							startActivity(intent);
							finish();
						}	
					});
				}else{
					Intent intent = new Intent(Gameover.this, MainMenu.class);
					startActivity(intent);
					finish();
				}			
			}
		});
		retry.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears static state shared with the game code so the next run starts at zero
				// speed, the 0.04 increase step and no pending player action.
				GameRenderer.carSpeed = 0.0f;
				GameRenderer.increase = 0.04f;
				Global.PLAYER_ACTION = Global.NONE;
				GameActivity.breakpressedtime=0;
				GameRenderer.carmovementspeed = false;
				// An interstitial is tried only while MainMenu.advisible is false; otherwise the
				// screen just finishes and starts no new game here.
				if(!MainMenu.advisible){
					final ConnectivityManager connectivityManager = (ConnectivityManager) 
							getSystemService(Context.CONNECTIVITY_SERVICE);
					if((connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED) ||                    
							connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED){
						final InterstitialAd mInterstitial = new InterstitialAd(Gameover.this);
						mInterstitial.setAdUnitId( 
								getResources().getString(R.string.intertitial_id));
						AdRequest request = new AdRequest.Builder().build();
						mInterstitial.loadAd(request);
						final ProgressDialog progressBar = new ProgressDialog(Gameover.this);
						progressBar.setCancelable(false);
						progressBar.setMessage("Loading ...");
						progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						progressBar.show();
						mInterstitial.setAdListener(new AdListener() {
							@Override
							public void onAdLoaded() {
								super.onAdLoaded();
								if (mInterstitial.isLoaded()) {
									mInterstitial.show();							
									progressBar.dismiss();
									finish();
								} 
							}
							@Override
							public void onAdFailedToLoad(int errorCode) {
								super.onAdFailedToLoad(errorCode);
								progressBar.dismiss();
								// Copies the fit, image, car number and player name extras from
								// this screen's intent, so the new game uses the same choices;
								// missing ints become 0.
								Intent startagain = new Intent(Gameover.this,
										GameActivity.class);
								startagain.putExtra("fit",
										getIntent().getIntExtra("fit", 0));
								startagain.putExtra("image",
										getIntent().getIntExtra("image", 0));
								startagain.putExtra("carnumber", getIntent()
										.getIntExtra("carnumber", 0));
								startagain
								.putExtra(
										"playername",
										getIntent().getStringExtra(
										"playername"));
								startActivity(startagain);
								finish();
							}

							public void onAdClosed() {
								super.onAdClosed();
								// The same restart as the failure path, run once the user closes
								// the ad.
								Intent startagain = new Intent(Gameover.this,
										GameActivity.class);
								startagain.putExtra("fit",
										getIntent().getIntExtra("fit", 0));
								startagain.putExtra("image",
										getIntent().getIntExtra("image", 0));
								startagain.putExtra("carnumber", getIntent()
										.getIntExtra("carnumber", 0));
								startagain
								.putExtra(
										"playername",
										getIntent().getStringExtra(
										"playername"));
								startActivity(startagain);
								finish();
							}	
						});
					}else{
						// Without a connection, the game restarts at once with the same forwarded
						// extras.
						Intent startagain = new Intent(Gameover.this,
								GameActivity.class);
						startagain.putExtra("fit",
								getIntent().getIntExtra("fit", 0));
						startagain.putExtra("image",
								getIntent().getIntExtra("image", 0));
						startagain.putExtra("carnumber", getIntent()
								.getIntExtra("carnumber", 0));
						startagain
						.putExtra(
								"playername",
								getIntent().getStringExtra(
								"playername"));
						startActivity(startagain);
						finish();
					}		
				}else{
					finish();
				}
			}
		});
		info.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(Activity.RESULT_CANCELED);
				// Credits starts first, so any interstitial appears over it, and Gameover finishes
				// on every branch below.
				startActivity(new Intent(Gameover.this,
						Credits.class));
				if(!MainMenu.advisible){
					final ConnectivityManager connectivityManager = (ConnectivityManager) 
							getSystemService(Context.CONNECTIVITY_SERVICE);
					if((connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED) ||                    
							connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED){
						final InterstitialAd mInterstitial = new InterstitialAd(Gameover.this);
						mInterstitial.setAdUnitId(
								 getResources().getString(R.string.intertitial_id));
						AdRequest request = new AdRequest.Builder().build();
						mInterstitial.loadAd(request);
						mInterstitial.setAdListener(new AdListener() {
							@Override
							public void onAdLoaded() {
								super.onAdLoaded();
								if (mInterstitial.isLoaded()) {
									mInterstitial.show();							
									// Unlike the other handlers, this one has no progress dialog,
									// because Credits is already shown underneath.
									finish();
								} 
							}
							@Override
							public void onAdFailedToLoad(int errorCode) {
								super.onAdFailedToLoad(errorCode);
								finish();
							}

							public void onAdClosed() {
								// Nothing more happens here, since Credits was already started
								// before the ad was requested.
								super.onAdClosed();				
							}	
						});
					}else{
						finish();
					}
				}else{
					finish();
				}
			}
		});
	}

	/**
	 * Releases any earlier player, creates a new one for the game-over sound, and then prepares
	 * and starts it on an AsyncTask background thread so the UI thread is not blocked.
	 */
	void gamovermusic() {
		if (gamoversound != null) {
			gamoversound.release();
		}
		gamoversound = MediaPlayer.create(getApplicationContext(),
				R.raw.game_over);
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... arg0) {
				try {
					gamoversound.prepare();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Looping keeps the sound playing until stopmusic runs from onPause.
				gamoversound.setLooping(true);
				gamoversound.start();
				return null;
			}
		}.execute();
	}

	/**
	 * Leaves with RESULT_CANCELED and no ad, unlike the back button on screen.
	 */
	public void onBackPressed() {
		setResult(Activity.RESULT_CANCELED);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		wakeLock.acquire();
		// Music plays only if the launching intent set the background flag; the extra defaults to
		// false when absent.
		if (getIntent().getBooleanExtra("background", false) == true) {
			gamovermusic();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Matches the acquire in onResume, so the lock is held only while the activity is resumed.
		wakeLock.release();
		stopmusic();
	}

	/**
	 * Stops playback but keeps the player object; the next gamovermusic call releases it.
	 */
	void stopmusic() {
		if (gamoversound != null) {
			if (gamoversound.isPlaying()) {
				gamoversound.stop();
			}
		}
	}
	@Override
	public void onStart() {
		super.onStart();
		// Analytics start and stop calls are paired in onStart and onStop, so the tracked session
		// matches the time the screen is visible.
		EasyTracker.getInstance(this).activityStart(this); 
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this); 
	}


}
