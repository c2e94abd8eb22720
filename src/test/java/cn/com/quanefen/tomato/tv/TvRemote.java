package cn.com.quanefen.tomato.tv;

import static cn.com.quanefen.tomato.tv.TvTestSupport.*;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.quanefen.tomato.tv.ui.gallery.UserFilmGalleryActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as a TV does and works it with remote keys from -Dkeys (LEFT RIGHT UP DOWN OK BACK,
 * and WAIT n for n seconds passing), printing after each what the screen shows. Not part of the
 * test run: see the README.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land", shadows = ShadowAnimationClock.class)
public class TvRemote {

	/**
	 * The keys are upper case; input is upper-cased before the lookup.
	 */
	private static final Map<String, Integer> KEYS = Map.of("LEFT", KeyEvent.KEYCODE_DPAD_LEFT, "RIGHT",
			KeyEvent.KEYCODE_DPAD_RIGHT, "UP", KeyEvent.KEYCODE_DPAD_UP, "DOWN", KeyEvent.KEYCODE_DPAD_DOWN, "OK",
			KeyEvent.KEYCODE_DPAD_CENTER, "BACK", KeyEvent.KEYCODE_BACK);

	@Test
	public void run() throws Exception {
		startServer();
		// the host's media player: every address plays for a minute
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 500));
		UserFilmGalleryActivity activity = Robolectric.buildActivity(UserFilmGalleryActivity.class).setup().get();
		System.out.println("START  " + screen(activity));
		// With no keys given, this yields one empty word, which is skipped, so only the START line
		// prints.
		String[] keys = System.getProperty("keys", "").trim().split("\\s+");
		// Stops as soon as the activity finishes, for example after BACK closes the app.
		for (int i = 0; i < keys.length && !activity.isFinishing(); i++) {
			String key = keys[i].toUpperCase();
			if (key.equals("WAIT")) {
				// WAIT reads the next word as seconds. A trailing WAIT or a word that is not a
				// number throws.
				key += " " + keys[++i];
				run(Integer.parseInt(keys[i]) * 1000);
			} else if (KEYS.containsKey(key)) {
				press(activity, KEYS.get(key));
				run(500);
			} else {
				// Unknown words are dropped without a line being printed.
				continue;
			}
			System.out.println(String.format("%-6s %s", key, activity.isFinishing() ? "[closed]" : screen(activity)));
		}
	}

	/** The looper runs as real time passes, so the server can be called by hand meanwhile. */
	private static void run(long millis) throws InterruptedException {
		// Moves looper time and wall time in steps of 50 ms, rounding up. WAIT 2 runs 40 steps.
		for (long t = 0; t < millis; t += 50) {
			pass(50);
			Thread.sleep(50);
		}
	}

	private static final int[] PANELS = {R.id.rl_video_root, R.id.app_flash_layout, R.id.login_code_root_layout,
			R.id.code_layout, R.id.user_film_list_root_bg_layout, R.id.user_list_gallery_root_bg_layout};
	private static final String[] PANEL_NAMES = {"player", "splash", "code dialog", "About panel", "film list",
			"user list"};

	/** The panel on top, its visible texts, and a toast if one shows. */
	private static String screen(UserFilmGalleryActivity activity) {
		// PANELS goes from the topmost panel down. If none is shown, the last one, the user list,
		// is reported without a check.
		int top = 0;
		while (top < PANELS.length - 1 && !shown(activity, PANELS[top])) {
			top++;
		}
		StringBuilder texts = new StringBuilder("[" + PANEL_NAMES[top] + "]");
		collect(activity.findViewById(PANELS[top]), texts);
		if (shown(activity, R.id.toast_layout)) {
			texts.append(" (").append(text(activity, R.id.tv_toast)).append(')');
		}
		// The latest toast since the run started, so its text repeats on later lines.
		String toast = ShadowToast.getTextOfLatestToast();
		return texts + (toast == null ? "" : " (toast: " + toast + ")");
	}

	private static void collect(View view, StringBuilder texts) {
		// Only shown TextViews with text are printed. Groups are searched whether they are shown
		// or not.
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			texts.append(" | ").append(((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
