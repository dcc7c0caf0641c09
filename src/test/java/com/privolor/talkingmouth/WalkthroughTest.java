/*
 * Builds Walkthrough, takes its PagedScrollView as the first child of R.id.layer, and checks its
 * four pages against synthetic drags. Short drags, drags past either end and taps keep the current
 * page, while reaching the last page starts MenuView and finishes the activity.
 */
package com.privolor.talkingmouth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.privolor.talkingmouth.util.PagedScrollView;
import com.privolor.talkingmouth.view.MenuView;
import com.talkingmouth.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WalkthroughTest {

	/** Drags from fromX to toX and releases; the pager takes the start from the first move. */
	private static void drag(PagedScrollView pager, int fromX, int toX) {
		// Every event is at y 100 and time 0, and only x differs, so horizontal distance alone
		// decides.
		for (int[] step : new int[][] { { MotionEvent.ACTION_DOWN, fromX }, { MotionEvent.ACTION_MOVE, fromX },
				{ MotionEvent.ACTION_UP, toX } }) {
			pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, step[0], step[1], 100, 0));
		}
	}

	@Test
	public void dragsTurnThePagesAndTheLastPageOpensTheMenu() {
		Walkthrough walkthrough = Robolectric.buildActivity(Walkthrough.class).setup().get();
		LinearLayout layer = walkthrough.findViewById(R.id.layer);
		PagedScrollView pager = (PagedScrollView) layer.getChildAt(0);
		assertEquals(4, ((LinearLayout) pager.getChildAt(0)).getChildCount());

		drag(pager, 100, 200); // back from the first page: stays on it
		drag(pager, 200, 170); // 30 px of 320 is not more than a tenth
		// Two drags of 100 px, well past the 32 px tenth of 320, turn to the second page and then
		// the third.
		drag(pager, 200, 100);
		drag(pager, 200, 100);
		pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 100, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50, 100, 0)); // a tap turns no page
		// The pager shows page 3 of 4 here, so nothing has started and the activity is not
		// finishing.
		assertNull(Started.next());
		assertFalse(walkthrough.isFinishing());

		// Turning to page 4, the last one, starts MenuView and finishes the activity.
		drag(pager, 200, 100);
		assertEquals(MenuView.class.getName(), Started.next());
		assertTrue(walkthrough.isFinishing());
		drag(pager, 200, 100); // on from the last page: stays on it, so it ends again
		assertEquals(MenuView.class.getName(), Started.next());
	}
}
