package com.evrotra.carracing2d;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows the cars one at a time. The first two are the player's; the third is bought, so it stays
 * locked unless the purchaseall extra is true. Race on a car the player has starts GameActivity.
 */
public class Selectcar extends Activity {
	ArrayList<cardetails> cars = new ArrayList<cardetails>();
	int current = 0;
	ImageView carimage;
	TextView unlocktext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selectcar);
		carimage = (ImageView) findViewById(R.id.carimage);
		unlocktext = (TextView) findViewById(R.id.unlocktext);
		addcar(R.drawable.car1, 1, 1, true);
		addcar(R.drawable.car2, 2, 2, true);
		addcar(R.drawable.car3, 3, 3, getIntent().getBooleanExtra("purchaseall", false));
		showcar();
		findViewById(R.id.btn_previous).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				current = (current + cars.size() - 1) % cars.size();
				showcar();
			}
		});
		findViewById(R.id.btn_next).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				current = (current + 1) % cars.size();
				showcar();
			}
		});
		findViewById(R.id.btn_race).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A locked car starts nothing; its unlock text is already showing.
				cardetails car = cars.get(current);
				if (car.buy) {
					Intent race = new Intent(Selectcar.this, GameActivity.class);
					race.putExtra("fit", car.fitness);
					race.putExtra("image", car.cardisplayimage);
					race.putExtra("carnumber", car.carnumber);
					race.putExtra("playername", getIntent().getStringExtra("playername"));
					race.putExtra("background", getIntent().getBooleanExtra("background", false));
					startActivity(race);
					finish();
				}
			}
		});
	}

	void addcar(int image, int fitness, int carnumber, boolean buy) {
		cardetails car = new cardetails();
		car.cardisplayimage = image;
		car.carunlocktext = R.string.car_locked;
		car.fitness = fitness;
		car.carnumber = carnumber;
		car.buy = buy;
		car.visibility = buy ? View.GONE : View.VISIBLE;
		cars.add(car);
	}

	void showcar() {
		cardetails car = cars.get(current);
		carimage.setImageResource(car.cardisplayimage);
		unlocktext.setText(car.carunlocktext);
		unlocktext.setVisibility(car.visibility);
	}

	/**
	 * The menu finished itself when it opened this screen, so back starts it again.
	 */
	public void onBackPressed() {
		startActivity(new Intent(Selectcar.this, MainMenu.class));
		finish();
	}
}
