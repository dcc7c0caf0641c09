/*
 * Rating prompt shown after leaving the player. If the "rate_app" flag in the default preferences
 * is unset, it shows a dialog with three choices; otherwise it finishes at once. "Love it!" and
 * "Needs Work" both set the flag, so the prompt stops appearing, and open the store page or an
 * email chooser. "Later" leaves the flag unset, so the dialog returns on the next visit.
 */
package com.privolor.talkingmouth.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.talkingmouth.free.R;

public class RateApp extends Activity {
	private SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		preferences = PreferenceManager
				.getDefaultSharedPreferences(RateApp.this);
		if (!preferences.getBoolean("rate_app", false)) {

			showRateDialog();
		} else {
			finish();
		}
	}

	@SuppressLint("NewApi")
	public void showRateDialog() {

		try {
			AlertDialog.Builder builder;
			// The Holo light panel theme needs API 11; older devices get the default dialog theme.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

				builder = new AlertDialog.Builder(this,
						android.R.style.Theme_Holo_Light_Panel);
			} else {
				builder = new AlertDialog.Builder(this);
			}

			builder.setIcon(R.drawable.icon);
			builder.setTitle(R.string.app_name);
			// setCancelable(false) means back or an outside tap cannot dismiss the dialog, so the
			// user must pick one of the three buttons.
			builder.setMessage(
					"We are constantly working to improve this app for you. Please help us by giving your valuable feedback.\n"
							+ "\n"
							+ "How about sharing your experience?")
					.setCancelable(false)
					.setNegativeButton("Later",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {

									dialog.cancel();
									finish();
								}
							})
					.setNeutralButton("Needs Work",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									// The flag is committed before the chooser opens, so the
									// prompt is not shown again even if no mail app is picked.
									SharedPreferences.Editor editor = preferences.edit();
									editor.putBoolean("rate_app", true);
									editor.commit();
									// Builds an email intent; the message/rfc822 type makes the
									// chooser offer apps that handle that mail type.
									Intent i = new Intent(Intent.ACTION_SEND);
									i.setType("message/rfc822");
									i.putExtra(Intent.EXTRA_EMAIL,
											new String[] { "support@mail.example" });
									i.putExtra(Intent.EXTRA_SUBJECT,
											"Feedback for DigitalClockLiveWallpaper");
									i.putExtra(Intent.EXTRA_TEXT, "");
									startActivity(Intent.createChooser(i,
											"Choose"));
									dialog.cancel();
									finish();
								}
							})
					.setPositiveButton("Love it!",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									SharedPreferences.Editor editor = preferences.edit();
									editor.putBoolean("rate_app", true);
									editor.commit();
									// Opens the store page for this package through the market
									// scheme, when an app handles it; unlike the other buttons,
									// this one does not call finish().
									try {
										startActivity(new Intent(Intent.ACTION_VIEW, Uri
												.parse("market://details?id="
														+ RateApp.this
																.getPackageName())));
									} catch (ActivityNotFoundException e) {
									}
									dialog.cancel();

								}
							});

			// An exception while building or showing the dialog is caught and ignored, and this
			// activity then stays open with no dialog.
			AlertDialog alert = builder.create();

			alert.show();

		} catch (Exception e) {
		}
	}

}
