/*
 * Checks gamedatabase under Robolectric: that each player keeps only their best score, that every
 * read and write works on a fresh install, and that a hand-made version-2 database file is
 * upgraded on open. Each test builds its own gamedatabase from the shared application context.
 */
package com.evrotra.carracing2d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class gamedatabaseTest {
	Context context = RuntimeEnvironment.getApplication();

	@Test
	public void leveldetailsKeepsEachPlayersBest() {
		gamedatabase database = new gamedatabase(context);
		// "ANN" is expected to match "ann", so these three calls leave one row for ann, holding
		// 95, the highest.
		database.leveldetails("ann", "80");
		database.leveldetails("ANN", "95");
		database.leveldetails("ann", "70");
		database.leveldetails("bob", "10");
		ArrayList<playerdetails> rows = database.getlevelstatus();
		assertEquals(2, rows.size());
		assertEquals("ann", rows.get(0).playername);
		assertEquals("95", rows.get(0).playerscore);
		assertEquals("10", rows.get(1).playerscore);
	}

	@Test
	public void everyCallWorksOnANewInstall() {
		gamedatabase database = new gamedatabase(context);
		// Expected false both before and after one levelfinished call.
		assertFalse(database.countnoflevel());
		assertNull(database.getrate());
		assertNull(database.getcurrentlevel());
		database.randomleveldetails("12");
		database.kidleveldetails("kid");
		database.setrate("no");
		database.adduser("ann");
		database.levelfinished("3");
		database.insertcurrenttable("4");
		// A second insert must not replace the first: getcurrentlevel still returns "4".
		database.insertcurrenttable("5");
		assertEquals(Arrays.asList("12"), database.getrandomlevelstatus());
		assertEquals(Arrays.asList("kid"), database.getkidlevelstatus());
		assertEquals("no", database.getrate());
		assertEquals(1, database.getRowdriverCount());
		assertEquals(1, database.getRowCount());
		assertEquals("4", database.getcurrentlevel());
		assertFalse(database.countnoflevel());
		// Once both resets run, the row count is back to 0 and no current level is stored.
		database.resetTables();
		database.deletetable();
		assertEquals(0, database.getRowCount());
		assertNull(database.getcurrentlevel());
	}

	@Test
	public void versionTwoInstallWithRandomAndKidOpensAtVersionThree() {
		// Builds the old schema directly in the file gamedatabase opens, with one random row ('7')
		// and version 2.
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("Car_racing_2d"), null);
		old.execSQL("CREATE TABLE timeattack(playername TEXT,score TEXT)");
		old.execSQL("CREATE TABLE random(score TEXT)");
		old.execSQL("CREATE TABLE kid(player TEXT)");
		old.execSQL("INSERT INTO random VALUES ('7')");
		old.setVersion(2);
		old.close();
		gamedatabase database = new gamedatabase(context);
		// After the upgrade the old random row is gone, and the rate table can be written and
		// read.
		assertTrue(database.getrandomlevelstatus().isEmpty());
		database.setrate("yes");
		assertEquals("yes", database.getrate());
	}
}
