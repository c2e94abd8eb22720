/*
 * Drives TVService's handling of connectivity changes. network() swaps Robolectric's active
 * network and broadcasts CONNECTIVITY_ACTION, and backSent() searches every broadcast sent so far
 * for NETWORK_OFF_TO_ON_ACTION. A loss followed by a return sends it, and the screen then closes
 * the code dialog and reloads its users. A change with no loss before it, or one after the service
 * is destroyed, sends nothing.
 */
package cn.com.quanefen.tomato.tv;

import static cn.com.quanefen.tomato.tv.TvTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;

import cn.com.quanefen.tomato.tv.service.TVService;
import cn.com.quanefen.tomato.tv.ui.gallery.UserFilmGalleryActivity;
import cn.com.quanefen.tomato.tv.util.app_option.MSG;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/** The TV service tells the screen when the network comes back after a loss. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class TVServiceTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
	/**
	 * The network Robolectric starts with, kept so that network(up) can restore the connection
	 * after network(null).
	 */
	private final NetworkInfo up = cm.getActiveNetworkInfo();

	/** The service as the application started it (Robolectric records the start and builds it here). */
	private ServiceController<TVService> startedService() {
		// Builds the service from the intent that the app's start recorded; create() alone is what
		// the tests then rely on for broadcasts to reach it.
		return Robolectric.buildService(TVService.class, shadowOf(app).getNextStartedService()).create();
	}

	private void network(NetworkInfo active) {
		shadowOf(cm).setActiveNetworkInfo(active);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Runs the queued broadcast delivery on the main looper before the caller checks the
		// outcome.
		pass(0);
	}

	private boolean backSent() {
		// Looks at all broadcasts of the test, so a send from any earlier step would also count.
		return shadowOf(app).getBroadcastIntents().stream()
				.anyMatch(intent -> MSG.NETWORK_OFF_TO_ON_ACTION.equals(intent.getAction()));
	}

	@Test
	public void networkBackAfterALossClosesTheCodeDialogAndReloadsTheUsers() throws Exception {
		UserFilmGalleryActivity activity = startOnTv();
		startedService();
		press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
		waitFor(() -> shown(activity, R.id.login_code_root_layout));
		// u1002 is bound while the dialog is open, so the reload after the return finds one user
		// plus the add entry, 2 entries in all.
		bind("u1002");

		network(null);
		// A loss alone leaves the dialog open; only the return closes it.
		assertTrue(shown(activity, R.id.login_code_root_layout));
		network(up);
		assertTrue(backSent());
		waitFor(() -> entries(activity) == 2);
		assertFalse(shown(activity, R.id.login_code_root_layout));
	}

	@Test
	public void aChangeWithoutALossOrAfterTheServiceStoppedSendsNothing() {
		ServiceController<TVService> service = startedService();
		network(up);
		assertFalse(backSent());

		// Once the service is destroyed, even a loss followed by a return sends nothing.
		service.destroy();
		network(null);
		network(up);
		assertFalse(backSent());
	}
}
