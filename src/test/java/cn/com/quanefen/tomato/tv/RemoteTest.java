/*
 * Checks the user list under the remote. The five-entry window slides over six users, with the
 * scroll bar following the selection. Up moves to the about item, which opens its code screen, and
 * down moves back. Finally it checks the double-back quit with its timing and its close broadcast.
 */
package cn.com.quanefen.tomato.tv;

import static cn.com.quanefen.tomato.tv.TvTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.quanefen.tomato.tv.ui.gallery.UserFilmGalleryActivity;
import cn.com.quanefen.tomato.tv.util.app_option.MSG;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The remote on the user list, and quitting. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class RemoteTest {


	@Test
	public void leftRightMoveAWindowOfFiveAndUpOkBackDownWorkAbout() throws Exception {
		bind("u1001", "u1002", "u1003");
		String code = call("tv", "getTVMatchCode", "TVDeviceId", tvId()).getString("TVMatchCode");
		for (String name : new String[] {"阿四", "阿五", "阿六"}) {
			// Three users matched through the TV's match code join the three bound ones, six in
			// all.
			call("tv", "matchTV", "TVMatchCode", code, "userId", "remote-" + name, "nickName", name);
		}
		UserFilmGalleryActivity activity = startOnTv();
		// Six users, but only five entries are built.
		assertEquals(5, entries(activity));
		for (int i = 0; i < 4; i++) {
			press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
		}
		assertEquals("小番茄", entryText(activity, 0, R.id.tv_album_name));
		press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
		// The fifth right reaches the sixth user, so the window shifts by one and the second user
		// heads it; lit index 5 follows the selection.
		assertEquals("Tomato Kid", entryText(activity, 0, R.id.tv_album_name));
		assertTrue(lit(activity, R.id.scroll_bar_scroll_view, 5));
		assertFalse(lit(activity, R.id.scroll_bar_scroll_view, 4));
		for (int i = 0; i < 5; i++) {
			press(activity, KeyEvent.KEYCODE_DPAD_LEFT);
		}
		assertEquals("小番茄", entryText(activity, 0, R.id.tv_album_name));
		assertTrue(lit(activity, R.id.scroll_bar_scroll_view, 0));

		TextView about = (TextView) activity.findViewById(R.id.tv_about);
		press(activity, KeyEvent.KEYCODE_DPAD_UP);
		assertEquals(activity.getColor(R.color.bg_yellow), about.getCurrentTextColor());
		press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(shown(activity, R.id.code_layout));
		press(activity, KeyEvent.KEYCODE_BACK);
		assertFalse(shown(activity, R.id.code_layout));
		press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
		// Down returns focus to the list, so the about text goes back to orange and the first
		// entry's detail notice shows.
		assertEquals(activity.getColor(R.color.base_orange), about.getCurrentTextColor());
		ViewGroup list = (ViewGroup) activity.findViewById(R.id.user_list_root_layout);
		assertTrue(list.getChildAt(0).findViewById(R.id.tv_detail_notice).isShown());
	}

	@Test
	public void aSecondBackWithinOneAndAHalfSecondsQuits() throws Exception {
		UserFilmGalleryActivity activity = startOnTv();
		press(activity, KeyEvent.KEYCODE_BACK);
		assertEquals(activity.getString(R.string.txt_onceagain_quit), text(activity, R.id.tv_toast));
		assertTrue(shown(activity, R.id.toast_layout));
		// 1600 ms outlasts the 1.5 s window, so this back only shows the toast again.
		pass(1600);
		press(activity, KeyEvent.KEYCODE_BACK);
		assertTrue(shown(activity, R.id.toast_layout));
		assertFalse(activity.isFinishing());

		// 1000 ms is inside the window, so the next back finishes the activity and broadcasts
		// ACTIVITY_CLOSE_ACTION.
		pass(1000);
		press(activity, KeyEvent.KEYCODE_BACK);
		assertTrue(activity.isFinishing());
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(intent -> MSG.ACTIVITY_CLOSE_ACTION.equals(intent.getAction())));
	}
}
