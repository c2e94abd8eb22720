/*
 * Checks three public pieces. FilmPlayCountTVTask reports to its delegate and raises the server's
 * count. TimeUtils converts numbers and dates, including bad input. FilmView passes a touch to its
 * listener while returning false. Recorder keeps what a delegate hears, and await blocks until
 * success or failure arrives.
 */
package cn.com.quanefen.tomato.tv;

import static cn.com.quanefen.tomato.tv.TvTestSupport.*;
import static org.junit.Assert.*;

import android.os.AsyncTask;
import android.view.MotionEvent;

import cn.com.quanefen.tomato.tv.data.bean.FilmPlayCountTVBean;
import cn.com.quanefen.tomato.tv.task.api.FilmPlayCountTVTask;
import cn.com.quanefen.tomato.tv.task.common.AsyncTaskDelegate;
import cn.com.quanefen.tomato.tv.ui.views.FilmView;
import cn.com.quanefen.tomato.tv.util.TimeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The play count report, TimeUtils' conversions and FilmView's touches. */
@RunWith(RobolectricTestRunner.class)
public class PublicCallsTest {

	/** Records what a task tells its delegate. */
	static class Recorder<T> implements AsyncTaskDelegate<T> {
		boolean started;
		T content;
		boolean failed;

		@Override
		public void willStart(AsyncTask<?, ?, ?> task) {
			started = true;
		}

		@Override
		public void onSuccess(AsyncTask<?, ?, ?> task, T entity) {
			content = entity;
		}

		@Override
		public void onFailed(AsyncTask<?, ?, ?> task, Throwable throwable, String errMsg) {
			failed = true;
		}

		/**
		 * Returns null when the task failed, since only content or failed ends the wait.
		 */
		T await() throws InterruptedException {
			waitFor(() -> content != null || failed);
			return content;
		}
	}

	private static FilmPlayCountTVBean reportPlay() throws Exception {
		Recorder<FilmPlayCountTVBean> delegate = new Recorder<>();
		new FilmPlayCountTVTask(delegate).start("1.0.0", "", "u1002", "TV", "f2004");
		// willStart has already run by the time start returns.
		assertTrue(delegate.started);
		return delegate.await();
	}

	@Test
	public void aReportedPlayReachesTheDelegateAndCountsOnTheServer() throws Exception {
		startServer();
		FilmPlayCountTVBean first = reportPlay();
		assertEquals(1, first.result);
		// The digits stripped out of the message give the count, so 播放次数：7 gives 7 and the next
		// report must read 播放次数：8.
		int count = Integer.parseInt(first.message.replaceAll("\\D", ""));
		assertEquals("播放次数：" + (count + 1), reportPlay().message);
	}

	@Test
	public void timeUtilsConvertsSecondsAndEpochTimes() throws Exception {
		assertEquals("00:45", TimeUtils.getDatemmss("45"));
		assertEquals("02:05", TimeUtils.getDatemmss("125"));
		// 3725 seconds stay as 62 minutes 5 seconds; minutes do not roll into hours.
		assertEquals("62:05", TimeUtils.getDatemmss("3725"));
		assertEquals("45\"", TimeUtils.getDateHHmmss("45"));
		assertEquals("02'05\"", TimeUtils.getDateHHmmss("125"));
		assertEquals("62'05\"", TimeUtils.getDateHHmmss("3725"));

		assertEquals("2017.04.01", TimeUtils.getDate("1491048000000"));
		// parseTime takes epoch seconds while getDate and getFilmDate take milliseconds, for the
		// same day.
		assertEquals("2017.04.01", TimeUtils.parseTime("1491048000"));
		assertEquals("2017年04月01日", TimeUtils.getFilmDate("1491048000000"));
		assertEquals("2017.04.01", TimeUtils.getDate(TimeUtils.getTime("2017-04-01", TimeUtils.FORMAT_YYYY_MM_DD)));

		// Text that cannot be parsed gives null here, but getDatemmss throws NumberFormatException
		// on 1:30.
		assertNull(TimeUtils.getTime("April", TimeUtils.FORMAT_YYYY_MM_DD));
		assertNull(TimeUtils.parseTime("soon"));
		assertThrows(NumberFormatException.class, () -> TimeUtils.getDatemmss("1:30"));
	}

	@Test
	public void filmViewHandsATouchToItsListenerWithoutTakingIt() {
		FilmView view = new FilmView(RuntimeEnvironment.getApplication());
		int[] touches = {0};
		view.setOnTouchListener(() -> touches[0]++);
		MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);
		// false means the view does not take the touch, yet its listener still runs once.
		assertFalse(view.onTouchEvent(down));
		assertEquals(1, touches[0]);
	}
}
