/*
 * Holds one bitmap in a static field that ShareScreen displays and saves.
 */
package com.caltarex.photoeffectseditor;

import android.graphics.Bitmap;

public class pictureeffects {
	public static Bitmap Saving_bmp;
}
