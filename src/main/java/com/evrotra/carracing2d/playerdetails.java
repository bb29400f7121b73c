package com.evrotra.carracing2d;

/**
 * One timeattack row: the player's name and best score, as stored.
 */
public class playerdetails {
	String playername;
	String playerscore;
}
