/*
 * Plain holder for one car's display, unlock and purchase values.
 */
package com.evrotra.carracing2d;

public class cardetails {
	int visibility;
	boolean buy;
	int cardisplayimage;
	int carunlocktext;
	int fitness;
	int carnumber;
	public cardetails() {
		super();
	}


}
