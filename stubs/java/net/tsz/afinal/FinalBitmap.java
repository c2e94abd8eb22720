/*
 * Stand-in for afinal's FinalBitmap, which no registry serves: display() hands the loading on to
 * Glide, and the config calls size Glide's loader threads and caches. Glide reads them through
 * this class as the GlideModule that the manifest names, so they take hold at Glide's first use.
 */
package net.tsz.afinal;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.executor.FifoPriorityThreadPoolExecutor;
import com.bumptech.glide.module.GlideModule;

public class FinalBitmap implements GlideModule {

	private static int loadThreadSize;
	private static int diskCacheSize;
	private static int memoryCacheSize;

	public static FinalBitmap create(Context context) {
		return new FinalBitmap();
	}

	public FinalBitmap configBitmapLoadThreadSize(int size) {
		loadThreadSize = size;
		return this;
	}

	public FinalBitmap configDiskCacheSize(int size) {
		diskCacheSize = size;
		return this;
	}

	/** A share of the memory this process may use; a later configMemoryCacheSize replaces it. */
	public FinalBitmap configMemoryCachePercent(float percent) {
		memoryCacheSize = (int) (percent * Runtime.getRuntime().maxMemory());
		return this;
	}

	public FinalBitmap configMemoryCacheSize(int size) {
		memoryCacheSize = size;
		return this;
	}

	public void display(ImageView imageView, String url) {
		Glide.with(imageView.getContext()).load(url).into(imageView);
	}

	@Override
	public void applyOptions(Context context, GlideBuilder builder) {
		if (loadThreadSize > 0) {
			builder.setResizeService(new FifoPriorityThreadPoolExecutor(loadThreadSize));
		}
		if (diskCacheSize > 0) {
			builder.setDiskCache(new InternalCacheDiskCacheFactory(context, diskCacheSize));
		}
		if (memoryCacheSize > 0) {
			builder.setMemoryCache(new LruResourceCache(memoryCacheSize));
		}
	}

	@Override
	public void registerComponents(Context context, Glide glide) {
	}
}
