/*
 * Stand-in for ijkplayer's IMediaPlayer (a native player that no registry serves): only the
 * members this project calls.
 */
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.view.SurfaceHolder;

import java.io.IOException;

public interface IMediaPlayer {

	int MEDIA_INFO_BUFFERING_START = 701;
	int MEDIA_INFO_BUFFERING_END = 702;

	void setDataSource(Context context, Uri uri) throws IOException;

	void setDisplay(SurfaceHolder holder);

	void prepareAsync();

	void start();

	void pause();

	void stop();

	void release();

	boolean isPlaying();

	void setOnPreparedListener(OnPreparedListener listener);

	void setOnInfoListener(OnInfoListener listener);

	void setOnCompletionListener(OnCompletionListener listener);

	interface OnPreparedListener {
		void onPrepared(IMediaPlayer mp);
	}

	interface OnInfoListener {
		boolean onInfo(IMediaPlayer mp, int what, int extra);
	}

	interface OnCompletionListener {
		void onCompletion(IMediaPlayer mp);
	}
}
