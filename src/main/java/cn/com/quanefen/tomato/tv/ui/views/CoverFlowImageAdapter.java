/*
 * Supplies a Gallery with one black-backed ImageView per TVFilmBean in the list it is given, and
 * loads each bean's filmImageUrl into that view. The image size is computed once in the
 * constructor and reused for every view the adapter creates.
 */
package cn.com.quanefen.tomato.tv.ui.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import cn.com.quanefen.tomato.tv.data.bean.TVFilmBean;
import cn.com.quanefen.tomato.tv.ui.common.UILApplication;
import cn.com.quanefen.tomato.tv.util.app_option.UI;

import java.util.ArrayList;

/**
 * 画廊类
 */
public class CoverFlowImageAdapter extends BaseAdapter {

	private int dmw;
	private int dmh;

	public CoverFlowImageAdapter(Context c, int dmw, int dmh, ArrayList<TVFilmBean> tVFilm_arrayList) {
		this.dmw = dmw;
		this.dmh = dmh;
		mContext = c;
		mTVFilmBean = tVFilm_arrayList;
		// Both sizes come from UI.getTransW with the passed screen size, using the base values 197
		// and 114.
		img_w = UI.getTransW(dmw, dmh, 197);
		img_h = UI.getTransW(dmw, dmh, 114);
	}

	public int getCount() {
		return mTVFilmBean.size();
	}

	public Object getItem(int position) {
		return mTVFilmBean.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView i = null;
		// A recycled view keeps the scale type, background and size it got when created, so only
		// its image is replaced below; the cast assumes this adapter made the view.
		if (convertView != null) {
			i = (ImageView) convertView;
		} else {
			i = new ImageView(mContext);
			i.setScaleType(ImageView.ScaleType.FIT_CENTER);
			i.setBackgroundColor(0xff000000);
			i.setLayoutParams(new Gallery.LayoutParams(img_w, img_h));
		}
		UILApplication.aVLFB.display(i, mTVFilmBean.get(position).filmImageUrl);
		return i;
	}

	private Context mContext;
	private int img_w;
	private int img_h;
	/**
	 * The constructor keeps the caller's list reference, and getCount and getView read it on every
	 * call.
	 */
	public ArrayList<TVFilmBean> mTVFilmBean;

}
