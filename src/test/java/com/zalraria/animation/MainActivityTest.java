/*
 * Checks the grid: six GIF previews laid out with a size, a ViewFlipper whose Previous and Next
 * buttons wrap around, taps that open Displaygif with the preview's index as pos, and Back
 * finishing the activity.
 */
package com.zalraria.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * The order matters: a preview's index here is the pos its tap must send.
	 */
	static final int[] PREVIEWS = {R.id.animated1, R.id.animated2, R.id.animated3, R.id.animated4, R.id.animated5, R.id.animated6};

	private final MainActivity grid = Robolectric.buildActivity(MainActivity.class).setup().get();

	@Test
	public void showsSixGifsAndFlipsBothWaysWithWrap() {
		for (int id : PREVIEWS) {
			AnimatedGifImageView preview = grid.findViewById(id);
			assertTrue(preview.getMeasuredWidth() > 0 && preview.getMeasuredHeight() > 0);
		}
		ViewFlipper flipper = grid.findViewById(R.id.viewFlipper);
		int last = flipper.getChildCount() - 1;
		// From child 0, Previous wraps to the last child, and Next from the last wraps back to 0.
		grid.findViewById(R.id.previous).performClick();
		assertEquals(last, flipper.getDisplayedChild());
		grid.findViewById(R.id.next).performClick();
		assertEquals(0, flipper.getDisplayedChild());
		grid.findViewById(R.id.next).performClick();
		assertEquals(1, flipper.getDisplayedChild());
	}

	@Test
	public void tappingPreviewOpensDisplaygifWithItsPos() {
		for (int pos = 0; pos < PREVIEWS.length; pos++) {
			grid.findViewById(PREVIEWS[pos]).performClick();
			// getNextStartedActivity removes the intent it returns, so each loop pass sees only
			// the start from its own tap.
			Intent intent = shadowOf(grid).getNextStartedActivity();
			assertEquals(Displaygif.class.getName(), intent.getComponent().getClassName());
			assertEquals(pos, intent.getIntExtra("pos", -1));
		}
	}

	@Test
	public void backFinishes() {
		grid.onBackPressed();
		assertTrue(grid.isFinishing());
	}
}
