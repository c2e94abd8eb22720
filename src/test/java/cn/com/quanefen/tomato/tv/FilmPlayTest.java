/*
 * Drives the film gallery with remote keys against the test server. It covers browsing films with
 * the moving frame; playing, pausing and leaving the player; an address that will not decrypt; and
 * decrypting the server's reply directly. openFilms registers the media info and the player
 * listener before the activity starts, so every player the app creates lands in players.
 */
package cn.com.quanefen.tomato.tv;

import static cn.com.quanefen.tomato.tv.TvTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.quanefen.tomato.tv.ui.gallery.UserFilmGalleryActivity;
import cn.com.quanefen.tomato.tv.util.app_option.CONFIG;
import cn.com.quanefen.tomato.tv.util.encrypt.AES256Encryption;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Browsing a user's films and playing one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land", shadows = ShadowAnimationClock.class)
public class FilmPlayTest {

	/**
	 * The plain address every play is expected to reach, both as the player's data source and as
	 * decrypted text.
	 */
	private static final String SPRING_OUTING = CONFIG.BCS_FILE_URL + "u1001/film/spring-outing.mp4";

	/**
	 * Shadows of created players in creation order, with the newest last.
	 */
	private final List<ShadowMediaPlayer> players = new ArrayList<>();

	/** u1001's films open, u1002 bound after u1001, the file host's films known to the host's media player. */
	private UserFilmGalleryActivity openFilms() throws Exception {
		// MediaInfo(5000, 0) gives a 5000 ms film that prepares with no delay, which the later
		// 6000 ms pass outruns.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SPRING_OUTING), new MediaInfo(5000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		bind("u1001", "u1002");
		UserFilmGalleryActivity activity = startOnTv();
		press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
		waitFor(() -> shown(activity, R.id.user_film_list_root_bg_layout));
		return activity;
	}


