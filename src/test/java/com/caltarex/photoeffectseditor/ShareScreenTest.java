/*
 * Drives ShareScreen under Robolectric by putting a 40x30 bitmap in the shared static field,
 * starting the activity, clicking its buttons and checking the intents, files and toasts that
 * result. The share button must save a fresh JPEG in the PhotoEffectsEditor folder, have it
 * media-scanned and offer it through a chooser. The Instagram button must send the file to that
 * app's package. A plain file that blocks the folder is used to test the failure path.
 */
package com.caltarex.photoeffectseditor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareScreenTest {
	/**
	 * The saved JPEG must decode back to exactly these 40x30 dimensions.
	 */
	final Bitmap bmp = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
	final File dir = new File(Environment.getExternalStorageDirectory(), "PhotoEffectsEditor");

	/**
	 * Sets the static field before launching, since setupActivity creates and resumes the screen
	 * at once.
	 */
	ShareScreen open() {
		pictureeffects.Saving_bmp = bmp;
		return Robolectric.setupActivity(ShareScreen.class);
	}

	/**
	 * Returns the next intent the click started, or null when the click started none.
	 */
	Intent press(ShareScreen screen, int id) {
		screen.findViewById(id).performClick();
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static String stream(Intent send) {
		return ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath();
	}

	@Test
	public void opensShowingThePicture() {
		ImageView pic = open().findViewById(R.id.effcte_bmp);
		assertSame(bmp, ((BitmapDrawable) pic.getDrawable()).getBitmap());
	}

	@Test
	public void opensShowingTheInterstitial() {
		open();
		// InterstitialAd.show logs this message under that tag, so the first entry shows the ad
		// appeared on opening.
		assertEquals("show", ShadowLog.getLogsForTag("InterstitialAd").get(0).msg);
	}

	@Test
	public void shareWritesANewJpegEachPressAndSharesIt() throws Exception {
		ShareScreen screen = open();
		for (int n = 1; n <= 2; n++) {
			Intent chooser = press(screen, R.id.share_btn);
			assertEquals("Share image by...", chooser.getStringExtra(Intent.EXTRA_TITLE));
			Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals("image/jpeg", send.getType());
			assertEquals("PhotoEffectsForInstagram", send.getStringExtra("sms_body"));
			assertEquals("PhotoEffectsForInstagram", send.getStringExtra(Intent.EXTRA_SUBJECT));
			String path = stream(send);
			// Each press adds one file: the first press leaves 1 and the second leaves 2, so no
			// file is overwritten.
			assertEquals(n, dir.list().length);
			assertEquals(dir, new File(path).getParentFile());
			assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));
			byte[] jpeg = Files.readAllBytes(new File(path).toPath());
			// Joins the first two bytes, FF and D8, into 0xFFD8, the JPEG start-of-image marker.
			assertEquals(0xFFD8, (jpeg[0] & 0xFF) << 8 | jpeg[1] & 0xFF);
			Bitmap saved = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
			assertEquals("40x30", saved.getWidth() + "x" + saved.getHeight());
		}
		assertEquals("save sucess", ShadowToast.getTextOfLatestToast());
		assertEquals(2, ShadowToast.shownToastCount());
	}

	@Test
	public void failedWriteIsNoticedAndNothingIsShared() throws Exception {
		// A plain file with the folder's name makes saving into that folder fail.
		dir.getParentFile().mkdirs();
		assertTrue(dir.createNewFile());
		ShareScreen screen = open();
		assertNull(press(screen, R.id.share_btn));
		assertNull(press(screen, R.id.insta_btn));
		assertEquals("save failed", ShadowToast.getTextOfLatestToast());
		assertEquals(2, ShadowToast.shownToastCount());
	}

	@Test
	public void instagramSendsTheNewFileOrAsksToInstallTheApp() {
		ShareScreen screen = open();
		Intent send = press(screen, R.id.insta_btn);
		assertEquals("com.instagram.android", send.getPackage());
		assertEquals("image/*", send.getType());
		assertTrue(new File(stream(send)).isFile());
		// From here on, an intent with no installed handler makes startActivity throw, as when
		// Instagram is absent.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		assertNull(press(screen, R.id.insta_btn));
		assertEquals("Please Install Instagram App in Your Device", ShadowToast.getTextOfLatestToast());
	}
}
