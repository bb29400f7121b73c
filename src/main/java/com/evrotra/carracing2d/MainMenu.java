/*
 * Runs the game's start screen. It loads a banner ad when mobile data or Wi-Fi is connected,
 * restores the last player name, shows the best stored score and plays looping background music.
 * The start button saves the name, resets GameRenderer's static state and passes the name, music
 * flag and purchase flag to Selectcar, then closes this screen. Music lives in one static
 * MediaPlayer that onResume restarts and onPause stops; the sound toggle sets the instance flag
 * that onResume checks. Both the exit button and the back key open a two-button exit dialog.
 */
package com.evrotra.carracing2d;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.ArrayList;

public class MainMenu extends Activity {		
	static final int RC_REQUEST = 10001; 
	/**
	 * Application context kept statically so the static backgroundmusic can create its player. It
	 * is set in onCreate, so music cannot start before onCreate has run.
	 */
	static Context con;
	EditText playername;
	TextView highscore;
	ToggleButton sound;
	Button exit;
	/**
	 * Static flag sent to Selectcar under the "purchaseall" extra. Nothing in this class changes
	 * it from false.
	 */
	static boolean advisible=false;
	/**
	 * When true, onResume starts the music. The sound toggle sets it.
	 */
	boolean backgroundmusic=true;
	/**
	 * The single player instance: backgroundmusic replaces it and stopmusic acts on it.
	 */
	static MediaPlayer playbackground; 
	/**
	 * Ad container inside the exit dialog, filled by the exit button's handler.
	 */
	RelativeLayout layout;
	Typeface font;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, so the title bar removal and
		// fullscreen flags come ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
		WindowManager.LayoutParams.FLAG_FULLSCREEN);	
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_menu);
		con=getApplicationContext();
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		// The layout's banner is loaded only when the mobile or Wi-Fi network reports CONNECTED.
		// Otherwise the ad view is set to GONE and takes no space.
		if ((connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED) ||
		connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build(); 
		mAdView.loadAd(adRequest);
		}
		else{
		   AdView mAdView = (AdView) findViewById(R.id.adView);
		   mAdView.setVisibility(View.GONE);
		}
		playername=(EditText)findViewById(R.id.playername);
		highscore=(TextView)findViewById(R.id.higscore);
		sound=(ToggleButton)findViewById(R.id.toggleButton1);
		exit=(Button)findViewById(R.id.btn_exit);
		font = Typeface.createFromAsset(getAssets(), "87670773.TTF");	
		sound.setOnClickListener(new OnClickListener(){
		
	public void onClick(View v) {
			// A checked toggle means sound off: it swaps the icon, clears the flag so onResume
			// stays silent, and stops the player. Unchecking reverses each of these steps.
			if(sound.isChecked())
			{
				
				sound.setBackgroundResource(R.drawable.sound_off);
				backgroundmusic=false;
				stopmusic();
			}
			else{
				sound.setBackgroundResource(R.drawable.sound);
				backgroundmusic=true;
				backgroundmusic();
			}
				
		}});
		loadSavedPreferences();
		Global.display=((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
		Global.musicThread = new Thread() {
				public void run() 
				{
				}
			};
		playername.setOnTouchListener(new OnTouchListener(){ 
 
			public boolean onTouch(View v, MotionEvent event) { 
			  
			   playername.setCursorVisible(true); 
			   playername.requestFocus(); 
			   playername.requestFocusFromTouch(); 
			   // Puts the cursor after the typed text, but at 0 when the text equals the hint.
			   // Returning false lets the EditText still handle the touch itself.
			   if(!playername.getText().toString().equals(playername.getHint().toString()))
			   {
			   playername.setSelection(playername.getText().toString().length()); }
			   else
			   {
			   playername.setSelection(0); 
			   }
			   playername.setCursorVisible(false); 
			   return false; 
			 } 
		});
		exit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
 				final Dialog dialog = new Dialog(MainMenu.this);
				dialog.setContentView(R.layout.exit);
				 LayoutInflater li = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				 View view=li.inflate(R.layout.exit, null);
				 dialog.setContentView(view);
				dialog.setTitle("Car Racing 2D");
				// The dialog is not cancelable, so only the yes and no buttons close it.
				dialog.setCancelable(false);
				final Button yes = (Button) dialog.findViewById(R.id.yes);			
				final Button no = (Button)dialog.findViewById(R.id.no);	
				layout=(RelativeLayout)view.findViewById(R.id.admob1);
				yes.setTypeface(font);
				no.setTypeface(font);	
				ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
				if ((connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED) ||
				connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
				// When connected, a medium-rectangle ad is built from the banner_id string and
				// added to the dialog's admob1 container. When offline, that container is hidden.
				AdView mView = new AdView(MainMenu.this);
				mView.setAdUnitId(getResources().getString(R.string.banner_id)); 
				mView.setAdSize(AdSize.MEDIUM_RECTANGLE);
				layout.addView(mView); 
				AdRequest adRequest = new AdRequest.Builder().build();
				mView.loadAd(adRequest);
				}
				else{
				   layout.setVisibility(View.GONE);
				}
				
				yes.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {						
						// Yes closes the whole activity, not only the dialog.
						finish();
						
					}
				});
				no.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();

				
			}
		});
		Global.musicThread.start();
		final Button btn_startrace = (Button) findViewById(R.id.btn_startrace);	
		Global.context = this.getApplicationContext();
		btn_startrace.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty field falls back to the hint text as the player name. Both branches
				// then run the same steps.
				if(playername.getText().toString().length()>0)
				{
				playername.setCursorVisible(false); 	
				SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(MainMenu.this);
				SharedPreferences.Editor editor = settings.edit();
				// The name is saved under "name" so that loadSavedPreferences shows it next time.
				editor.putString("name", playername.getText().toString());
				editor.commit();
				// GameRenderer's static race state is reset before a new race starts.
				GameRenderer.anim=-1;
				GameRenderer.firstime=true;	
				GameRenderer.crashed=false;
				Intent selectcar = new Intent(MainMenu.this, Selectcar.class);
			    String name=playername.getText().toString();
				selectcar.putExtra("playername",name);  
				selectcar.putExtra("background",backgroundmusic);
				selectcar.putExtra("purchaseall",advisible);
			    startActivity(selectcar);
				// Finishing removes this screen from the back stack, so leaving Selectcar does not
				// return here.
				finish();}
				
				else{
				playername.setCursorVisible(false); 	
				SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(MainMenu.this);
				SharedPreferences.Editor editor = settings.edit();
				editor.putString("name", playername.getHint().toString());
				editor.commit();
				GameRenderer.anim=-1;
				GameRenderer.firstime=true;	
				GameRenderer.crashed=false;
				Intent selectcar = new Intent(MainMenu.this, Selectcar.class);
			    String name=playername.getHint().toString();
				selectcar.putExtra("playername",name);  
					
				selectcar.putExtra("background",backgroundmusic);
				selectcar.putExtra("purchaseall",advisible);
			    startActivity(selectcar);
				finish();
				}
			}
		});
		
		Button highscorelist = (Button) findViewById(R.id.btn_highscore);
		highscorelist.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This button also finishes this screen after opening the high score list.
				startActivity(new Intent(MainMenu.this, highscorelist.class));
				finish();
			}

			
		});
    }
	
	
	/**
	 * Prefixes the message with "Error: " and shows it through alert.
	 */
	void complain(String message) {
	      alert("Error: " + message);
	   }
	   /**
	    * Shows a dialog with the message and an OK button that only dismisses it.
	    */
	   void alert(String message) {
	      AlertDialog.Builder bld = new AlertDialog.Builder(this);
	      bld.setMessage(message);
	      bld.setNeutralButton("OK", null);
	      bld.create().show();

	   }
	  
	   
	  
	   public void onDestroy() {
	   	   super.onDestroy();
	   }
	protected void onResume() {
		super.onResume();
		// The best score is the largest parsed score over all time-attack rows. For stored "40",
		// "120" and "75" it shows 120; with no rows it shows 0.
		gamedatabase gamedata= new gamedatabase(getApplicationContext());
		ArrayList<playerdetails> getscore=gamedata.getlevelstatus();
		int temp_score=0;	
		for (int i = 0; i < getscore.size(); i++) {
			playerdetails play = getscore.get(i);  	
			if(temp_score<Integer.parseInt(play.playerscore))
				temp_score=Integer.parseInt(play.playerscore);
		}
		highscore.setText(""+temp_score);
		// Restarts the music each time the screen returns, unless the toggle turned it off.
		if(backgroundmusic)	
			backgroundmusic();
	}
		@Override
	protected void onPause() {
		super.onPause();
		// Stops the music whenever the screen leaves the foreground.
		stopmusic();
	}
	/**
	 * Each call releases the previous player and creates a new one in the static reference, so
	 * stopmusic acts only on the latest one. Prepare and start run on an AsyncTask background thread.
	 */
	static void backgroundmusic()
	{
		if(playbackground!=null)
			playbackground.release();
		// Needs con, which onCreate sets.
		playbackground = MediaPlayer.create(con, R.raw.game_background); 

		new AsyncTask<Void, Void, Void>() 
		{ 

		@Override 
		protected Void doInBackground(Void... params) { 

			try { 

			playbackground.prepare(); 

			} catch (IllegalStateException e) { 

			e.printStackTrace(); 

			} catch (IOException e) { 

			e.printStackTrace(); 

			} 

			// stopmusic checks isLooping, so it stops the player only after this line has run.
			playbackground.setLooping(true); 

			playbackground.start(); 

			return null;

		}

		}.execute();
	} 
	static void stopmusic()
	{
		 
		if(playbackground!=null)
		{
			// Stops the player without releasing it. The next backgroundmusic call releases this
			// player before creating a new one.
			if(playbackground.isLooping()) {
				playbackground.stop();
			} 
		}

	}
	
	private void loadSavedPreferences() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        // With no saved name the field is left empty, and the start button then uses the hint.
        String name=settings.getString("name", "");
        playername.setText(name);
		
    }
  /**
   * Overrides back without calling super, so the key only opens the exit dialog. Unlike the exit
   * button's dialog, this one has no ad.
   */
  public void onBackPressed() {
	  final Dialog dialog = new Dialog(MainMenu.this);
		dialog.setContentView(R.layout.exit);
		 LayoutInflater li = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view=li.inflate(R.layout.exit, null);
		 dialog.setContentView(view);
		dialog.setTitle("Car Racing 2D");
		dialog.setCancelable(false);
		final Button yes = (Button) dialog.findViewById(R.id.yes);			
		final Button no = (Button)dialog.findViewById(R.id.no);	
		
		yes.setTypeface(font);
		no.setTypeface(font);			
		yes.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {						
				finish();
				
			}
		});
		no.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
		

	  
			}
  
  @Override
  public void onStart() {
    super.onStart();
    // Paired with activityStop in onStop, so analytics records each span while this screen is
    // visible.
    EasyTracker.getInstance(this).activityStart(this);
  }

  @Override
  public void onStop() {
    super.onStop();
    EasyTracker.getInstance(this).activityStop(this);
  }

  
    void saveData() {
        // Writes to this activity's own preferences, which are separate from the default
        // preferences that hold the name.
        SharedPreferences.Editor spe = getPreferences(MODE_PRIVATE).edit();
        spe.putBoolean("ads", true);
        spe.commit();
    }
}
