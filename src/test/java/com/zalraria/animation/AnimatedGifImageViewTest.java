/*
 * Checks how AnimatedGifImageView measures the 120x90 GIF for each scale mode and spec, that
 * layout draws it centred, that any ordinary image source clears gifActive, and that
 * ScaleMode.values returns a fresh array. The helper measure loads the GIF with a mode and returns
 * the measured size as one "WxH" string, so a single assertEquals checks both sides and a failure
 * shows both.
 */
package com.zalraria.animation;

import static android.view.View.MeasureSpec.AT_MOST;
import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.UNSPECIFIED;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The placeholder GIF diwali1 is 120x90. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnimatedGifImageViewTest {
	/**
	 * JUnit makes a new instance for each test, so every test starts from an unmeasured view with
	 * no GIF.
	 */
	private final AnimatedGifImageView view = new AnimatedGifImageView(RuntimeEnvironment.getApplication());

	private String measure(int mode, int widthSpec, int heightSpec) {
		view.setGifResource(R.drawable.diwali1, mode);
		view.measure(widthSpec, heightSpec);
		return view.getMeasuredWidth() + "x" + view.getMeasuredHeight();
	}

	@Test
	public void measureScalesByMode() {
		int width = makeMeasureSpec(240, EXACTLY);
		int height = makeMeasureSpec(360, AT_MOST);
		// FIT uses one factor for both sides: 240/120 = 2, and 90·2 = 180 fits under the 360
		// limit, giving 240x180. STRETCH scales each side to its own spec, by 2 and 360/90 = 4.
		assertEquals("240x180", measure(AnimatedGifImageView.ScaleMode.FIT, width, height));
		assertEquals("240x360", measure(AnimatedGifImageView.ScaleMode.STRETCH, width, height));
		assertEquals("120x90", measure(AnimatedGifImageView.ScaleMode.ORIGINAL, width, height));
		// An unknown mode keeps the scale of the previous measure.
		measure(AnimatedGifImageView.ScaleMode.STRETCH, width, height);
		// The STRETCH measure just before leaves factors 2 and 4, so mode 0 gives 120·2 by 90·4
		// and the new 480 px width is not used.
		assertEquals("240x360", measure(0, makeMeasureSpec(480, EXACTLY), height));
		// An UNSPECIFIED axis keeps a factor of 1.
		assertEquals("120x360", measure(AnimatedGifImageView.ScaleMode.STRETCH, makeMeasureSpec(0, UNSPECIFIED), height));
	}

	@Test
	public void measureShrinksAGifLargerThanItsSpace() {
		int fit = AnimatedGifImageView.ScaleMode.FIT;
		// The smaller factor wins: 60/120 = 0.5 in the first call and 45/90 = 0.5 in the second,
		// so both give 60x45, even where the width spec is EXACTLY 240.
		assertEquals("60x45", measure(fit, makeMeasureSpec(60, EXACTLY), makeMeasureSpec(360, AT_MOST)));
		assertEquals("60x45", measure(fit, makeMeasureSpec(240, EXACTLY), makeMeasureSpec(45, AT_MOST)));
	}

	@Test
	public void withoutMovieMeasuresSuggestedMinimum() {
		view.setMinimumWidth(33);
		view.setMinimumHeight(44);
		// No GIF is set, so the exact 240x360 specs are not used and the measured size is the
		// minimum set above.
		view.measure(makeMeasureSpec(240, EXACTLY), makeMeasureSpec(360, EXACTLY));
		assertEquals(33, view.getMeasuredWidth());
		assertEquals(44, view.getMeasuredHeight());
	}

	@Test
	public void layoutCentresTheMovie() {
		// ORIGINAL keeps the GIF at 120x90, so centring puts its corner at (400 − 120) / 2 = 140
		// and (300 − 90) / 2 = 105.
		measure(AnimatedGifImageView.ScaleMode.ORIGINAL, makeMeasureSpec(400, EXACTLY), makeMeasureSpec(300, EXACTLY));
		view.layout(0, 0, 400, 300);
		Bitmap shown = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(shown));
		// The movie's white top-left corner lands at (140, 105); outside it the view is transparent.
		assertEquals(Color.WHITE, shown.getPixel(140, 105));
		assertEquals(Color.TRANSPARENT, shown.getPixel(139, 104));
	}

	@Test
	public void ordinaryImageSourcesTurnTheAnimationOff() {
		// Each source is checked after a fresh setGifResource, so every assertFalse shows that
		// this source alone turned the flag off.
		view.setGifResource(R.drawable.diwali1, AnimatedGifImageView.ScaleMode.FIT);
		view.setImageResource(R.drawable.splash);
		assertFalse(view.gifActive);
		view.setGifResource(R.drawable.diwali1, AnimatedGifImageView.ScaleMode.FIT);
		view.setImageDrawable(new ColorDrawable(Color.RED));
		assertFalse(view.gifActive);
		view.setGifResource(R.drawable.diwali1, AnimatedGifImageView.ScaleMode.FIT);
		view.setImageURI(Uri.EMPTY);
		assertFalse(view.gifActive);
	}

	@Test
	public void scaleModeValuesHandsOutACopy() {
		// Writing into the returned array must not reach the array of the next call.
		AnimatedGifImageView.ScaleMode.values()[0] = 0;
		assertEquals(AnimatedGifImageView.ScaleMode.FIT, AnimatedGifImageView.ScaleMode.values()[0]);
	}
}
