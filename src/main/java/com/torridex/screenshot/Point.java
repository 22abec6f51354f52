/*
 * Mutable float coordinate pair; clone returns a new Point with equal coordinates.
 */
package com.torridex.screenshot;

public class Point {
	public float x;
	public float y;

	public Point(float x, float y) {
		this.x = x;
		this.y = y;
	}

	@Override
	public Point clone() {
		return new Point(x, y);
	}

}
