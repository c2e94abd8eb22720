package cn.com.quanefen.tomato.tv;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.quanefen.tomato.tv.data.database.DataBaseSP;
import cn.com.quanefen.tomato.tv.ui.gallery.UserFilmGalleryActivity;
import cn.com.quanefen.tomato.tv.util.app_option.CONFIG;
import cn.com.quanefen.tomato.tv.util.network.HttpRequestUtil;
import cn.com.quanefen.tomato.tv.util.network.ParamsList;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part of a run: the stub server on the proxy port, the activity as a TV starts it, the
 * remote's keys and the clock.
 */
public final class TvTestSupport {

	/**
	 * Read once, when the class loads. Without -Dhttp.proxyPort the unboxing throws and the class
	 * cannot load. withReply changes the property but not this value.
	 */
	public static final int PORT = Integer.getInteger("http.proxyPort");

	/** Starts stubs/server/TomatoServer.java on the proxy port unless something already answers there. */
	public static synchronized void startServer() throws Exception {
		// Whatever already listens on the port is reused, such as a server from an earlier test or
		// one started by hand.
		if (answers()) {
			return;
		}
		// Runs the source file with this JDK's java. The target folder must exist, or start
		// throws.
		Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"stubs/server/TomatoServer.java", String.valueOf(PORT)).redirectErrorStream(true)
				.redirectOutput(new File("target/stub-server.log")).start();
		// The server lives until the JVM exits, so one server serves every test of a run.
		Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
		// Waits up to 600 × 50 ms = 30 s. If nothing ever answers, it returns anyway, and the
		// later calls fail instead.
		for (int i = 0; i < 600 && !answers(); i++) {
			Thread.sleep(50);
		}
	}

	private static boolean answers() {
		// Only a connect is tried: anything listening counts as the server.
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
		// Fields come in name and value pairs. An odd count throws.
		for (int i = 0; i < fields.length; i += 2) {
			params.add(new ParamsList.StringParameter(fields[i], fields[i + 1]));
		}
		// Goes through the app's own HttpRequestUtil, so it is diverted by http.proxyPort just as
		// the app's calls are.
		return new JSONObject(HttpRequestUtil.getRequestResult(HttpRequestUtil.postMethod(CONFIG.WEB_SERVICE_URL, params)));
	}

	/**
	 * Runs the step with the app's web calls answered by a one-off server that gives this reply, for
	 * replies the stub server never makes.
	 */
	public static void withReply(String reply, ThrowingRunnable step) throws Exception {
		// Port 0 picks a free port. Every path and method gets this reply with status 200.
		HttpServer fake = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		fake.createContext("/", exchange -> {
			byte[] body = reply.getBytes(StandardCharsets.UTF_8);
			// An empty reply gives length 0, which HttpServer treats as chunked. The body still
			// ends empty on close.
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		fake.start();
		// The property is global: any call made during the step, from any thread, reaches this
		// server.
		System.setProperty("http.proxyPort", String.valueOf(fake.getAddress().getPort()));
		try {
			step.run();
		} finally {
			// Puts the stub server's port back even when the step throws.
			System.setProperty("http.proxyPort", String.valueOf(PORT));
			fake.stop(0);
		}
	}

	public interface ThrowingRunnable {
		void run() throws Exception;
	}

	/** This TV's id: the setup id the application keeps. */
	public static String tvId() {
		return DataBaseSP.getSetupIdSpData(RuntimeEnvironment.getApplication());
	}

	/** Phones bind these users to this TV with a login code, in this order. */
	public static void bind(String... userIds) throws Exception {
		startServer();
		// One code serves all the users, and they are bound in the order given. The user list
		// shows them in that order.
		String code = call("tv", "getTVMatchCode", "TVDeviceId", tvId()).getString("TVMatchCode");
		for (String userId : userIds) {
			call("tv", "matchTV", "TVMatchCode", code, "userId", userId, "nickName", "");
		}
	}

	/** The launcher activity started as a TV starts it, past the splash, its first user list loaded. */
	public static UserFilmGalleryActivity startOnTv() throws Exception {
		startServer();
		UserFilmGalleryActivity activity = Robolectric.buildActivity(UserFilmGalleryActivity.class).setup().get();
		// The splash is gone by 3800 ms.
		pass(3800);
		// The progress bar going away marks the first user list as loaded.
		waitFor(() -> !shown(activity, R.id.probar));
		return activity;
	}

	/**
	 * Runs the main looper until the condition holds, while background tasks talk to the server; the
	 * clock moves 10 ms a round, so messages due meanwhile are handled too.
	 */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Up to 500 rounds: 5 s of looper time and about 10 s of sleep. The condition is checked
		// only after the clock has moved, so even a condition that already holds costs one round.
		for (int i = 0; i < 500; i++) {
			pass(10);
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
		// Runs whatever the key posted without moving the clock.
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static boolean shown(Activity activity, int id) {
		// True only when the view and all its parents are visible. An id missing from the layout
		// throws.
		return activity.findViewById(id).isShown();
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** How many entries the user list shows. */
	public static int entries(Activity activity) {
		// The Add entry is counted too.
		return ((ViewGroup) activity.findViewById(R.id.user_list_root_layout)).getChildCount();
	}

	/** A text of the index-th shown entry of the user list. */
	public static String entryText(Activity activity, int index, int id) {
		ViewGroup list = (ViewGroup) activity.findViewById(R.id.user_list_root_layout);
		return ((TextView) list.getChildAt(index).findViewById(id)).getText().toString();
	}

	/** Whether the indicator bar lights the block of this entry. */
	public static boolean lit(Activity activity, int barId, int index) {
		ViewGroup bar = (ViewGroup) activity.findViewById(barId);
		// The index counts the bar's children, one block per entry.
		return bar.getChildAt(index).findViewById(R.id.scroll_bar_cursor).getVisibility() == View.VISIBLE;
	}

	/** Waits until the image view holds a drawable, such as Glide loads for it. */
	public static void waitForDrawable(Activity activity, int id) throws InterruptedException {
		waitFor(() -> ((ImageView) activity.findViewById(id)).getDrawable() != null);
	}

	public static int visibility(Activity activity, int id) {
		View view = activity.findViewById(id);
		return view.getVisibility();
	}
}
