package phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;

import com.zalraria.animation.Splash;

/**
 * Stand-in for the phone, not a test: starts the launcher activity, then starts each screen that
 * the app asks for, does each step of -Dtaps (a view id name is a tap on that view of the screen
 * on top, "back" the Back key), and after each step saves a picture of the screen on top to
 * target/screens/ and prints it with every intent the app sent.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	private int picture;

	@Test
	public void run() throws Exception {
		File[] old = new File("target/screens").listFiles();
		for (int i = 0; old != null && i < old.length; i++) {
			old[i].delete();
		}
		stack.add(Robolectric.buildActivity(Splash.class).setup());
		show("start");
		// Splash's timer asks for the next screen after 3 s.
		settle(5000);
		show("after the splash timer");
		for (String tap : System.getProperty("taps", "").split(",")) {
			if (tap.isEmpty()) {
				continue;
			}
			if (stack.isEmpty()) {
				System.out.println("no screen of the app is open; " + tap + " is not done");
				break;
			}
			Activity top = top().get();
			if (tap.equals("back")) {
				top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			} else {
				View view = top.findViewById(top.getResources().getIdentifier(tap, "id", top.getPackageName()));
				if (view == null || !view.isShown()) {
					System.out.println("no view " + tap + " is shown on " + top.getLocalClassName());
					continue;
				}
				view.performClick();
			}
			settle(0);
			show(tap);
		}
	}

	private ActivityController<? extends Activity> top() {
		return stack.get(stack.size() - 1);
	}

	/** Handles what the app asked for until nothing more comes, waiting up to waitMillis for a first request. */
	private void settle(long waitMillis) throws InterruptedException {
		ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
		long deadline = System.currentTimeMillis() + waitMillis;
		boolean asked = false;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent intent = application.getNextStartedActivity();
			if (intent != null) {
				asked = true;
				print(intent);
				start(intent);
				continue;
			}
			boolean closed = false;
			for (int i = stack.size() - 1; i >= 0; i--) {
				if (stack.get(i).get().isFinishing()) {
					close(i);
					closed = true;
				}
			}
			if (closed) {
				continue;
			}
			if (asked || System.currentTimeMillis() > deadline) {
				return;
			}
			Thread.sleep(50);
		}
	}

	/** Starts a screen of the app; an intent for another app is only printed. */
	private void start(Intent intent) {
		if (intent.getComponent() == null) {
			return;
		}
		String name = intent.getComponent().getClassName();
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
			for (int i = 0; i < stack.size(); i++) {
				if (stack.get(i).get().getClass().getName().equals(name)) {
					while (stack.size() > i + 1) {
						close(stack.size() - 1);
					}
					if ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
						top().newIntent(intent);
						return;
					}
					close(i);
					break;
				}
			}
		}
		if (!stack.isEmpty()) {
			top().pause();
		}
		try {
			Class<? extends Activity> screen = Class.forName(name).asSubclass(Activity.class);
			stack.add(Robolectric.buildActivity(screen, intent).setup());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		if (stack.size() > 1) {
			stack.get(stack.size() - 2).stop();
		}
	}

	/** Destroys the screen at index i; the one under it comes back when it was on top. */
	private void close(int i) {
		// The closing screen is destroyed before the one under it restarts and resumes. Android
		// resumes the one under it first and only then stops and destroys the closing screen.
		ActivityController<? extends Activity> controller = stack.remove(i);
		controller.pause().stop().destroy();
		if (i == stack.size() && !stack.isEmpty()) {
			top().restart().resume();
		}
	}

	private void print(Intent intent) {
		StringBuilder line = new StringBuilder("intent: action=" + intent.getAction());
		line.append(intent.getComponent() != null ? " component=" + intent.getComponent().getClassName()
				: " package=" + intent.getPackage());
		line.append(" type=" + intent.getType() + " flags=0x" + Integer.toHexString(intent.getFlags()));
		Bundle extras = intent.getExtras();
		if (extras != null) {
			for (String key : extras.keySet()) {
				line.append(" " + key + "=" + extras.get(key));
			}
			Uri stream = intent.getParcelableExtra(Intent.EXTRA_STREAM);
			if (stream != null) {
				line.append(" (" + new File(stream.getPath()).length() + " bytes)");
			}
		}
		System.out.println(line);
	}

	private void show(String step) throws Exception {
		if (stack.isEmpty()) {
			System.out.println(step + ": no screen of the app is open");
			return;
		}
		Activity top = top().get();
		View screen = top.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File file = new File("target/screens", String.format("%02d-%s.png", picture++, top.getLocalClassName()));
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println(step + ": screen " + top.getLocalClassName() + ", picture " + file);
	}
}
