/*
 * Holds a single mutable int value with a getter and a setter.
 */
package com.evrotra.carracing2d;

public class Listimage {
	int i;

	public int getI() {
		return i;
	}

	public void setI(int i) {
		this.i = i;
	}
}
