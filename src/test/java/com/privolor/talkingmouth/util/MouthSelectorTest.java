/*
 * Builds MouthSelector and checks, by asking the grid's adapter for each item view, that it labels
 * ten mouths in order. It then taps position 3 to check that the choice is stored and
 * PlayerActivity starts.
 */
package com.privolor.talkingmouth.util;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;
import android.widget.TextView;

import com.privolor.talkingmouth.PlayerActivity;
import com.privolor.talkingmouth.Started;
import com.talkingmouth.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MouthSelectorTest {

	@Test
	public void gridShowsTenLabelledMouthsAndATapOpensThePlayerForThatPosition() {
		MouthSelector selector = Robolectric.buildActivity(MouthSelector.class).setup().get();
		GridView grid = selector.findViewById(R.id.gvMain);
		String[] labels = { "bulldog", "donkey", "shark", "rabit", "Hippo", "malelips", "lionlips", "hutchdog",
				"female", "Monkey" };
		assertEquals(labels.length, grid.getAdapter().getCount());
		for (int i = 0; i < labels.length; i++) {
			// Asking the adapter directly reads each label even where the grid has not laid that
			// item out.
			TextView label = grid.getAdapter().getView(i, null, grid).findViewById(R.id.tvName);
			assertEquals(labels[i], label.getText().toString());
		}

		// Position and id are both 3, the index of the "rabit" label.
		grid.performItemClick(grid.getChildAt(3), 3, 3);
		assertEquals(3, MouthSelector.getSelectedIndex());
		assertEquals(PlayerActivity.class.getName(), Started.next());
	}
}
