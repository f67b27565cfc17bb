// Stand-in for xUtils 2's BitmapUtils: shows an image from a URL in a view (an ImageView's image,
// another view's background), with a loading and a failed drawable, and hands the loading to Glide.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.util.Map;
import java.util.WeakHashMap;

public class BitmapUtils {
	/** The load still running for each view; a new display on the view cancels it. */
	private static final Map<View, SimpleTarget<Bitmap>> loading = new WeakHashMap<View, SimpleTarget<Bitmap>>();

	private final Context context;
	private int loadingImage, loadFailedImage;

	public BitmapUtils(Context context) {
		this.context = context.getApplicationContext();
	}

	public void configDefaultLoadingImage(int resId) {
		loadingImage = resId;
	}

	public void configDefaultLoadFailedImage(int resId) {
		loadFailedImage = resId;
	}

	public <T extends View> void display(T container, String uri) {
		display(container, uri, null, null);
	}

	public <T extends View> void display(T container, String uri, BitmapDisplayConfig config) {
		display(container, uri, config, null);
	}

	public <T extends View> void display(T container, String uri, BitmapLoadCallBack<T> callBack) {
		display(container, uri, null, callBack);
	}

	private <T extends View> void display(final T container, final String uri, BitmapDisplayConfig config,
			final BitmapLoadCallBack<T> callBack) {
		final BitmapDisplayConfig cfg = config != null ? config : new BitmapDisplayConfig();
		Drawable loadingDrawable = cfg.getLoadingDrawable() != null ? cfg.getLoadingDrawable() : drawable(loadingImage);
		final Drawable failedDrawable = cfg.getLoadFailedDrawable() != null ? cfg.getLoadFailedDrawable() : drawable(loadFailedImage);
		SimpleTarget<Bitmap> old = loading.remove(container);
		if (old != null) {
			Glide.clear(old);
		}
		show(container, loadingDrawable);
		SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
			@Override
			public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
				loading.remove(container);
				if (callBack != null) {
					callBack.onLoadCompleted(container, uri, bitmap, cfg, BitmapLoadFrom.URI);
				} else {
					show(container, new BitmapDrawable(container.getResources(), bitmap));
				}
			}

			@Override
			public void onLoadFailed(Exception e, Drawable errorDrawable) {
				loading.remove(container);
				if (callBack != null) {
					callBack.onLoadFailed(container, uri, failedDrawable);
				} else {
					show(container, failedDrawable);
				}
			}
		};
		// Registered first: a load from the memory cache completes inside into().
		loading.put(container, target);
		Glide.with(context).load(uri).asBitmap().into(target);
	}

	/** Pauses the loads that are running, e.g. while a list flings. */
	public void pauseTasks() {
		Glide.with(context).pauseRequests();
	}

	public void resumeTasks() {
		Glide.with(context).resumeRequests();
	}

	private Drawable drawable(int resId) {
		return resId == 0 ? null : context.getResources().getDrawable(resId);
	}

	private static void show(View view, Drawable drawable) {
		if (view instanceof ImageView) {
			((ImageView) view).setImageDrawable(drawable);
		} else {
			view.setBackground(drawable);
		}
	}
}
