package com.evrotra.carracing2d;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Texture coordinates of a quad, as (u, v) pairs for its corners, in a direct buffer that GL can
 * read.
 */
public class Texture {
	FloatBuffer buffer;

	public Texture(float[] texture) {
		buffer = ByteBuffer.allocateDirect(texture.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		buffer.put(texture);
		buffer.position(0);
	}
}
