package cn.com.quanefen.tomato.tv;

import android.os.SystemClock;
import android.view.animation.AnimationUtils;

import java.time.Duration;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * The host's part for animations: on a device time runs on while the cover flow scrolls, but
 * Robolectric's clock stands still until a test moves it, so a scroll would never end. Here each
 * reading of the animation clock is one frame (16 ms) later.
 */
@Implements(AnimationUtils.class)
public class ShadowAnimationClock {

	@Implementation
	protected static long currentAnimationTimeMillis() {
		// The clock moves before it is read, so two readings in a row always differ by 16 ms.
		ShadowSystemClock.advanceBy(Duration.ofMillis(16));
		return SystemClock.uptimeMillis();
	}
}
