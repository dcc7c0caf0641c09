/*
 * First-run tutorial that fills a PagedScrollView with four pages, each the full screen width:
 * three tutorial images and a blank page at the end. Paging to that last page opens MenuView. It
 * also sets an "icon_created" flag in the "one_time" preferences. The pager is given its page
 * count and width up front, so those two numbers must match the pages added to the layer below.
 */
package com.privolor.talkingmouth;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.talkingmouth.free.R;
import com.privolor.talkingmouth.util.PagedScrollView;
import com.privolor.talkingmouth.view.MenuView;

public class Walkthrough extends Activity {

	private PagedScrollView pager;
	private LinearLayout container;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);

		SharedPreferences settings = getSharedPreferences("one_time", MODE_PRIVATE);
		settings.edit().putBoolean("icon_created", true).commit();

		Display display = getWindowManager().getDefaultDisplay();

		int screenWidth = display.getWidth();

		// There are 4 pages, each screenWidth pixels wide. PagedScrollView scrolls to currentPage
		// * screenWidth, so with a width of 720, page 3 starts at scroll x 2160.
		pager = new PagedScrollView(this, 4, screenWidth);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
			pager.setOverScrollMode(View.OVER_SCROLL_NEVER);

		pager.setHorizontalScrollBarEnabled(false);
		pager.setVerticalScrollBarEnabled(false);

		// The listener fires when the drag that lands on the last page is released. finish() keeps
		// the tutorial out of the back stack.
		pager.setEndAction(new PagedScrollView.OnEndListener() {
			@Override
			public void onEnd() {
				Log.i("check", "onend");
				Intent intent = new Intent(Walkthrough.this, MenuView.class);
				startActivity(intent);

				finish();

			}

		});

		container = (LinearLayout) this.findViewById(R.id.layer);
		container.addView(pager);

		// All pages sit side by side in this one horizontal LinearLayout, which becomes the scroll
		// view's single child.
		LinearLayout layer = new LinearLayout(this);
		layer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));

		ImageView iv = new ImageView(this);
		iv.setLayoutParams(new LayoutParams(screenWidth,
				LayoutParams.MATCH_PARENT));
		iv.setImageResource(R.drawable.screen_01);
		iv.setScaleType(ScaleType.FIT_XY);
		layer.addView(iv);

		ImageView iv1 = new ImageView(this);
		iv1.setLayoutParams(new LayoutParams(screenWidth,
				LayoutParams.MATCH_PARENT));
		iv1.setImageResource(R.drawable.screen_02);
		iv1.setScaleType(ScaleType.FIT_XY);
		layer.addView(iv1);

		ImageView iv2 = new ImageView(this);
		iv2.setLayoutParams(new LayoutParams(screenWidth,
				LayoutParams.MATCH_PARENT));
		iv2.setImageResource(R.drawable.screen_03);
		iv2.setScaleType(ScaleType.FIT_XY);
		layer.addView(iv2);

		// empty last page; reaching it triggers the end action
		ImageView iv3 = new ImageView(this);
		iv3.setLayoutParams(new LayoutParams(screenWidth,
				LayoutParams.MATCH_PARENT));
		layer.addView(iv3);

		pager.addView(layer);

	}

}
