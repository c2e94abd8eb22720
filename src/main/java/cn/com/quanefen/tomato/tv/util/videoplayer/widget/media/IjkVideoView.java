/*
 * Stacks a full-size SurfaceView, then the control bar, then the title bar in one FrameLayout, and
 * wraps an IjkMediaPlayer that setVideoURI replaces for each new address. The surface callback and
 * setVideoURI each attach the display if the other side already exists, so the surface and the
 * player can appear in either order. mPrepared holds back start, pause and isPlaying until the
 * player reports it is prepared, and release clears the flag together with the player.
 */
package cn.com.quanefen.tomato.tv.util.videoplayer.widget.media;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 播放器视图：全屏的画面、顶部的片名栏和底部的控制条。
 */
public class IjkVideoView extends FrameLayout {

	private static final String TAG = "IjkVideoView";

	private IMediaPlayer mMediaPlayer;
	private boolean mPrepared = false;
	private SurfaceHolder mSurfaceHolder;
	private AndroidMediaController mMediaController;
	private TextView mTitleController;

	private IMediaPlayer.OnPreparedListener mOnPreparedListener;
	private IMediaPlayer.OnInfoListener mOnInfoListener;
	private IMediaPlayer.OnCompletionListener mOnCompletionListener;

	public IjkVideoView(Context context) {
		super(context);
		SurfaceView surfaceView = new SurfaceView(context);
		surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				mSurfaceHolder = holder;
				if (mMediaPlayer != null) {
					// A player made before the surface existed gets its display here.
					mMediaPlayer.setDisplay(holder);
				}
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				mSurfaceHolder = null;
				if (mMediaPlayer != null) {
					// Detaches the display from the player while the surface is gone.
					mMediaPlayer.setDisplay(null);
				}
			}
		});
		// Added first, so the children added later, the controller and the title, draw above the
		// picture.
		addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
	}

	/**
	 * The app asks only for 0, the picture fitted to the view, which the full-size surface is.
	 */
	public void changeAspectRaito(int aspectRatio) {
	}

	public void setMediaController(AndroidMediaController controller) {
		mMediaController = controller;
		controller.setMediaPlayer(this);
		addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
	}

	/**
	 * The title bar with the film name, hidden until canShowTitleController(true).
	 */
	public void setFullTitleController(View.OnClickListener listener, String title) {
		mTitleController = new TextView(getContext());
		mTitleController.setText(title);
		mTitleController.setTextColor(0xffffffff);
		mTitleController.setBackgroundColor(0xcc1c212d);
		mTitleController.setTextSize(18);
		mTitleController.setPadding(24, 12, 24, 12);
		mTitleController.setOnClickListener(listener);
		// Not focusable, so the remote's focus stays on the control bar's button.
		mTitleController.setFocusable(false);
		mTitleController.setVisibility(View.GONE);
		addView(mTitleController, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
	}

	public void canShowTitleController(boolean show) {
		// Needs setFullTitleController first, or mTitleController is null.
		mTitleController.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
		mOnPreparedListener = listener;
	}

	public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
		mOnInfoListener = listener;
	}

	public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
		mOnCompletionListener = listener;
	}

	/**
	 * Opens a new player on the address and prepares it; the prepared listener starts it.
	 */
	public void setVideoURI(Uri uri) {
		// Releasing the old player first leaves at most one player and resets mPrepared for the
		// new one.
		release(false);
		mMediaPlayer = new IjkMediaPlayer();
		mMediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(IMediaPlayer mp) {
				// Set before the caller's listener runs, so a start() made from inside that
				// listener is not ignored.
				mPrepared = true;
				if (mOnPreparedListener != null) {
					mOnPreparedListener.onPrepared(mp);
				}
			}
		});
		// These listeners are read now; setting them after this call reaches only the next player.
		mMediaPlayer.setOnInfoListener(mOnInfoListener);
		mMediaPlayer.setOnCompletionListener(mOnCompletionListener);
		try {
			mMediaPlayer.setDataSource(getContext(), uri);
			if (mSurfaceHolder != null) {
				mMediaPlayer.setDisplay(mSurfaceHolder);
			}
			mMediaPlayer.prepareAsync();
		} catch (IOException e) {
			// On failure the player stays unprepared, so start and pause do nothing and no
			// prepared callback comes.
			Log.e(TAG, "cannot open " + uri, e);
		}
	}

	/**
	 * Plays once prepared; before that the prepared listener does the start.
	 */
	public void start() {
		if (mPrepared) {
			mMediaPlayer.start();
		}
	}

	public void pause() {
		if (isPlaying()) {
			mMediaPlayer.pause();
		}
	}

	public void resume() {
		start();
	}

	public boolean isPlaying() {
		// Checking mPrepared first also keeps a released, null player from being read.
		return mPrepared && mMediaPlayer.isPlaying();
	}

	public void stopPlayback() {
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
		}
		release(true);
	}

	public void release(boolean clearTargetState) {
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		mPrepared = false;
	}

	public void hideMediaController() {
		// Needs setMediaController first.
		mMediaController.hide();
	}

	/**
	 * Nothing plays in the background here: the player lives and dies with this view.
	 */
	public void stopBackgroundPlay() {
	}
}
