package cn.com.quanefen.tomato.tv;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.com.quanefen.tomato.tv.ui.gallery.UserFilmGalleryActivity;
import cn.com.quanefen.tomato.tv.util.app_option.CONFIG;
import cn.com.quanefen.tomato.tv.util.network.HttpRequestUtil;
import cn.com.quanefen.tomato.tv.util.network.ParamsList;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;

/**
 * The host's part of a run: the stub server on the proxy port, the activity as a TV starts it, the
 * remote's keys and the clock.
 */
public final class TvTestSupport {

	public static final int PORT = Integer.getInteger("http.proxyPort");

	/** Starts stubs/server/TomatoServer.java on the proxy port unless something already answers there. */
	public static synchronized void startServer() throws Exception {
		if (answers()) {
			return;
		}
		Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"stubs/server/TomatoServer.java", String.valueOf(PORT)).redirectErrorStream(true)
				.redirectOutput(new File("target/stub-server.log")).start();
		Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
		for (int i = 0; i < 600 && !answers(); i++) {
			Thread.sleep(50);
		}
	}

	private static boolean answers() {
		try (Socket socket = new Socket("127.0.0.1", PORT)) {
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** A call to the web service, such as a phone makes: fields given as name, value, ... */
	public static JSONObject call(String module, String action, String... fields) throws Exception {
		ParamsList params = new ParamsList();
		params.add(new ParamsList.StringParameter("m", module));
		params.add(new ParamsList.StringParameter("c", "api"));
		params.add(new ParamsList.StringParameter("a", action));
		for (int i = 0; i < fields.length; i += 2) {
			params.add(new ParamsList.StringParameter(fields[i], fields[i + 1]));
		}
		return new JSONObject(HttpRequestUtil.getRequestResult(HttpRequestUtil.postMethod(CONFIG.WEB_SERVICE_URL, params)));
	}

	/** The launcher activity started as a TV starts it, past the splash, its first user list loaded. */
	public static UserFilmGalleryActivity startOnTv() throws Exception {
		startServer();
		UserFilmGalleryActivity activity = Robolectric.buildActivity(UserFilmGalleryActivity.class).setup().get();
		pass(3800);
		waitFor(() -> !shown(activity, R.id.probar));
		return activity;
	}

	/** Runs the main looper until the condition holds, while background tasks talk to the server. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("condition not reached in 10 s");
	}

	/** Lets time pass on the main looper. */
	public static void pass(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** One press of a remote key. */
	public static void press(Activity activity, int keyCode) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static boolean shown(Activity activity, int id) {
		return activity.findViewById(id).isShown();
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	public static int visibility(Activity activity, int id) {
		View view = activity.findViewById(id);
		return view.getVisibility();
	}
}
