/*
 * Opens Displaygif with pos 4 and checks that it shows the fifth GIF, that Share and WhatsApp
 * write the matching video to navratri.mp4 on external storage and send it, and that Next and Back
 * bring MainActivity forward.
 */
package com.zalraria.animation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DisplaygifTest {
	/**
	 * setup() takes the activity through create, start and resume and makes it visible, so its
	 * views are laid out and can be drawn.
	 */
	private final Displaygif screen = Robolectric.buildActivity(Displaygif.class,
			new Intent(RuntimeEnvironment.getApplication(), Displaygif.class).putExtra("pos", 4)).setup().get();

	@Test
	public void showsTheGifOfItsPos() {
		View gif = screen.findViewById(R.id.animated);
		Bitmap shown = Bitmap.createBitmap(gif.getWidth(), gif.getHeight(), Bitmap.Config.ARGB_8888);
		gif.draw(new Canvas(shown));
		Bitmap expected = BitmapFactory.decodeResource(screen.getResources(), R.drawable.diwal5);
		// pos 4 is the fifth entry, diwal5. Only the centre pixel of each bitmap is compared,
		// which works whatever size the view has.
		assertEquals(expected.getPixel(expected.getWidth() / 2, expected.getHeight() / 2),
				shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
	}

	@Test
	public void shareSendsTheVideoOfItsPos() throws Exception {
		assertSendsVideo(R.id.share, null);
	}

	@Test
	public void whatsAppSendsTheVideoOfItsPosToWhatsApp() throws Exception {
		assertSendsVideo(R.id.whats, "com.whatsapp");
	}

	private void assertSendsVideo(int button, String target) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), "navratri.mp4");
		// Deleting the file first means the byte comparison below can only pass if the click wrote
		// the file anew.
		file.delete();
		screen.findViewById(button).performClick();
		byte[] video = screen.getResources().openRawResource(R.raw.diwali_5).readAllBytes();
		assertArrayEquals(video, Files.readAllBytes(file.toPath()));
		Intent sent = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("video/*", sent.getType());
		// Share sends with no package set, which leaves the choice of app open. The WhatsApp
		// button names com.whatsapp.
		assertEquals(target, sent.getPackage());
		assertEquals(Uri.fromFile(file), sent.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void nextBringsTheGridForward() {
		screen.findViewById(R.id.next).performClick();
		assertBringsGridForward();
	}

	@Test
	public void backFinishesAndBringsTheGridForward() {
		screen.onBackPressed();
		assertTrue(screen.isFinishing());
		assertBringsGridForward();
	}

	private void assertBringsGridForward() {
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		// Comparing the whole flag word also fails if any other flag is set.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, intent.getFlags());
	}
}
