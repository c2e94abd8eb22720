/*
 * Builds and styles one home-screen gallery card from an ObjectFilmGalleryItem: either an
 * add-new-user card or a user cover card with a face photo, a name and a video count. The
 * constructor inflates gallery_item, then looks up the views, fills in content, applies the
 * unfocused size and attaches the click handler, in that order. initData must run before
 * refreshFocusItem, because it sets name_count_w, which sizes the name area. Callers switch styles
 * through refreshFocusItem and toggle the count area through setVideoCountTextAreaVisible; clicks
 * are turned into broadcasts rather than handled here.
 */
package cn.com.quanefen.tomato.tv.ui.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.quanefen.tomato.tv.R;
import cn.com.quanefen.tomato.tv.data.object.ObjectFilmGalleryItem;
import cn.com.quanefen.tomato.tv.ui.common.AppBaseActivity;
import cn.com.quanefen.tomato.tv.ui.common.UILApplication;
import cn.com.quanefen.tomato.tv.util.StringUtils;
import cn.com.quanefen.tomato.tv.util.app_option.CONFIG;
import cn.com.quanefen.tomato.tv.util.app_option.GLOBAL;
import cn.com.quanefen.tomato.tv.util.app_option.MSG;
import cn.com.quanefen.tomato.tv.util.app_option.UI;

import java.io.File;

/**
 * 首页画廊封装类
 */
public class FilmGalleryItem {
	public AppBaseActivity mActivity;
	private Context mContext;
	private RelativeLayout root_frame;
	private RelativeLayout album_name_layout;
	private LinearLayout root_frame_layout;
	private LinearLayout tv_video_count_layout;
	public ImageView iv_album_frame;
	public ImageView iv_name_and_line;
	public ImageView iv_gallery_photo;
	public TextView tv_detail_notice;
	public TextView tv_video_count;
	public TextView tv_video_count_film;
	public TextView tv_album_name;
	public TextView tv_add_new_user;
	public ObjectFilmGalleryItem item_obj = new ObjectFilmGalleryItem();
	// 基准宽度
	private int base_w = 140;
	public View convertView;

	/**
	 * Width of the name area before scaling: 70 for the add card and for names of up to four
	 * counted characters, 82 for longer names; it stays 0 if initData fails before setting it.
	 */
	private int name_count_w;

	public int mCurrentId;

	/**
	 * Stored on root_frame_layout as a string tag in initListener.
	 */
	public int position;

	private int dmw;
	private int dmh;

