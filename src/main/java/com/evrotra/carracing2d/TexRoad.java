/*
 * Gives the Texture base class fixed road texture coordinates.
 */
package com.evrotra.carracing2d;

public class TexRoad extends Texture{
	private static float[] texture = {0.0f , 0.0f , 1.0f , 0.0f , 1.0f , 1.5f ,0.0f, 1.5f};

	public TexRoad ()
	{	
		super(texture);
	}


}
