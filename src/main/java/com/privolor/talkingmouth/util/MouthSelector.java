/*
 * Grid screen for choosing a mouth. It decodes ten drawables into labelled MouthItems and shows
 * them through PagerAdapter. A tap stores the position in the static selectedIndex and opens
 * PlayerActivity. A banner ad is loaded, and the banner and the StartApp helper are paused,
 * resumed, destroyed and given back presses in step with the activity.
 */
package com.privolor.talkingmouth.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.StartAppAd;
import com.talkingmouth.free.R;
import com.privolor.talkingmouth.PlayerActivity;

import java.util.ArrayList;

public class MouthSelector extends Activity {
	/**
	 * Only indexes 0, 1, 2, 3, 5 and 6 of this array are used as labels; the other four items
	 * below use literal strings.
	 */
	String[] names = { "bulldog", "donkey", "shark", "rabit", "Home",
			"malelips", "hutchdog", "hippo", "f" };
	private AdView adView;
	/**
	 * Static, so the choice can be read through getSelectedIndex without a reference to this
	 * activity. It holds the grid position, 0 to 9, which is not an index into names.
	 */
	public static int selectedIndex = 0;

	private GridView gridView;
	private ArrayList<MouthItem> items;
	public static String PREFS_NAME = "FbPrefs";
	private StartAppAd startAppAd = new StartAppAd(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		Toast.makeText(this.getBaseContext(), "For More Scroll Down",
				Toast.LENGTH_LONG).show();
		gridView = (GridView) findViewById(R.id.gvMain);

		Resources res = getResources();

		items = new ArrayList<MouthItem>();
		MouthItem item;

		// Grid positions follow the order of these add calls, so reordering them changes what each
		// selectedIndex value means.
		item = new MouthItem(
				BitmapFactory.decodeResource(res, R.drawable.a),names[0]);
		items.add(item);

		item = new MouthItem(
				BitmapFactory.decodeResource(res, R.drawable.b),names[1]);
		items.add(item);

		item = new MouthItem(
				BitmapFactory.decodeResource(res, R.drawable.j),names[2]);
		items.add(item);

		item = new MouthItem(
				BitmapFactory.decodeResource(res, R.drawable.q),names[3]);

		items.add(item);

		item = new MouthItem(
				BitmapFactory.decodeResource(res, R.drawable.d), "Hippo");
		items.add(item);

		item = new MouthItem(
				BitmapFactory.decodeResource(res, R.drawable.g),names[5]);
		items.add(item);
		item = new MouthItem(
				BitmapFactory.decodeResource(res, R.drawable.f),"lionlips");
		items.add(item);

		item = new MouthItem(
				BitmapFactory.decodeResource(res, R.drawable.e),names[6]);
		items.add(item);

		item = new MouthItem(
				BitmapFactory.decodeResource(res, R.drawable.c),"female");
		items.add(item);

		item = new MouthItem(
				BitmapFactory.decodeResource(res, R.drawable.h),"Monkey");
		items.add(item);

		gridView.setAdapter(new PagerAdapter(this, items));

		gridView.setOnItemClickListener(itemClickListener);

		adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		@SuppressLint("NewApi")
		public void onItemClick(AdapterView<?> parent, View v, int pos,
				long id) {

			PagerAdapter.ViewHolder holder = (PagerAdapter.ViewHolder) v.getTag();
			// PagerAdapter tags every view it returns with a ViewHolder, so a null tag means the
			// view did not come from that adapter and the tap is ignored.
			if (holder != null) {

				selectedIndex = pos;
				Intent intent = new Intent(getApplicationContext(),
						PlayerActivity.class);

				startActivity(intent);
			}
		}

	};

	public static int getSelectedIndex() {
		return selectedIndex;
	}

	@Override
	public void onPause() {
		if (adView != null) {
			adView.pause();
		}
		startAppAd.onPause();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		startAppAd.onResume();
		if (adView != null) {
			adView.resume();
		}
	}

	@Override
	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}
	@Override
	public void onBackPressed() {
		startAppAd.onBackPressed();
		super.onBackPressed();
	}
}
