/*
 * Estimates and reduces bitmap memory. getImageMemorySize reads only an image's bounds and prices
 * each pixel at four bytes. The two scaling methods produce a smaller Bitmap and fall back to a
 * given value when scaling fails or runs out of memory.
 */
package com.video.editor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import com.base.common.utils.SaveBitmapUtils;

public class BitmapUtils {

	/**
	 * Returns width × height × 4, so a 4000 × 3000 image gives 48,000,000; the int product wraps
	 * for images beyond about 536 million pixels.
	 */
	public static int getImageMemorySize(Context context, String path) {
		
		// From Android 10, the file is read through a content URI built from the path rather than
		// opened by path.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			ParcelFileDescriptor parcelFileDescriptor = null;
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Only bounds are decoded, so no pixel memory is allocated for the image.
			options.inJustDecodeBounds = true;
			try {
				parcelFileDescriptor = 
						context.getApplicationContext().getContentResolver().openFileDescriptor(SaveBitmapUtils.getImageContentUri(context, path), "r");
				if (parcelFileDescriptor != null && parcelFileDescriptor.getFileDescriptor() != null) {
					BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor(), null, options);
				}
				
			} catch (Exception e) {
				
			} finally {
				// The descriptor is closed in finally on every path, including after the failures
				// swallowed above.
				if (parcelFileDescriptor != null) {
					try {
						parcelFileDescriptor.close();
					} catch (Exception e) {
					}
				}
			}

			return  (options.outWidth * options.outHeight * 4);
			
		} else {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);			
			return  (options.outWidth * options.outHeight * 4);
		}
		
	}

	/**
	 * Create thumbnail
	 */
	public static Bitmap createThumbnail(Bitmap bitmap, int maxSize, boolean autoRecycle, Bitmap defaultBmp) {
		if (bitmap == null) {
			return defaultBmp;
		}

		try {
			// Each side is divided by ten with integer division, so 1920 × 1080 becomes 192 × 108.
			// A side under 10 pixels becomes 0, createScaledBitmap then throws, and defaultBmp is
			// returned.
			int newWidth = bitmap.getWidth() / 10;
			int newHeight = bitmap.getHeight() / 10;

			Bitmap ret = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);

			return ret;
		} catch (Exception e) {
			return defaultBmp;
		} catch (OutOfMemoryError e) {
			return defaultBmp;
		}
	}

	/**
	 * Scale Bitmap
	 */
	public static Bitmap scaleBitmapToFit(Bitmap bitmap, int maxSize, boolean autoRecycle) {
		if (bitmap == null) {
			return null;
		}
		try {
			// The longer side is set to maxSize and the other follows the aspect ratio: 2000 ×
			// 1000 with maxSize 500 gives ratio 2, so the target is 500 × 250.
			float ratio = (float) bitmap.getWidth() / bitmap.getHeight();
			float newWidth, newHeight;
			if (ratio >= 1) {
				newWidth = maxSize;
				newHeight = newWidth / ratio;
			} else {
				newHeight = maxSize;
				newWidth = ratio * newHeight;
			}

			// If the bitmap already takes fewer bytes than the target (500 × 250 × 4 = 500,000 in
			// the example), it is returned unscaled, since scaling would enlarge it.
			if (bitmap.getByteCount() < newHeight * newWidth * 4.0F) {
				return bitmap;
			}

			Bitmap ret = Bitmap.createScaledBitmap(bitmap, (int) newWidth, (int) newHeight, true);

			// The source is recycled only when a new bitmap was made and autoRecycle is set;
			// otherwise the caller still owns it.
			if (ret != bitmap) {
				if (autoRecycle && bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}

			return ret;
		} catch (OutOfMemoryError e) {

		}
		// This line is reached after an OutOfMemoryError and returns the original bitmap unscaled.
		return bitmap;
	}
}