	public FilmGalleryItem(AppBaseActivity activity, Context context, int dmw, int dmh, ObjectFilmGalleryItem obj, int currentId, int position) {
		// Inflated with no parent, so the caller must add convertView to a container itself.
		convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.gallery_item, null);
		mActivity = activity;
		mContext = context;
		item_obj = obj;
		mCurrentId = currentId;
		this.position = position;
		this.dmw = dmw;
		this.dmh = dmh;
		initUI();
		initData();
		// Runs after initData, so the count area starts hidden even when video_count_area_show is
		// true, until a caller shows it or a cover card gains focus.
		refreshFocusItem(false);
		initListener();
	}

	private void initUI() {
		root_frame_layout = (LinearLayout) convertView.findViewById(R.id.root_frame_layout);
		tv_video_count_layout = (LinearLayout) convertView.findViewById(R.id.tv_video_count_layout);
		root_frame = (RelativeLayout) convertView.findViewById(R.id.root_frame);
		album_name_layout = (RelativeLayout) convertView.findViewById(R.id.album_name_layout);
		iv_album_frame = (ImageView) convertView.findViewById(R.id.iv_album_frame);
		iv_name_and_line = (ImageView) convertView.findViewById(R.id.iv_name_and_line);
		iv_gallery_photo = (ImageView) convertView.findViewById(R.id.iv_gallery_photo);
		tv_detail_notice = (TextView) convertView.findViewById(R.id.tv_detail_notice);
		tv_video_count = (TextView) convertView.findViewById(R.id.tv_video_count);
		tv_video_count_film = (TextView) convertView.findViewById(R.id.tv_video_count_film);
		tv_album_name = (TextView) convertView.findViewById(R.id.tv_album_name);
		tv_add_new_user = (TextView) convertView.findViewById(R.id.tv_add_new_user);

		// Fixed offsets for the count area and the add-user label, scaled from the screen size;
		// the card sizes are set later in refreshFocusItem.
		tv_video_count_layout.setLayoutParams(UI.getLinearLayoutPararmLT(dmw, dmh, 20, 24));
		tv_add_new_user.setLayoutParams(UI.getLinearLayoutPararmT(dmw, dmh, 40));

		tv_video_count.setShadowLayer(2, 0, 0, 0xffcccccc);
		tv_video_count_film.setShadowLayer(2, 0, 0, 0xffcccccc);
	}

	/**
	 * 初始化数据类
	 */
	private void initData() {
		// Any exception, such as a null item_type, is swallowed and leaves the rest of the setup
		// undone. Items whose type is neither ADD nor COVER only get the count text and its
		// visibility.
		try {
			// 1、根据数据类型来初始化默认相关UI（新建用户类型显示+添加图标）
			if (item_obj.item_type.equals(CONFIG.GALLERY_ITEM_TYPE_ADD)) {
				iv_album_frame.setImageResource(R.drawable.home_1_add_normal);
				iv_gallery_photo.setImageResource(R.drawable.nocolor);
				iv_name_and_line.setImageResource(R.drawable.home_1_headphoto_name4_line_normal);
				tv_video_count_layout.setVisibility(View.INVISIBLE);
				iv_name_and_line.setVisibility(View.VISIBLE);
				// The add card uses the short four-character name frame and its width.
				name_count_w = 70;
				tv_album_name.setText(mContext.getString(R.string.txt_new_user));
				tv_add_new_user.setVisibility(View.VISIBLE);
				tv_detail_notice.setText(mContext.getString(R.string.txt_tap_add_new_user));
			}
			// 2、如果是封面图片类型
			else if (item_obj.item_type.equals(CONFIG.GALLERY_ITEM_TYPE_COVER)) {
				iv_album_frame.setImageResource(R.drawable.home_1_headphoto_normal);

				// The face image URL is built from the base file URL, the default UUID folder, the
				// face path, userTVFaceId and the JPG suffix constant.
				UILApplication.aVLFB.display(iv_gallery_photo, CONFIG.BS_FILE_URL + CONFIG.DEFAULT_UUID + File.separator + CONFIG.FILE_PATH_TV_FACE
						+ item_obj.userTVFaceId + CONFIG.FILE_SUFFIX_JPG);

				// The count chooses the frame: a count of 4 picks the 70-wide name4 frame, and a
				// count of 5 picks the 82-wide name6 frame; the shown text comes from the separate
				// formatting call.
				int item_user_name_count = StringUtils.getFormatStringFromHalfAndFullCount(item_obj.item_user_name);
				String format_item_user_name = StringUtils.getFormatStringFromHalfAndFull(item_obj.item_user_name);
				if (item_user_name_count <= 4) {
					name_count_w = 70;
					iv_name_and_line.setImageResource(R.drawable.home_1_headphoto_name4_line_normal);
					tv_album_name.setText(format_item_user_name);
				} else {
					name_count_w = 82;
					iv_name_and_line.setImageResource(R.drawable.home_1_headphoto_name6_line_normal);
					tv_album_name.setText(format_item_user_name);
				}

				iv_name_and_line.setVisibility(View.VISIBLE);
				tv_add_new_user.setVisibility(View.INVISIBLE);
				tv_detail_notice.setText(mContext.getString(R.string.txt_tap_show_user_list));
			}
			// 电影视频总数
			tv_video_count.setText("" + item_obj.video_count);

			// The unfocused style that the constructor applies next overrides this visibility.
			setVideoCountTextAreaVisible(item_obj.video_count_area_show);

		}
		// 捕获异常，直接忽略
		catch (Exception e) {

		}
	}

	/**
	 * 刷新获取/失去焦点的item样式
	 * 
	 * @param isFocus
	 */
	public void refreshFocusItem(boolean isFocus) {
		// 获取焦点
		if (isFocus) {
			tv_detail_notice.setVisibility(View.VISIBLE);
			// Only cover cards show the count area on focus; add cards keep it hidden.
			if (item_obj.item_type.equals(CONFIG.GALLERY_ITEM_TYPE_COVER)) {
				tv_video_count_layout.setVisibility(View.VISIBLE);
			}
			root_frame_layout.setLayoutParams(UI.getLinearLayoutPararmW(dmw, dmh, 168));
			// Focused sizes are the unfocused ones scaled by 1.2: base_w 140 gives 168, and a
			// height of 210 becomes 252.
			root_frame.setLayoutParams(UI.getLinearLayoutPararmWH(dmw, dmh, (int) (base_w * 1.2), 252));

			iv_album_frame.setLayoutParams(UI.getLinearLayoutPararmWH(dmw, dmh, (int) (base_w * 1.2), 252));
			iv_name_and_line.setLayoutParams(UI.getLinearLayoutPararmWH(dmw, dmh, (int) (base_w * 1.2), 252));
			// (140 - 24) * 1.2 = 139.2, which is truncated to 139; the height 232 is given
			// directly.
			iv_gallery_photo.setLayoutParams(UI.getLinearLayoutPararmWH(dmw, dmh, (int) ((base_w - 24) * 1.2), 232));
			// The name width follows name_count_w: 70 becomes 84, and 82 becomes 98.4, truncated
			// to 98; the height 42 and top 196 are fixed.
			album_name_layout.setLayoutParams(UI.getLinearLayoutPararmWHT(dmw, dmh, (int) (name_count_w * 1.2), 42, 196));
			tv_album_name.setLayoutParams(UI.getLinearLayoutPararmB(dmw, dmh, 7));
			tv_album_name.setTextSize(13);

		}
		// 失去焦点
		else {
			tv_detail_notice.setVisibility(View.INVISIBLE);
			// Hidden for every card type on losing focus, whatever setVideoCountTextAreaVisible
			// last set.
			tv_video_count_layout.setVisibility(View.INVISIBLE);
			root_frame_layout.setLayoutParams(UI.getLinearLayoutPararmW(dmw, dmh, 160));
			root_frame.setLayoutParams(UI.getLinearLayoutPararmWH(dmw, dmh, base_w, 210));

			iv_album_frame.setLayoutParams(UI.getLinearLayoutPararmWH(dmw, dmh, base_w, 210));
			iv_name_and_line.setLayoutParams(UI.getLinearLayoutPararmWH(dmw, dmh, base_w, 210));
			iv_gallery_photo.setLayoutParams(UI.getLinearLayoutPararmWH(dmw, dmh, base_w - 24, 194));
			album_name_layout.setLayoutParams(UI.getLinearLayoutPararmWHT(dmw, dmh, name_count_w, 35, 164));
			tv_album_name.setLayoutParams(UI.getLinearLayoutPararmB(dmw, dmh, 6));
			tv_album_name.setTextSize(10);
		}
	}

	/**
	 * 显示总数TextArea
	 * 
	 * @param visible
	 */
	public void setVideoCountTextAreaVisible(boolean visible) {
		// INVISIBLE keeps the count area's space, so showing or hiding it does not shift the
		// card's layout.
		if (visible) {
			tv_video_count_layout.setVisibility(View.VISIBLE);
		} else {
			tv_video_count_layout.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 初始化点击/获取失去焦点逻辑
	 */
	private void initListener() {
		// The tag is the position as a string, for example "3" for position 3.
		root_frame_layout.setTag("" + position);
		root_frame_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 添加新用户状态
				if (item_obj.item_type.equals(CONFIG.GALLERY_ITEM_TYPE_ADD)) {
					// The add card opens the login-code dialog through a broadcast, so this card
					// holds no reference to the dialog.
					mContext.sendBroadcast(new Intent(MSG.OPEN_LOGIN_CODE_DIALOG_ACTION));
				}
				// 用户列表状态
				else {
					// While the login-code dialog flag is set, clicks on user cards are ignored.
					if (GLOBAL.LOGIN_CODE_DIALOG_SHOWING == false) {
						// 进入用户详细影片列表
						mContext.sendBroadcast(new Intent(MSG.OPEN_USER_DETAIL_FILM_LIST_ACTION));
					}
				}
			}
		});
		// An empty listener makes the name view clickable, so taps on the name are taken by that
		// view and do nothing.
		tv_album_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

}
