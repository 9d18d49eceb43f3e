/*
 * A mutable pair of float coordinates, assigned together through set or field by field.
 */
package com.camera.function.main.util;

public class Point {
	public float x;
	public float y;

	public void set(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
