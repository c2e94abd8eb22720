/*
 * Mutable state for one film gallery entry; each new item starts as the CONFIG cover type with its
 * count area hidden.
 */
package cn.com.quanefen.tomato.tv.data.object;

import cn.com.quanefen.tomato.tv.util.app_option.CONFIG;

public class ObjectFilmGalleryItem {

	public String userId = "";
	public String userTVFaceId = "";

	public int video_count = 0;
	public boolean video_count_area_show = false;
	public String item_type = CONFIG.GALLERY_ITEM_TYPE_COVER;
	public String item_user_name = "";
	public int item_image_bg_res_id;
	

}
