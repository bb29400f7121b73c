package com.evrotra.carracing2d;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;

import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the race on a three-lane road seen from above, in road units: x from 0 to LANES, y from 0
 * at the top to ROAD_LENGTH at the bottom. Each frame moves the race on by one step. Speeds are
 * in hundredths of a road unit per frame.
 */
public class GameRenderer implements GLSurfaceView.Renderer {
	static final int LANES = 3;
	static final float ROAD_LENGTH = 5.0f;
	static final float CAR_WIDTH = 0.6f;
	static final float CAR_LENGTH = 1.0f;
	static final float PLAYER_Y = 4.0f;
	static final float TOP_SPEED = 5.0f;
	// Top speed gained for each point of the car's fit.
	static final float FIT_SPEED = 1.0f;
	// Speed lost each frame while the brake is held.
	static final float BRAKE = 0.2f;
	// Road units the car slides sideways each frame on its way to the next lane.
	static final float SLIDE = 0.1f;
	static final int CRASH_FRAMES = 60;
	static final int BLINK_FRAMES = 5;
	static final int OPPONENTS = 2;
	static final int ROAD = 0;
	static final int OPPONENT = 1;
	static final int PLAYER = 2;

	// -1 while racing; after a crash, the frames of the crash animation so far.
	static int anim = -1;
	// True until the first frame of a race has placed the cars.
	static boolean firstime = true;
	static boolean crashed = false;
	static float carSpeed = 0.0f;
	static float increase = 0.04f;
	// True while the car slides to the next lane; a new steer waits until it is there.
	static boolean carmovementspeed = false;

	GameActivity game;
	int fit;
	int image;
	float playerX;
	float targetX;
	float[] opponentX = new float[OPPONENTS];
	float[] opponentY = new float[OPPONENTS];
	float distance;
	Random random = new Random();
	int[] textures = new int[3];
	// The whole image; its corners are also those of the unit quad that every picture is drawn on.
	Texture whole = new Texture(new float[] {0.0f, 0.0f, 1.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f});
	TexRoad road = new TexRoad();

	public GameRenderer(GameActivity game, int fit, int image) {
		this.game = game;
		this.fit = fit;
		this.image = image;
	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, whole.buffer);
		gl.glGenTextures(textures.length, textures, 0);
		load(gl, ROAD, R.drawable.road);
		load(gl, OPPONENT, R.drawable.opponent);
		load(gl, PLAYER, image);
	}

	void load(GL10 gl, int index, int drawable) {
		Bitmap bitmap = BitmapFactory.decodeResource(game.getResources(), drawable);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[index]);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_REPEAT);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		bitmap.recycle();
	}

	public void onSurfaceChanged(GL10 gl, int width, int height) {
		gl.glViewport(0, 0, width, height);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glOrthof(0.0f, LANES, ROAD_LENGTH, 0.0f, -1.0f, 1.0f);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
	}

	public void onDrawFrame(GL10 gl) {
		if (firstime) {
			firstime = false;
			distance = 0.0f;
			playerX = targetX = lane(LANES / 2);
			for (int i = 0; i < OPPONENTS; i++)
				comeback(i, -CAR_LENGTH - i * ROAD_LENGTH / OPPONENTS);
		}
		if (!crashed) {
			drive();
		} else if (++anim == CRASH_FRAMES) {
			// The race is over: leave the state that the next race starts from.
			anim = -1;
			firstime = true;
			crashed = false;
			final int score = score();
			game.runOnUiThread(new Runnable() {
				public void run() {
					game.gameover(score);
				}
			});
		}
		draw(gl);
	}

	void drive() {
		if (GameActivity.breakpressedtime != 0)
			carSpeed = Math.max(0.0f, carSpeed - BRAKE);
		else
			carSpeed = Math.min(TOP_SPEED + FIT_SPEED * fit, carSpeed + increase);
		if (!carmovementspeed) {
			if (Global.PLAYER_ACTION == Global.LEFT && targetX > lane(0)) {
				targetX -= 1.0f;
				carmovementspeed = true;
			} else if (Global.PLAYER_ACTION == Global.RIGHT && targetX < lane(LANES - 1)) {
				targetX += 1.0f;
				carmovementspeed = true;
			}
		}
		if (carmovementspeed) {
			if (Math.abs(targetX - playerX) <= SLIDE) {
				playerX = targetX;
				carmovementspeed = false;
			} else {
				playerX += Math.signum(targetX - playerX) * SLIDE;
			}
		}
		float step = carSpeed / 100.0f;
		distance += step;
		for (int i = 0; i < OPPONENTS; i++) {
			opponentY[i] += step;
			if (opponentY[i] > ROAD_LENGTH + CAR_LENGTH)
				comeback(i, opponentY[i] - ROAD_LENGTH - 2 * CAR_LENGTH);
			if (Math.abs(opponentX[i] - playerX) < CAR_WIDTH && Math.abs(opponentY[i] - PLAYER_Y) < CAR_LENGTH) {
				crashed = true;
				anim = 0;
				carSpeed = 0.0f;
			}
		}
	}

	/**
	 * Puts opponent i in a random lane at height y.
	 */
	void comeback(int i, float y) {
		opponentX[i] = lane(random.nextInt(LANES));
		opponentY[i] = y;
	}

	float lane(int lane) {
		return lane + 0.5f;
	}

	int score() {
		return (int) (distance * 10.0f);
	}

	void draw(GL10 gl) {
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		// The road image scrolls down with the distance driven, repeating 1.5 times over the road.
		gl.glMatrixMode(GL10.GL_TEXTURE);
		gl.glLoadIdentity();
		gl.glTranslatef(0.0f, -distance * 1.5f / ROAD_LENGTH, 0.0f);
		quad(gl, ROAD, road, 0.0f, 0.0f, LANES, ROAD_LENGTH);
		gl.glLoadIdentity();
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		for (int i = 0; i < OPPONENTS; i++)
			quad(gl, OPPONENT, whole, opponentX[i] - CAR_WIDTH / 2, opponentY[i] - CAR_LENGTH / 2, CAR_WIDTH, CAR_LENGTH);
		// After a crash the player's car blinks.
		if (anim / BLINK_FRAMES % 2 == 0)
			quad(gl, PLAYER, whole, playerX - CAR_WIDTH / 2, PLAYER_Y - CAR_LENGTH / 2, CAR_WIDTH, CAR_LENGTH);
	}

	void quad(GL10 gl, int index, Texture texture, float x, float y, float width, float length) {
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[index]);
		gl.glPushMatrix();
		gl.glTranslatef(x, y, 0.0f);
		gl.glScalef(width, length, 1.0f);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texture.buffer);
		gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, 4);
		gl.glPopMatrix();
	}
}
