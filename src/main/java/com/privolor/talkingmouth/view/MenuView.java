/*
 * Runs the app's menu screen: it opens the mouth picker, the rate screen or a store listing, shows
 * a banner ad and may offer an update. onCreate wires the three buttons, then runs
 * checkLaunchCount, then loads the banner. checkLaunchCount decides whether checkForUpdate runs.
 * checkForUpdate fetches the latest listed version and, when that is newer than the installed
 * version name, calls showUpdateDialog. The dialog's "Not Yet" button writes the preference values
 * that checkLaunchCount reads on later launches, and updateDialogShown keeps a second dialog from
 * opening while one is up.
 */
package com.privolor.talkingmouth.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.StartAppAd;
import com.talkingmouth.free.R;
import com.privolor.talkingmouth.AppController;
import com.privolor.talkingmouth.util.MouthSelector;
import com.privolor.talkingmouth.util.RateApp;

import org.json.JSONObject;

public class MenuView extends Activity {

	ImageView startMouthButton;
	ImageView rateButton;
	ImageView moreAppsButton;
	/**
	 * Both hold the version strings from the last update check with whitespace removed; only the
	 * response callback writes them.
	 */
	protected String latestVersion;
	protected String currentVersion;
	private AdView adView;
	private SharedPreferences prefs;
	/**
	 * Ad helper tied to this activity, used here only to pass on back presses.
	 */
	private StartAppAd startAppAd = new StartAppAd(this);
	/**
	 * Set when the update dialog opens and cleared by either of its buttons, so a response that
	 * arrives while it is open shows no second dialog.
	 */
	private boolean updateDialogShown=false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menuviewgrid);
		
		// This preferences file holds the "NotYetPressed" flag and the "launch_count" counter
		// shared by checkLaunchCount and the dialog's "Not Yet" button.
		prefs = getSharedPreferences("main", MODE_PRIVATE);
		
		
		startMouthButton = (ImageView) findViewById(R.id.startmouth);

		startMouthButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(MenuView.this.getApplicationContext(),
						MouthSelector.class);

				MenuView.this.startActivity(intent);

			}
		});
		
		rateButton = (ImageView) findViewById(R.id.RatethisApp);

		rateButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(MenuView.this.getApplicationContext(),
						RateApp.class);

				MenuView.this.startActivity(intent);

			}
		});
		
		moreAppsButton = (ImageView)findViewById(R.id.AppMore);
		moreAppsButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 Intent browseIntent = new Intent(Intent.ACTION_VIEW , Uri.parse("https://play.google.com/store/apps/developer?id=example_developer")); 
				 startActivity(browseIntent); 
				
			}
		});
		
		// Only starts the check; its answer arrives later through a callback, after the banner has
		// begun loading.
		checkLaunchCount();
		
		 adView=(AdView)this.findViewById(R.id.adView);
		 AdRequest adRequest = new AdRequest.Builder().build(); //Build ad request
		 adView.loadAd(adRequest); //load the request into the adView
		
	}
	
	/**
	 * Pause, resume and destroy are passed to the banner so it stops work while the menu is hidden
	 * and releases it at the end.
	 */
	@Override
	public void onPause(){
		if(adView!=null){
			adView.pause();
		}
		super.onPause();
	}
	
	@Override
	public void onResume(){
		super.onResume();
		if(adView!=null){
			adView.resume();
		}
	}
	 
	 @Override
	public void onBackPressed(){
		  // The ad helper sees the back press before the default handling finishes the activity.
		  startAppAd.onBackPressed();
		  super.onBackPressed();
		
	}
	@Override
	public void onDestroy(){
		if(adView!=null){
			adView.destroy();
		}
		super.onDestroy();
	}


	/**
	 * Checks on every launch until the user picks "Not Yet", then skips three launches. After "Not
	 * Yet" the count is 0, launches one to three store 1, 2 and 3, and the fourth reads 3 and
	 * checks. The check does not reset the count, so every later launch checks too until "Not Yet"
	 * is chosen again.
	 */
	public void checkLaunchCount() {
		if (prefs.getBoolean("NotYetPressed", false)) {

			int launchCount = prefs.getInt("launch_count", 0);

			if (launchCount >= 3) {

				checkForUpdate();
				
			} else {

				launchCount++;

				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("launch_count", launchCount);
				// commit writes at once, so the new count is stored before the menu goes on.
				editor.commit();
			}

		}
		else{
			
			checkForUpdate();
		}
	}

	private void checkForUpdate() {
		// The listing service's URL is a setting, so a local stand-in can answer in its place.
		String url = System.getProperty("talkingmouth.listing_url",
				"https://androidquery.appspot.com/api/market") + "?app="
				+ getPackageName();
		// Volley parses the body as JSON and calls these listeners on the main thread, so the
		// dialog can be built straight from onResponse.
		JsonObjectRequest request = new JsonObjectRequest(
				Request.Method.GET, url, null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {

						try {
							latestVersion = response.getString("version");

							// The installed version is the package manager's versionName for this
							// package.
							PackageInfo packageInfo = getPackageManager()
									.getPackageInfo(getPackageName(), 0);
							currentVersion = packageInfo.versionName;

							// All whitespace is stripped and the parts between dots compare as
							// numbers in turn, so "2.0" is newer than "1.10", which is newer than
							// "1.9"; a missing part counts as 0.
							latestVersion = latestVersion
									.replaceAll("\\s+", "");
							currentVersion = currentVersion
									.replaceAll("\\s+", "");
							String[] latestParts = latestVersion.split("\\.");
							String[] currentParts = currentVersion.split("\\.");
							int compare = 0;
							// Stops at the first differing part; "1.2" against "1.2.0" compares 1,
							// 2, then 0 with the missing 0, leaves compare at 0 and shows no
							// dialog.
							for (int i = 0; compare == 0 && i < Math.max(latestParts.length, currentParts.length); i++) {
								compare = Double.compare(
										i < latestParts.length ? Double.parseDouble(latestParts[i]) : 0,
										i < currentParts.length ? Double.parseDouble(currentParts[i]) : 0);
							}

							// A part that is not numeric throws in the loop. Like any other
							// failure in this block, it is swallowed and no dialog appears.
							if (compare > 0 && !updateDialogShown) {
								
								showUpdateDialog();
							}
						} catch (Exception e) {
							
						}

					}

				}, new Response.ErrorListener() {

					// A failed request changes nothing; the next check happens only when the menu
					// is created again.
					@Override
					public void onErrorResponse(VolleyError error) {
						

					}
				});
		
		// Handed to the queue from AppController, which sends it; nothing here cancels it when the
		// menu closes.
		AppController.getInstance().addToRequestQueue(request);
	}

	private void showUpdateDialog() {
		// Set before the dialog is built, so a response that lands in between already sees it.
		updateDialogShown=true;
		// The dialog cannot be cancelled by back or an outside tap, so one of the two buttons must
		// be chosen and each clears the flag.
		AlertDialog.Builder builder = new AlertDialog.Builder(MenuView.this);
		builder.setTitle("Update Available");
		builder.setMessage("There is a newer version of "
				+ getResources().getString(R.string.app_name)
				+ "available.Update now?")
			   .setCancelable(false)
			   .setPositiveButton("Update",
					new DialogInterface.OnClickListener() {
	
						@Override
						public void onClick(DialogInterface dialog, int which) {
							updateDialogShown = false;
	
							final String appPackageName = getPackageName();
	
							// The store app's own scheme is tried first; when no activity handles
							// it, the same listing opens through a web address.
							try {
								startActivity(new Intent(Intent.ACTION_VIEW, Uri
										.parse("market://details?id="
												+ appPackageName)));
							} catch (android.content.ActivityNotFoundException anfe) {
								startActivity(new Intent(
										Intent.ACTION_VIEW,
										Uri.parse("http://play.google.com/store/apps/details?id="
												+ appPackageName)));
							}
	
						}
					})
				.setNegativeButton(
							"Not Yet",
							new DialogInterface.OnClickListener() {
	
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
	
									SharedPreferences.Editor editor = prefs
											.edit();
									// Together these make checkLaunchCount skip the next three
									// launches before checking again.
									editor.putBoolean("NotYetPressed", true);
									editor.putInt("launch_count", 0);
									editor.commit();
	
									 dialog.cancel();
									 
									 updateDialogShown=false;
	
								}
							});
		
		AlertDialog alert = builder.create();

		alert.show();
		
	}
}
