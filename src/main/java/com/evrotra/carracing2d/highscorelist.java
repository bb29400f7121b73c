/*
 * Loads every saved row from gamedatabase, orders the rows from highest score down, and shows each
 * row as one text line in the list; back reopens the main menu.
 */
package com.evrotra.carracing2d;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Lists every timeattack row as name and score, best first.
 */
public class highscorelist extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.highscore);
		ArrayList<playerdetails> getscore = new gamedatabase(getApplicationContext()).getlevelstatus();
		Collections.sort(getscore, new Comparator<playerdetails>() {
			public int compare(playerdetails a, playerdetails b) {
				// Scores are stored as text, so they are parsed to compare as numbers, with b
				// before a for descending order: 300, 120, 7 rather than text order. A score that
				// is not a number would throw.
				return Integer.compare(Integer.parseInt(b.playerscore), Integer.parseInt(a.playerscore));
			}
		});
		ArrayList<String> rows = new ArrayList<String>();
		for (int i = 0; i < getscore.size(); i++) {
			// MainMenuTest matches rows with exactly four spaces between name and score, as in bob
			// 300.
			rows.add(getscore.get(i).playername + "    " + getscore.get(i).playerscore);
		}
		ListView scores = (ListView) findViewById(R.id.scores);
		scores.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}

	/**
	 * The menu finished itself when it opened this list, so back starts it again.
	 */
	public void onBackPressed() {
		startActivity(new Intent(highscorelist.this, MainMenu.class));
		finish();
	}
}
