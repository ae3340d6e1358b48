/*
 * Shows the edited bitmap from pictureeffects.Saving_bmp and lets the user share it, either
 * through the system chooser or straight to the Instagram app. Each button first writes the bitmap
 * to a new JPEG with SaveMyImage, which records the file in the shared imageFile field. The share
 * step then builds a file Uri from that field, so saving must come first. A banner ad loads on
 * creation, and an interstitial loaded with the same request is shown from onReceiveAd once it
 * arrives.
 */
package com.caltarex.photoeffectseditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class ShareScreen extends Activity implements AdListener {
	ImageView pic;
	Uri uri;
	/**
	 * Set by each SaveMyImage call and read by both share paths right after it.
	 */
	File imageFile;
	Button share, instagram;
	private InterstitialAd interstitialAd;
	AdRequest adRequest;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share);

		// The bitmap is read from a static field of pictureeffects, not passed through the Intent.
		pic = findViewById(R.id.effcte_bmp);
		pic.setImageBitmap(pictureeffects.Saving_bmp);

		share = findViewById(R.id.share_btn);
		instagram = findViewById(R.id.insta_btn);

		AdView adView = findViewById(R.id.adView);
		adRequest = new AdRequest();
		adView.loadAd(adRequest);
		interstitialAd = new InterstitialAd(this,
				"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		// Registering this activity as the listener lets onReceiveAd below decide when the
		// interstitial appears.
		interstitialAd.setAdListener(this);
		interstitialAd.loadAd(adRequest);

		share.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// A random UUID name gives each press its own file, so earlier saves are not
				// overwritten.
				String fileName = UUID.randomUUID().toString();
				if (!SaveMyImage(fileName, 100, pictureeffects.Saving_bmp))
					return;

				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.putExtra("sms_body", "PhotoEffectsForInstagram");
				intent.setType("image/jpeg");
				intent.putExtra(Intent.EXTRA_SUBJECT,
						"PhotoEffectsForInstagram");
				// A File's string form is its path, so this gives a Uri like
				// file:<storage>/PhotoEffectsEditor/<uuid>.jpg.
				uri = Uri.parse("file:" + imageFile);
				intent.putExtra(Intent.EXTRA_STREAM, uri);
				startActivity(Intent.createChooser(intent, "Share image by..."));

			}

		});

		instagram.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				String fileName = UUID.randomUUID().toString();
				if (!SaveMyImage(fileName, 100, pictureeffects.Saving_bmp))
					return;
				Sharetoinsta();
			}
		});
	}

	protected void Sharetoinsta() {

		// imageFile must already hold the path from the SaveMyImage call just made.
		final Uri myuri = Uri.fromFile(imageFile);

		try {
			final Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_STREAM, myuri);
			// Limiting the intent to the Instagram package makes startActivity throw when that app
			// is missing, and the catch turns this into an install notice.
			intent.setPackage("com.instagram.android");
			startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(ShareScreen.this,
					"Please Install Instagram App in Your Device",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Writes the bitmap as a JPEG under PhotoEffectsEditor on external storage and stores its path
	 * in imageFile, which both share buttons read right after this call. On a failed write it shows
	 * a notice and returns false, so nothing is shared.
	 */
	protected boolean SaveMyImage(String fileName, int quality, Bitmap bitmap) {
		String extStorageDirectory = Environment.getExternalStorageDirectory()
				.toString()
				+ "/PhotoEffectsEditor/";
		File folder = new File(extStorageDirectory);
		// The result is ignored; a folder that cannot be made shows up as a FileNotFoundException
		// when the file is opened.
		folder.mkdirs();

		BufferedOutputStream bos = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 5;

			imageFile = new File(extStorageDirectory, fileName + ".jpg");

			FileOutputStream fOut = new FileOutputStream(imageFile);
			bos = new BufferedOutputStream(fOut);
			// compress returns false when it cannot encode, and throwing sends that case to the
			// same failure notice as a file error.
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos))
				throw new IOException();

			Toast.makeText(ShareScreen.this, "save sucess", Toast.LENGTH_SHORT)
					.show();

			bos.flush();
			bos.close();

			// Make the saved image visible to the gallery
			MediaScannerConnection.scanFile(ShareScreen.this, new String[] { imageFile
					.toString() }, null,
					new MediaScannerConnection.OnScanCompletedListener() {
						public void onScanCompleted(String path, Uri uri) {

						}
					});
			// The finally block still runs before this value is returned.
			return true;
		} catch (FileNotFoundException e1) {
		} catch (IOException e) {
		} finally {
			try {
				if (bos != null)
					bos.close();
			} catch (IOException e) {
			}
		}
		// Reached only after a caught exception, since the success path has already returned.
		Toast.makeText(ShareScreen.this, "save failed", Toast.LENGTH_SHORT).show();
		return false;
	}

	@Override
	public void onDismissScreen(Ad ad) {

	}

	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {

	}

	@Override
	public void onLeaveApplication(Ad ad) {

	}

	@Override
	public void onPresentScreen(Ad ad) {

	}

	@Override
	public void onReceiveAd(Ad ad) {
		// Show the interstitial as soon as it has loaded
		if (ad == interstitialAd) {

			interstitialAd.show();
		}

	}

}
