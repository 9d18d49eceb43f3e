/*
 * Stores a 3x3 float matrix row by row (index = row*3 + column) and inverts it as a
 * scale-plus-translation transform.
 */
package com.video.editor.cropimage;

public class Matrix3 {
	
	/**
	 * Content
  m. 0, 1, 2
  m. 3, 4, 5
  m. 6, 7, 8
	 */
	private float values[] = new float[9];

	public Matrix3() {
		
	}
	
	public Matrix3(float values[]) {
		setValues(values);
	}
	
	public Matrix3 copy() {
		return new Matrix3(getValues());
	}
	
	/**
	 * Returns a copy, so callers cannot alter the stored values.
	 */
	public float[] getValues() {
		float returnValues[] = new float[9];
		System.arraycopy(this.values, 0, returnValues, 0, 9);
		return returnValues;
	}

	/**
	 * Reads only the diagonal scales and the translations at [2] and [5]: scale 2 with x offset 10
	 * inverts to 0.5 and -5. All other entries are ignored.
	 */
	public Matrix3 invert() {
		/**
  m. 0, 1, 2
  m. 3, 4, 5
  m. 6, 7, 8
		 */
		float array[] = this.copy().getValues();
		float a11 = array[0 * 3 + 0];
		float a22 = array[1 * 3 + 1];

		array[0 * 3 + 0] = 1 / a11;
		array[0 * 3 + 1] = 0;
		array[0 * 3 + 2] = -(values[0 * 3 + 2] / a11);

		array[1 * 3 + 0] = 0;
		array[1 * 3 + 1] = 1 / a22;
		array[1 * 3 + 2] = -(values[1 * 3 + 2] / a22);

		array[2 * 3 + 0] = 0;
		array[2 * 3 + 1] = 0;
		array[2 * 3 + 2] = 1;
		
		return new Matrix3(array);
	}
	
	public void setValues(float values[]) {
		int length = values.length;
		for (int i = 0; i < length; i ++) {
			this.values[i] = values[i];
		} 
	}
}
