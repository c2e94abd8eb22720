/*
 * Feeds the app's web tasks made-up replies through withReply's one-off server and checks how each
 * task reads them. A reply that lacks result or message, or is empty, fails. Optional fields that
 * are absent keep their defaults. In a list, a broken entry keeps only the entries before it. The
 * matchedUsers helper runs GetTVMatchedUsersTask against a single reply and hands back its
 * Recorder, whose failed and content fields the assertions read.
 */
package cn.com.quanefen.tomato.tv;

import static cn.com.quanefen.tomato.tv.TvTestSupport.*;
import static org.junit.Assert.*;

import cn.com.quanefen.tomato.tv.PublicCallsTest.Recorder;
import cn.com.quanefen.tomato.tv.data.bean.SucGetAppFilmPlayUrlBean;
import cn.com.quanefen.tomato.tv.data.bean.TVMatchCodeBean;
import cn.com.quanefen.tomato.tv.data.bean.TVMatchedUserBean;
import cn.com.quanefen.tomato.tv.data.bean.TVMatchingUserBean;
import cn.com.quanefen.tomato.tv.data.bean.TVUserFilmBean;
import cn.com.quanefen.tomato.tv.task.api.GetAppFilmPlayUrlTask;
import cn.com.quanefen.tomato.tv.task.api.GetTVMatchCodeTask;
import cn.com.quanefen.tomato.tv.task.api.GetTVMatchedUsersTask;
import cn.com.quanefen.tomato.tv.task.api.GetTVMatchingUserTask;
import cn.com.quanefen.tomato.tv.task.api.GetTVUserFilmTask;
import cn.com.quanefen.tomato.tv.ui.gallery.UserFilmGalleryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The rules the tasks read the web service's replies by, with replies the stub server never gives. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class ReplyParsingTest {

	/**
	 * A complete user entry, and below it a complete film entry; the tests put them into lists
	 * next to broken entries.
	 */
	private static final String USER = "{\"userId\":\"u1\",\"nickName\":\"A\",\"filmCount\":2,\"userTVFaceId\":\"f\"}";
	private static final String FILM = "{\"filmId\":\"f1\",\"filmName\":\"A\",\"filmMakeTime\":1,\"filmLength\":2,\"fileName\":\"a\"}";

	private static Recorder<TVMatchedUserBean> matchedUsers(String reply) throws Exception {
		Recorder<TVMatchedUserBean> delegate = new Recorder<>();
		withReply(reply, () -> {
			new GetTVMatchedUsersTask(delegate).start("1.0.0", "", "tv");
			// Awaited inside the step, so the reply is read while the one-off server still runs
			// and before withReply restores the proxy port.
			delegate.await();
		});
		return delegate;
	}

	@Test
	public void aReplyWithoutResultOrMessageFailsAndTheListFallsBackToAdd() throws Exception {
		// The first reply lacks result, the second lacks message and the third is no JSON at all;
		// each is reported as a failure.
		assertTrue(matchedUsers("{\"message\":\"m\",\"user\":[" + USER + "]}").failed);
		assertTrue(matchedUsers("{\"result\":1,\"user\":[" + USER + "]}").failed);
		assertTrue(matchedUsers("").failed);

		startServer();
		// Every call the starting activity makes gets a bare {"result":1} with no message, so its
		// list falls back to the lone add entry and the code panel shows.
		withReply("{\"result\":1}", () -> {
			UserFilmGalleryActivity activity = startOnTv();
			assertEquals(1, entries(activity));
			assertTrue(shown(activity, R.id.code_left_layout));
		});
	}

	@Test
	public void anAbsentOptionalFieldKeepsItsDefault() throws Exception {
		Recorder<TVMatchCodeBean> code = new Recorder<>();
		Recorder<SucGetAppFilmPlayUrlBean> url = new Recorder<>();
		Recorder<TVMatchingUserBean> matching = new Recorder<>();
		Recorder<TVUserFilmBean> films = new Recorder<>();
		// One reply serves four different tasks: it carries result, message and token, but none of
		// the fields the tasks read.
		withReply("{\"result\":0,\"message\":\"m\",\"token\":\"t\"}", () -> {
			new GetTVMatchCodeTask(code).start("1.0.0", "", "tv");
			new GetAppFilmPlayUrlTask(url).start("1.0.0", "", "u1", "f1");
			new GetTVMatchingUserTask(matching).start("1.0.0", "", "tv", "123456");
			new GetTVUserFilmTask(films).start("1.0.0", "", "tv", "u1");
			films.await();
		});
		// Absent strings read as "", as in TVMatchCode and the matching user's userId, but
		// appFilmPlayUrl stays null. Absent lists read as empty.
		assertEquals("", code.await().TVMatchCode);
		assertEquals("t", url.await().token);
		assertNull(url.content.appFilmPlayUrl);
		assertEquals("", matching.await().TVUserBean.userId);
		assertTrue(films.content.TVFilmBeans.isEmpty());
		// Result 1 with a message but no user array gives an empty list, not a failure.
		assertTrue(matchedUsers("{\"result\":1,\"message\":\"m\"}").content.TVUserBeans.isEmpty());
	}

	@Test
	public void aBadEntryInAListKeepsTheEntriesBeforeIt() throws Exception {
		// The list holds u1, then u2 with only a userId, then a complete u3. Only u1 survives, so
		// the valid u3 after the broken entry is dropped too.
		TVMatchedUserBean users = matchedUsers("{\"result\":1,\"message\":\"m\",\"user\":[" + USER
				+ ",{\"userId\":\"u2\"}," + USER.replace("u1", "u3") + "]}").content;
		assertEquals(1, users.TVUserBeans.size());
		assertEquals("u1", users.TVUserBeans.get(0).userId);

		Recorder<TVUserFilmBean> films = new Recorder<>();
		// A plain string in place of a film object cuts the list off the same way, leaving only
		// the first f1.
		withReply("{\"result\":1,\"message\":\"m\",\"films\":[" + FILM + ",\"bad\"," + FILM + "]}", () -> {
			new GetTVUserFilmTask(films).start("1.0.0", "", "tv", "u1");
			films.await();
		});
		assertEquals(1, films.content.TVFilmBeans.size());
		assertEquals("f1", films.content.TVFilmBeans.get(0).filmId);
	}
}
