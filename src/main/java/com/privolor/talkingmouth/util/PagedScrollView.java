/*
 * Horizontal scroll view that snaps to pages of a fixed width. onTouch records the X where a drag
 * starts. On release it moves one page left or right if the drag was longer than a tenth of the
 * page width, smooth-scrolls to that page, and calls the end listener when the last page is
 * reached. The fling path through the gesture detector is gated by flingDisabled, which starts
 * true.
 */
package com.privolor.talkingmouth.util;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

public class PagedScrollView extends HorizontalScrollView implements
		GestureDetector.OnGestureListener, View.OnTouchListener {
	private int targetScroll = 0;
	private int pageCount = 0;
	/**
	 * Kept within 0 to pageCount - 1; the scroll target is always currentPage * pageWidth.
	 */
	private int currentPage = 0;
	private float touchDownX = 0f, releaseX;
	private boolean firstMove = true;
	private GestureDetector gestureDetector;

	private int pageWidth = 0;
	private boolean flingDisabled = true;
	private OnEndListener endAction = null;

	public interface OnEndListener {
		void onEnd();
	}

	public void setEndAction(OnEndListener endAction) {
		this.endAction = endAction;
	}

	public PagedScrollView(Context context) {
		super(context);
		setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Only this constructor sets the page size and installs the gesture detector and the touch
	 * listener, so onTouch relies on it.
	 */
	public PagedScrollView(Context context, int pageCount, int pageWidth) {
		this(context);
		this.pageCount = pageCount;
		this.pageWidth = pageWidth;
		gestureDetector = new GestureDetector(this);
		setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (gestureDetector.onTouchEvent(event)) {
			return true;
		}
		boolean handled = gestureDetector.onTouchEvent(event);
		final int x = (int) event.getRawX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A tap with no move releases where it went down, so it switches no page.
			touchDownX = x;
			break;
		case MotionEvent.ACTION_UP:
			firstMove = true;
			releaseX = x;
			// a drag of more than a tenth of the page switches pages
			int scrollDelta = pageWidth / 10;
			if (touchDownX - releaseX > scrollDelta) {
				if (currentPage < pageCount - 1) {
					currentPage++;
				}
			} else if (releaseX - touchDownX > scrollDelta) {
				if (currentPage > 0) {
					currentPage--;
				}
			}
			System.out.println("horizontal : " + currentPage);
			targetScroll = currentPage * pageWidth;
			smoothScrollTo(targetScroll, 0);
			// This is checked after every release, so releasing on the last page again, even after
			// a plain tap, calls the listener once more.
			if (currentPage == pageCount - 1 && endAction != null) {
				endAction.onEnd();
			}

			handled = true;
			break;

		case MotionEvent.ACTION_MOVE:
			// The start X is taken again from the first move, and reset on release so each
			// gesture records its own start.
			if (firstMove) {
				touchDownX = x;
				firstMove = false;
			}
			break;
		}
		return handled;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		boolean handled = false;
		if (flingDisabled || e1 == null || e2 == null) {

		} else {

			handled = true;
			float ex2 = e2.getX();
			float ex1 = e1.getX();
			// A fling counts only when the finger moved more than 480 px and the horizontal speed
			// is above 200 px per second.
			if (ex1 - ex2 > 480 && Math.abs(velocityX) > 200) {
				if (currentPage < pageCount - 1) {
					currentPage++;
				}
			} else if (ex2 - ex1 > 480 && Math.abs(velocityX) > 200) {
				if (currentPage > 0) {
					currentPage--;
				}
			} else {
				handled = false;
			}
			targetScroll = currentPage * pageWidth;

			smoothScrollTo(0, targetScroll);
		}

		return handled;
	}

	@Override
	public boolean onDown(MotionEvent e) {

		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {

		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {

		return false;
	}
}
