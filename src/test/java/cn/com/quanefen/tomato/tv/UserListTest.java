/*
 * Checks the user list on a TV-sized screen against the stub server. Bound users come before the
 * add entry, and with nobody bound or no network only the add entry is left. Phones bind through
 * the call and bind helpers, either before the activity starts or while it runs, so the tests mix
 * server calls with remote key presses and looper time. The code dialog and its 90 second
 * countdown are checked through view ids and texts. So are opening a user's films, and the
 * server's messages for a user who has no films or is no longer bound.
 */
package cn.com.quanefen.tomato.tv;

import static cn.com.quanefen.tomato.tv.TvTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;

import cn.com.quanefen.tomato.tv.ui.gallery.UserFilmGalleryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The bound users, adding one by code, and a user's films. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class UserListTest {


	@Test
	public void boundUsersFillTheListBeforeTheAddEntry() throws Exception {
		// Binding order sets list order: u1001, then u1002, then the add entry, 3 entries in all.
		bind("u1001", "u1002");
		UserFilmGalleryActivity activity = startOnTv();
		assertEquals(3, entries(activity));
		assertEquals("小番茄", entryText(activity, 0, R.id.tv_album_name));
		assertEquals("3", entryText(activity, 0, R.id.tv_video_count));
		assertEquals("Tomato Kid", entryText(activity, 1, R.id.tv_album_name));
		assertEquals("1", entryText(activity, 1, R.id.tv_video_count));
		assertEquals("新用户", entryText(activity, 2, R.id.tv_album_name));
		// With users bound, the code panel is GONE, not merely hidden.
		assertEquals(View.GONE, visibility(activity, R.id.code_left_layout));
	}

	@Test
	public void nobodyBoundShowsTheCodePanelAndALoneAddEntry() throws Exception {
		UserFilmGalleryActivity activity = startOnTv();
		assertEquals(1, entries(activity));
		assertEquals("新用户", entryText(activity, 0, R.id.tv_album_name));
		assertTrue(shown(activity, R.id.code_left_layout));
	}

	@Test
	public void withoutNetworkAToastAndALoneAddEntry() throws Exception {
		bind("u1001");
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The active network is cleared before setup, so the start sees no connection.
		shadowOf(cm).setActiveNetworkInfo(null);
		UserFilmGalleryActivity activity = org.robolectric.Robolectric.buildActivity(UserFilmGalleryActivity.class)
				.setup().get();
		// The toast is already visible right after setup, before any looper time passes.
		assertEquals(activity.getString(R.string.have_no_network), text(activity, R.id.tv_toast));
		assertEquals(View.VISIBLE, visibility(activity, R.id.toast_layout));
		// 3800 ms carry the start past the splash, as in startOnTv, but without waiting for a
		// loading bar.
		pass(3800);
		assertEquals(1, entries(activity));
		assertEquals("新用户", entryText(activity, 0, R.id.tv_album_name));
	}

	@Test
	public void aPhoneBindingWithTheShownCodeAddsAndSelectsItsUser() throws Exception {
		bind("u1001");
		UserFilmGalleryActivity activity = startOnTv();
		// RIGHT moves from u1001 to the add entry, and OK there opens the code dialog.
		press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
		press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
		waitFor(() -> shown(activity, R.id.login_code_root_layout));
		String code = text(activity, R.id.tv_login_code);
		// The dialog shows a six-digit code and a countdown that starts at 90 seconds.
		assertTrue(code.matches("\\d{6}"));
		assertEquals("(90秒)", text(activity, R.id.tv_time_out_count));
		waitForDrawable(activity, R.id.iv_login_code);

		// Binds u1002 with the code that the dialog shows, as a phone would.
		call("tv", "matchTV", "TVMatchCode", code, "userId", "u1002", "nickName", "");
		pass(2000);
		waitFor(() -> !shown(activity, R.id.login_code_root_layout) && entries(activity) == 3);
		// u1002 lands at index 1, before the add entry, and the indicator bar lights its block
		// rather than the add entry's.
		assertEquals("Tomato Kid", entryText(activity, 1, R.id.tv_album_name));
		assertTrue(lit(activity, R.id.scroll_bar_scroll_view, 1));
		assertFalse(lit(activity, R.id.scroll_bar_scroll_view, 2));
	}

	@Test
	public void backOrTheEndOfTheCountdownClosesTheCodeDialog() throws Exception {
		UserFilmGalleryActivity activity = startOnTv();
		press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
		waitFor(() -> shown(activity, R.id.login_code_root_layout));
		press(activity, KeyEvent.KEYCODE_BACK);
		assertFalse(shown(activity, R.id.login_code_root_layout));

		press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
		waitFor(() -> shown(activity, R.id.login_code_root_layout));
		// 88 s into the 90 s countdown the dialog still shows. The loop then passes at most 20
		// more seconds, one at a time, until the dialog closes with the count at (0秒).
		pass(88000);
		assertTrue(shown(activity, R.id.login_code_root_layout));
		for (int second = 0; second < 20 && shown(activity, R.id.login_code_root_layout); second++) {
			pass(1000);
		}
		assertFalse(shown(activity, R.id.login_code_root_layout));
		assertEquals("(0秒)", text(activity, R.id.tv_time_out_count));
	}

	@Test
	public void okOnAUserWithFilmsOpensItsFilmListAndBackReturns() throws Exception {
		bind("u1001");
		UserFilmGalleryActivity activity = startOnTv();
		// With one user bound, the selection starts on u1001, so OK opens that user's films.
		press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
		waitFor(() -> shown(activity, R.id.user_film_list_root_bg_layout));
		assertFalse(shown(activity, R.id.user_list_gallery_root_bg_layout));
		assertEquals("小番茄", text(activity, R.id.tv_notice2));
		assertEquals("春游", text(activity, R.id.tv_film_name));
		// The make time reads as yyyy.MM.dd, the length as mm:ss, and the page as position over
		// film count, 1 of 3 here.
		assertEquals("2017.04.01", text(activity, R.id.tv_film_maketime));
		assertEquals("02:05", text(activity, R.id.tv_video_playtime));
		assertEquals("1/3", text(activity, R.id.tv_index_of_page));
		waitForDrawable(activity, R.id.iv_choose_frame);

		// BACK from the film list returns to the user list in one press.
		press(activity, KeyEvent.KEYCODE_BACK);
		assertFalse(shown(activity, R.id.user_film_list_root_bg_layout));
		assertTrue(shown(activity, R.id.user_list_gallery_root_bg_layout));
	}

	@Test
	public void aUserWithoutFilmsOrNoLongerBoundGetsTheServersWord() throws Exception {
		// u1003 is bound first, so it starts selected. OK on it brings the no-films message, and
		// its count reads 0.
		bind("u1003", "u1001");
		UserFilmGalleryActivity activity = startOnTv();
		press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
		waitFor(() -> shown(activity, R.id.toast_layout));
		assertEquals("该用户还没有影片", text(activity, R.id.tv_toast));
		assertEquals("0", entryText(activity, 0, R.id.tv_video_count));
		assertFalse(shown(activity, R.id.user_film_list_root_bg_layout));

		pass(2000);
		// u1001 is unbound on the server while the list still shows it. RIGHT and OK then reach
		// it, the unbound message shows, and the list reloads to u1003 plus the add entry.
		call("tv", "unmatchTV", "TVDeviceId", tvId(), "userId", "u1001");
		press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
		press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
		waitFor(() -> shown(activity, R.id.toast_layout) && entries(activity) == 2);
		assertEquals("该用户已解除绑定", text(activity, R.id.tv_toast));
		assertEquals("外婆", entryText(activity, 0, R.id.tv_album_name));
		assertFalse(shown(activity, R.id.user_film_list_root_bg_layout));
	}
}
