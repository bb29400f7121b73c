package com.evrotra.carracing2d;

import android.content.Context;
import android.view.Display;

/**
 * State shared by the screens. PLAYER_ACTION holds the steering that GameActivity reads from the
 * touch and GameRenderer applies.
 */
public class Global {
	static final int NONE = 0;
	static final int LEFT = 1;
	static final int RIGHT = 2;
	static Display display;
	static Thread musicThread;
	static Context context;
	static int PLAYER_ACTION = NONE;
}
