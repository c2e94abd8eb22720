package cn.com.quanefen.tomato.tv.util.videoplayer.widget.media;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import cn.com.quanefen.tomato.tv.R;

/**
 * 播放控制条：播放/暂停按钮，显示3秒后自动隐藏。
 */
public class AndroidMediaController extends FrameLayout {

	private static final int SHOW_TIMEOUT = 3000;

	public ImageButton mPauseButton;
	private IjkVideoView mPlayer;

	private final Runnable mHider = new Runnable() {
		@Override
		public void run() {
			hide();
		}
	};

	/**
	 * The bar has no seek buttons, so useFastForward changes nothing.
	 */
	public AndroidMediaController(Context context, boolean useFastForward) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.ijk_media_control, this);
		mPauseButton = (ImageButton) findViewById(R.id.mediacontroller_play_pause);
		mPauseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mPlayer.isPlaying()) {
					mPlayer.pause();
				} else {
					mPlayer.start();
				}
				show();
			}
		});
	}

	void setMediaPlayer(IjkVideoView player) {
		mPlayer = player;
	}

	public void show() {
		mPauseButton.setImageResource(mPlayer.isPlaying() ? R.drawable.details_pause_normal
				: R.drawable.details_player_normal);
		setVisibility(View.VISIBLE);
		removeCallbacks(mHider);
		postDelayed(mHider, SHOW_TIMEOUT);
	}

	public void hide() {
		removeCallbacks(mHider);
		setVisibility(View.GONE);
	}
}
