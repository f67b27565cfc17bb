/*
 * Full-screen pager of images whose URLs arrive in the launching intent under "imgUrls", opening
 * at the "position" extra. initData builds one TouchImagView per URL and loads each one
 * asynchronously, keeping the loaded bitmap in mapList at the same index. The save button passes
 * mapList, imgUrlList and the current index to BitmapCrop.SaveBitmap. startPosition tracks the
 * visible page and is updated by swipes and by the previous/next buttons, while setVisible hides
 * those buttons at the ends. initView must run before initData, which uses the views it finds.
 */
package news.cnr.cn.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;

import news.cnr.cn.R;
import news.cnr.cn.utils.BitmapCrop;
import news.cnr.cn.widget.TouchImagView;

public class ImageViewPagerActivity extends BaseActivity implements
		View.OnClickListener {
	private ViewPager viewPager;
	private TextView indicatorTv;
	private TouchImagView view;
	/**
	 * Index i here matches index i in imgUrlList and mapList.
	 */
	private ArrayList<ImageView> imgs = new ArrayList<ImageView>();
	private ArrayList<String> imgUrlList;
	private RelativeLayout previous;
	private RelativeLayout backword;
	/**
	 * Pre-filled with one null per page so a load finishing in any order can set its own slot.
	 */
	private ArrayList<Bitmap> mapList = new ArrayList<Bitmap>();
	/**
	 * 0-based index of the visible page, used by the buttons and by saving.
	 */
	private int startPosition;
	// 图片的数量
	private int length = 0;
	private ImageView downLoadImg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_viewpager);
		initView();
		initData();
	}

	private void initData() {
		imgs = new ArrayList<ImageView>();
		// The intent must carry imgUrls, since size() is called on it; position defaults to 0 and
		// should lie in 0..length-1.
		startPosition = getIntent().getIntExtra("position",0);
		imgUrlList = getIntent().getStringArrayListExtra("imgUrls");
		length = imgUrlList.size();

		// Set here because the page listener is attached only after setCurrentItem, so the opening
		// page may not reach onPageSelected.
		setVisible(startPosition);
		// Shown 1-based, e.g. index 2 of 5 images reads "3/5".
		indicatorTv.setText((startPosition + 1) + "" + "/" + length);
		Log.e("TAG", imgUrlList.toString());
		for (int i = 0; i < length; i++) {
			view = new TouchImagView(this);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			view.setLayoutParams(params);
			// 异步获取网络图片
			final int index = i;
			mapList.add(null);
			// Every "_slt" occurrence is removed from the URL before it is loaded.
			bitmapUtil.display(view, imgUrlList.get(i).replaceAll("_slt", ""), new BitmapLoadCallBack<View>() {

				@Override
				public void onLoadCompleted(View imageView, String path,Bitmap bitmap, BitmapDisplayConfig config,BitmapLoadFrom from) {
					android.util.Log.e("==", "imagepath:" + path);
					// Bitmaps are stored at their page index, and failed loads leave that
					// slot null.
					mapList.set(index, bitmap);
					((TouchImagView) imageView).loadOk(true);
					((TouchImagView) imageView).setImageBitmap(bitmap);
				}

				@Override
				public void onLoadFailed(View imageView, String path, Drawable drawable) {

				}
			});
			// Tapping any image closes the viewer.
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
			imgs.add(view);
		}
		viewPager.setAdapter(new MyPagerAdapter());
		viewPager.setCurrentItem(startPosition);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Keeps startPosition in step with swipes so the buttons and the save action use
				// the visible page.
				startPosition = position;
				setVisible(position);
				indicatorTv.setText((position + 1) + "" + "/" + length);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	// 设置按钮隐藏显示
	private void setVisible(int position) {
		// With one image both buttons hide; otherwise previous hides on the first page and next on
		// the last, e.g. length 3 at position 2 shows previous and hides next.
		if (length == 1) {
			previous.setVisibility(View.INVISIBLE);
			backword.setVisibility(View.INVISIBLE);
		} else {
			if (position == 0) {
				previous.setVisibility(View.INVISIBLE);
			} else {
				previous.setVisibility(View.VISIBLE);
			}
			if (position == length - 1) {
				backword.setVisibility(View.INVISIBLE);
			} else {
				backword.setVisibility(View.VISIBLE);
			}
		}
	}

	private void initView() {
		viewPager = (ViewPager) findViewById(R.id.vp_imageview_activity);
		indicatorTv = (TextView) findViewById(R.id.indicatorTv);
		previous = (RelativeLayout) findViewById(R.id.precious);
		backword = (RelativeLayout) findViewById(R.id.backword);
		downLoadImg = (ImageView) findViewById(R.id.picdownload);
		previous.setOnClickListener(this);
		backword.setOnClickListener(this);
		downLoadImg.setOnClickListener(this);
	}

	/**
	 * Serves the prebuilt views from imgs: instantiateItem returns the view itself, so
	 * isViewFromObject compares identity, and destroyItem only detaches it, keeping it in imgs for
	 * reuse.
	 */
	class MyPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return imgs.size();
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		@Override
		public void destroyItem(ViewGroup container, int position,
				Object object) {
			container.removeView(imgs.get(position));
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(imgs.get(position));
			return imgs.get(position);
		}

		@Override
		public void setPrimaryItem(View container, int position, Object object) {
			super.setPrimaryItem(container, position, object);
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.precious:
			// The index is changed before setCurrentItem; the resulting onPageSelected also
			// refreshes the indicator and buttons.
			if (startPosition > 0) {
				--startPosition;
				viewPager.setCurrentItem(startPosition);
			} else {
				Toast.makeText(this, "已是第一页", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.backword:
			// Upper bound length - 1, e.g. with 4 images next stops at index 3.
			if (startPosition < length - 1) {
				++startPosition;
				viewPager.setCurrentItem(startPosition);
			} else {
				Toast.makeText(this, "最后一页", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.picdownload:
			try {
				// Saves using the current page index. Any exception is logged and sent to crash
				// reporting, and the failure toast is shown.
				boolean flag = BitmapCrop.SaveBitmap(mapList,imgUrlList, startPosition);
				if (flag) {
					
					Toast.makeText(this, R.string.savepicsuccess, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this, R.string.savepicfailed, Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				android.util.Log.e("TAG", "保存图片失败");
				CrashReport.postCatchedException(e);
				Toast.makeText(this, R.string.savepicfailed, Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
}
