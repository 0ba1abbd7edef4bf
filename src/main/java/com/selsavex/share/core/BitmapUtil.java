package com.selsavex.share.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BitmapUtil {

	/**
	 * Compress a bitmap and turn it into byte array.
	 *
	 * @param bitmap
	 *            a bitmap that to be compressed.
	 * @param sizeKB
	 *            the maximum size which is expected to get.
	 * @return byte array, an empty byte array will be returned if compressing
	 *         fails (for example when bitmap is null).
	 */
	public static byte[] compressBitmap(Bitmap bitmap, int sizeKB) {
		ByteArrayOutputStream baos = null;
		byte[] bytes = new byte[0];
		try {
			baos = new ByteArrayOutputStream();
			/* image quality is setting to 100 here,
			 * we should check whether the size is bigger than the maximum value
			 */
			int quality = 100;
			// A null bitmap throws here and is caught, so an empty array is returned.
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
			while (baos.toByteArray().length / 1024 > sizeKB) { // size is bigger than expectedSize, compress it!
				quality -= 5; // lower the image quality by 5.
				baos.reset();
				bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
			}

			// Integer KB rounding means a result of 32.0 to 32.99 KB counts as equal to 32. One
			// more quality step is taken to come in under it.
			if (baos.toByteArray().length / 1024 == sizeKB) { // make sure the size is smaller, (or just a bit smaller than sizeKB).
				quality--;
				baos.reset();
				bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
			}

			// The input bitmap is always recycled on success, so callers must not use it
			// afterwards.
			if (!bitmap.isRecycled()) {
				bitmap.recycle();
			}
			Log.d("BitmapUtil", "shared img size: " + (baos.size() / 1024) + "KB.");
			bytes = baos.toByteArray();

			return bytes;
		} catch (Throwable e) {
			// an empty array is returned on failure
		} finally {
			if (baos != null) {
				
				try {
					baos.close();
					baos = null;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return bytes;
	}

	/**
	 * Scale bitmap
	 *
	 * @param bitmap A bitmap that will be scaled.
	 * @param maxEdgeSize The longest edge of the result will not be bigger than this.
	 * @return A scaled bitmap.
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, int maxEdgeSize) {
		// A null bitmap throws here.
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int max = Math.max(width, height);
		if (max > maxEdgeSize) { // 限定图片最大边长为maxEdgeSize
			float proportion = 1;
			if (max == width) {
				proportion = (float) maxEdgeSize / width;
			} else {
				proportion = (float) maxEdgeSize / height;
			}
			Matrix matrix = new Matrix();
			matrix.postScale(proportion, proportion);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
		}
		return bitmap;
	}


	/**
	 * Load a bitmap with specified path
	 * @param fileName A string value which points to a specified file.
	 * @param rotation Degrees to rotate the loaded bitmap by.
	 * @return The rotated bitmap, or null if the file can't be decoded.
	 */
	public static Bitmap loadRotatedBitmap(String fileName, int rotation) {

		Bitmap bitmap = BitmapFactory.decodeFile(fileName);

		if (null != bitmap) {
			int origHeight = bitmap.getHeight();
			int origWidth = bitmap.getWidth();

			Matrix matrix = new Matrix();
			matrix.postRotate(rotation);

			Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, origWidth, origHeight, matrix, true);

			BitmapDrawable bitmapDrawable = new BitmapDrawable(rotated);

			bitmap = bitmapDrawable.getBitmap();
		}

		return bitmap;
	}

	/**
	 * Save a bitmap into a specified path as JPEG.
	 * @param bitmap The bitmap to save.
	 * @param filePath The target file path.
	 * @return True if successed in saving bitmap to a path, otherwise false is returned.
	 */
	public static boolean saveBitmap(Bitmap bitmap, String filePath) {
		boolean result = false;
		if ( null != bitmap && null != filePath) {
			File imageFile = new File(filePath);

			OutputStream fout = null;
			try {
				fout = new FileOutputStream(imageFile);
				result = bitmap.compress(Bitmap.CompressFormat.JPEG, 100,fout);

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if ( null != fout ) {
					try {
						fout.close();
						fout = null;
					} catch (IOException ignore) {
						ignore.printStackTrace();
					}
				}
			}

		}
		return result;
	}


	/**
	 * Save a rotated image.
	 *
	 * @param filePath The image file, overwritten with the rotated image.
	 * @param orientation 1 rotates by 90, 2 by 180 and 3 by -90 degrees; others don't rotate.
	 * @return  A rotated bitmap will be returned if saving image successfully, otherwise
	 * null will be returned if an exception occurred. Such as file info is not exist.
	 */
	public static Bitmap rotateFileInPlace(String filePath, int orientation) {

		int rotation = 0;

		switch (orientation) {
			case 1:
				rotation = 90;
				break;
			case 2:
				rotation = 180;
				break;
			case 3:
				rotation = -90;
				break;
		}
		Bitmap file = loadRotatedBitmap(filePath, rotation);

		if (file != null) {
			boolean success = saveBitmap(file, filePath);

			return success ? file : null;
		}

		return null;
	}


}