	private static String playerTitle(UserFilmGalleryActivity activity) {
		// The player view is the container's first child; its visible TextView, if any, is the
		// title bar.
		ViewGroup player = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.player_container)).getChildAt(0);
		for (int i = 0; i < player.getChildCount(); i++) {
			if (player.getChildAt(i) instanceof TextView && player.getChildAt(i).isShown()) {
				return ((TextView) player.getChildAt(i)).getText().toString();
			}
		}
		return null;
	}

	@Test
	public void rightAndLeftBrowseTheFilmsAndTheFrameHidesWhileTheFlowMoves() throws Exception {
		UserFilmGalleryActivity activity = openFilms();
		assertTrue(lit(activity, R.id.scroll_bar_scroll_view2, 0));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		boolean hidden = false;
		// The key is held down while main looper tasks run one at a time, so the frame is caught
		// hidden mid-move; the 1000-task cap stops the loop if the frame never hides.
		for (int i = 0; i < 1000 && !hidden; i++) {
			shadowOf(Looper.getMainLooper()).runOneTask();
			hidden = visibility(activity, R.id.iv_choose_frame) == View.INVISIBLE;
		}
		assertTrue(hidden);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
		// After the key is released the flow settles and the frame shows again, on the second of
		// three films.
		pass(1000);
		assertEquals(View.VISIBLE, visibility(activity, R.id.iv_choose_frame));
		assertEquals("生日会", text(activity, R.id.tv_film_name));
		assertEquals("2017.05.28", text(activity, R.id.tv_film_maketime));
		assertEquals("05:48", text(activity, R.id.tv_video_playtime));
		assertEquals("2/3", text(activity, R.id.tv_index_of_page));
		View name = activity.findViewById(R.id.tv_film_name);
		int[] at = new int[2];
		name.getLocationInWindow(at);
		// The name's bottom edge must lie inside the window, so the name is laid out on screen.
		assertTrue(name.getHeight() > 0 && at[1] + name.getHeight() <= activity.getWindow().getDecorView().getHeight());
		assertTrue(lit(activity, R.id.scroll_bar_scroll_view2, 1));
		assertFalse(lit(activity, R.id.scroll_bar_scroll_view2, 0));

		press(activity, KeyEvent.KEYCODE_DPAD_LEFT);
		pass(1200);
		assertEquals("春游", text(activity, R.id.tv_film_name));
		assertEquals("1/3", text(activity, R.id.tv_index_of_page));
		assertTrue(lit(activity, R.id.scroll_bar_scroll_view2, 0));
		assertFalse(lit(activity, R.id.scroll_bar_scroll_view2, 1));

		press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
		press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
		pass(1200);
		assertEquals("3/3", text(activity, R.id.tv_index_of_page));
		// Back to the user list, right to the next user, and OK opens that user's only film, so
		// the index reads 1/1.
		press(activity, KeyEvent.KEYCODE_BACK);
		press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
		press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
		waitFor(() -> shown(activity, R.id.user_film_list_root_bg_layout));
		assertEquals("第一次骑车", text(activity, R.id.tv_film_name));
		assertEquals("1/1", text(activity, R.id.tv_index_of_page));
	}

	@Test
	public void okPlaysTheFilmsAddressOkPausesAndCompletionOrBackLeave() throws Exception {
		UserFilmGalleryActivity activity = openFilms();
		press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
		// Both conditions are needed, since the player screen can show before the player is
		// created.
		waitFor(() -> shown(activity, R.id.rl_video_root) && !players.isEmpty());
		ShadowMediaPlayer player = players.get(players.size() - 1);
		assertEquals(DataSource.toDataSource(SPRING_OUTING), player.getDataSource());
		assertEquals("春游", playerTitle(activity));
		// The app's prepared listener starts playback, so STARTED comes without a key press.
		waitFor(() -> player.getState() == ShadowMediaPlayer.State.STARTED);

		press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
		press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());

		// 6000 ms passes the end of the 5000 ms film, so completion returns to the film list.
		pass(6000);
		assertFalse(shown(activity, R.id.rl_video_root));
		assertTrue(shown(activity, R.id.user_film_list_root_bg_layout));

		press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
		waitFor(() -> shown(activity, R.id.rl_video_root));
		press(activity, KeyEvent.KEYCODE_BACK);
		assertFalse(shown(activity, R.id.rl_video_root));
		assertTrue(shown(activity, R.id.user_film_list_root_bg_layout));
	}

	@Test
	public void anAddressThatDoesNotDecryptIsReportedAndNotPlayed() throws Exception {
		UserFilmGalleryActivity activity = openFilms();
		// The address is only Base64 encoded, with no IV or cipher text, so decryption fails and
		// the app shows its address error.
		String notEncrypted = Base64.encodeToString(SPRING_OUTING.getBytes("UTF-8"), Base64.DEFAULT);
		withReply("{\"result\":1,\"message\":\"OK\",\"token\":\"t\",\"appFilmPlayUrl\":\"" + notEncrypted.trim() + "\"}",
				() -> {
					press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
					// Waits for any toast, then checks that it is the address error and that the
					// player never opened.
					waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
				});
		assertEquals(activity.getString(R.string.video_play_url_exception), ShadowToast.getTextOfLatestToast());
		assertFalse(shown(activity, R.id.rl_video_root));
	}

	@Test
	public void onlyTheKeyFromTheRepliesTokenGivesTheAddress() throws Exception {
		startServer();
		bind("u1001");
		JSONObject reply = call("film", "getAppFilmPlayUrl", "currentUserId", "u1001", "filmId", "f2001");
		// The reply's address decodes to the 16-byte IV followed by the cipher text, as decrypt
		// expects.
		byte[] data = Base64.decode(reply.getString("appFilmPlayUrl"), Base64.DEFAULT);
		assertEquals(SPRING_OUTING, AES256Encryption.decrypt(data, AES256Encryption.initAES256UrlKey(reply.getString("token"))));
		String other;
		try {
			other = AES256Encryption.decrypt(data, AES256Encryption.initAES256UrlKey("another token"));
		} catch (Exception e) {
			// Another key may throw or give other text; turning a throw into null lets one
			// assertion cover both cases.
			other = null;
		}
		assertNotEquals(SPRING_OUTING, other);
	}
}
