// Stand-in for the ad service's ad sizes: only the size the game asks for.
package com.google.android.gms.ads;

public class AdSize {
	public static final AdSize MEDIUM_RECTANGLE = new AdSize();
}
