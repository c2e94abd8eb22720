/*
 * Inflates the play/pause bar; on a click it toggles its IjkVideoView between pause and start,
 * then show redraws the icon from the player's new state. setMediaPlayer has to run before any
 * click or show, since both read mPlayer; IjkVideoView.setMediaController makes that call.
 */
package cn.com.quanefen.tomato.tv.util.videoplayer.widget.media;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import cn.com.quanefen.tomato.tv.R;

/**
 * 播放控制条：播放/暂停按钮。It stays while the film plays, so its button keeps the remote's focus.
 */
public class AndroidMediaController extends FrameLayout {

	public ImageButton mPauseButton;
	private IjkVideoView mPlayer;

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
		// Pause icon while playing and play icon otherwise, so the button shows what a click will
		// do.
		mPauseButton.setImageResource(mPlayer.isPlaying() ? R.drawable.details_pause_normal
				: R.drawable.details_player_normal);
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}
}
