/*
 * Stores the game's persistent data in seven SQLite tables: per-player best scores, random-mode
 * scores, kid-mode players, a rating value, user names, the last level and finished levels. Each
 * method opens the database, runs one query or change and closes it again, so no connection is
 * held between calls. Readers turn a table into a list, a single first-row value or a row count.
 * Writers insert a row; only leveldetails updates in place, to keep one best score per player.
 */
package com.evrotra.carracing2d;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * SQLite helper for game data. onCreate creates every table that the methods use. Scores are
 * stored as TEXT, and callers parse them.
 */
public class gamedatabase extends SQLiteOpenHelper {
	/**
	 * Raising this version makes onUpgrade drop and recreate every table, which loses all saved
	 * data.
	 */
	private static final int DATABASE_VERSION = 3;
	private static final String DATABASE_NAME = "Car_racing_2d";
	/**
	 * Holds the table name timeattack, which has playername and score columns.
	 */
	private static final String highscore = "timeattack";
	private static final String Score="score";
	private static final String kid="kid";
    private static final String LEVEL = "level";
    private static final String levels = "lastlevels";
    private static final String random = "random";
    private static final String levelnumber = "level_number";
    private static final String username = "user_name";
    private static final String norating = "norating";
    public gamedatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_TABLE = "CREATE TABLE "+ highscore + "(playername TEXT" + ","+ Score+ " TEXT"+")";
        String CREATE_TABLE1 = "CREATE TABLE "+ random + "(" + Score+ " TEXT"+")";
        String CREATE_TABLE2 = "CREATE TABLE "+ kid + "(player TEXT"+")";
        db.execSQL(CREATE_TABLE);
        db.execSQL(CREATE_TABLE1);
        db.execSQL(CREATE_TABLE2);
        db.execSQL("CREATE TABLE "+ norating + "(rate TEXT"+")");
        db.execSQL("CREATE TABLE "+ username + "(Username TEXT"+")");
        db.execSQL("CREATE TABLE "+ levels + "(lastlevel TEXT"+")");
        db.execSQL("CREATE TABLE "+ LEVEL + "(levelfinished TEXT"+")");
    }
    
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops each of the seven tables that onCreate builds, then rebuilds them empty, whatever
        // oldVersion was.
        db.execSQL("DROP TABLE IF EXISTS " + LEVEL);
        db.execSQL("DROP TABLE IF EXISTS " + username);
        db.execSQL("DROP TABLE IF EXISTS " + highscore);
        db.execSQL("DROP TABLE IF EXISTS " + levels);
        db.execSQL("DROP TABLE IF EXISTS " + norating);
        db.execSQL("DROP TABLE IF EXISTS " + random);
        db.execSQL("DROP TABLE IF EXISTS " + kid);
        onCreate(db);
    }
    
  /**
   * Keeps one best score per player. Name matching is case-insensitive, so "Bob" and "bob" share a
   * row. A higher score replaces the stored one (stored "120", new "150" gives "150"), a lower or
   * equal score is ignored, and an unknown name gets a new row. Both values are parsed as ints, so
   * the score must be numeric text.
   */
  public void leveldetails(String name,String score) {
	  String selectQuery = "SELECT * FROM " + highscore+" where playername= ? COLLATE NOCASE";
      SQLiteDatabase db1 = this.getReadableDatabase();
      Cursor cursor = db1.rawQuery(selectQuery, new String[]{String.valueOf(name)});
        cursor.moveToFirst(); 
        if(cursor.getCount() > 0) {             
      	  if(Integer.parseInt(score)>Integer.parseInt(cursor.getString(1)))
      	  {
              SQLiteDatabase db = this.getWritableDatabase(); 
              ContentValues values = new ContentValues();
              values.put(Score, score); 
              db.update(highscore,values," playername= ? COLLATE NOCASE", new String[]{String.valueOf(name)});
              db.close();
      	  }
        }else 
        {   
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("playername", name); 
            values.put(Score, score);  
            db.insert(highscore, null, values);
            db.close(); 
        }
        cursor.close();
        db1.close();
  }
  /**
   * Appends one row per call, with no duplicate check.
   */
  public void randomleveldetails(String score) {
       
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(Score, score); 
        db.insert(random, null, values);
        db.close();
  }
  public void kidleveldetails(String player) {
      
      SQLiteDatabase db = this.getWritableDatabase();
      ContentValues values = new ContentValues();
      values.put("player", player); 
      db.insert(kid, null, values);
      db.close();
}
  /**
   * Each call inserts another row, but getrate reads only the first.
   */
  public void  setrate(String no)
  {
	  SQLiteDatabase db = this.getWritableDatabase();
      ContentValues values = new ContentValues();
      values.put("rate", no);  
      db.insert(norating, null, values);
      db.close();
  }
  public String getrate()
  {
	  // Returns null when the table is empty; otherwise the first row's value.
	  String rating = null;
		String selectQuery = "SELECT * FROM " + norating;
		SQLiteDatabase db1 = this.getReadableDatabase();
		Cursor cursor = db1.rawQuery(selectQuery, null);
		cursor.moveToFirst(); 
			if(cursor.getCount() > 0) {   	      	
			rating=cursor.getString(0);
		    }
			 cursor.close();
		    db1.close();      	  
        return rating;
  }
  public void adduser(String users)
  {
      SQLiteDatabase db = this.getWritableDatabase();
      ContentValues values = new ContentValues();
      values.put("Username", users); 
      db.insert(username, null, values);
      db.close();
  }
  public void levelfinished(String levelnumber)
  {
      SQLiteDatabase db = this.getWritableDatabase();
      ContentValues values = new ContentValues();
      values.put("levelfinished", levelnumber);  
      db.insert(LEVEL, null, values);
      db.close();
  }
	public ArrayList<playerdetails> getlevelstatus() {
		ArrayList<playerdetails> no_oflevels = new ArrayList<playerdetails>();
		String selectQuery = "SELECT  * FROM " + highscore;
		SQLiteDatabase db1 = this.getReadableDatabase();
		Cursor cursor = db1.rawQuery(selectQuery, null);
		// moveToFirst is false on an empty table, which gives an empty list rather than null.
		if (cursor.moveToFirst()) {
			do {
				playerdetails _player = new playerdetails();
				_player.playername=cursor.getString(0);
				// Column 1 is the score text, which callers parse.
				_player.playerscore=cursor.getString(1);			
				    no_oflevels.add(_player);
			} while (cursor.moveToNext());
		}
		cursor.close();
	    db1.close();
		return no_oflevels;
	}
	public ArrayList<String> getrandomlevelstatus() {
		ArrayList<String> no_oflevels = new ArrayList<String>();
		String selectQuery = "SELECT  * FROM " + random;
		SQLiteDatabase db1 = this.getReadableDatabase();
		Cursor cursor = db1.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {				
				    no_oflevels.add(cursor.getString(0));
			} while (cursor.moveToNext());
		}
		cursor.close();
	    db1.close();
		return no_oflevels;
	}
	public ArrayList<String> getkidlevelstatus() {
		ArrayList<String> no_oflevels = new ArrayList<String>();
		String selectQuery = "SELECT  * FROM " + kid;
		SQLiteDatabase db1 = this.getReadableDatabase();
		Cursor cursor = db1.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {				
				    no_oflevels.add(cursor.getString(0));
			} while (cursor.moveToNext());
		}
		cursor.close();
	    db1.close();
		return no_oflevels;
	}
	/**
	 * Returns true when the timeattack table has at least one row.
	 */
	public boolean countnoflevel() {	
		String selectQuery = "SELECT  * FROM " + highscore;
		SQLiteDatabase db1 = this.getReadableDatabase();
		Cursor cursor = db1.rawQuery(selectQuery, null);
		if(cursor.getCount()>0)
		{
			cursor.close();
		    db1.close();
			return true;
		}
		else
		{
			cursor.close();
		    db1.close();
			return false;
		}
		
	}
	
	/**
	 * Clears lastlevels, so a following insertcurrenttable leaves a single row, the one that
	 * getcurrentlevel returns.
	 */
	public void deletetable()
	{
		SQLiteDatabase db = this.getWritableDatabase();
        db.delete(levels, null, null);
        db.close();
	}
	public void insertcurrenttable(String cl)
	{
		SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("lastlevel", cl); 

        db.insert(levels, null, values);
        db.close();
	}
	/**
	 * Returns the first lastlevels row, or null if there is none.
	 */
	public String getcurrentlevel() {
		String currrentlevel=null;
		String selectQuery = "SELECT  * FROM " + levels;
		SQLiteDatabase db1 = this.getReadableDatabase();
		Cursor cursor = db1.rawQuery(selectQuery, null);
		cursor.moveToFirst(); 
		if(cursor.getCount() > 0) {  
		 currrentlevel=cursor.getString(0);
		}
		cursor.close();
	    db1.close();
		return currrentlevel;
	}
	/**
	 * Counts rows in the level table, one per levelfinished call with duplicates included.
	 * resetTables sets the count back to zero.
	 */
	public int getRowCount() {
        String countQuery = "SELECT  * FROM " + LEVEL;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int rowCount = cursor.getCount();
        db.close();
        cursor.close();
         
        return rowCount;
    }
	/**
	 * Counts the rows added by adduser.
	 */
	public int getRowdriverCount() {
        String countQuery = "SELECT  * FROM " + username;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int rowCount = cursor.getCount();
        db.close();
        cursor.close();
         
        return rowCount;
    }
	public void resetTables(){
	        SQLiteDatabase db = this.getWritableDatabase();
	        // Delete All Rows
	        db.delete(LEVEL, null, null);
	        db.close();
	    }
}
