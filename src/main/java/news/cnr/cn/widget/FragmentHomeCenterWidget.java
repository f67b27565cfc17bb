/*
 * Builds a home-screen card: a large center image with title, time and report count, plus a hot
 * row and a new row that each show the first title from a list fetched for the same inquiry.
 * setContent has to run before clicks do anything. It stores the inquiry id that onClick passes,
 * together with a type of 1 or 2, to HomeCourtcontentActivity, and it starts both list requests.
 * Touch interception records the down position and time in the application object and claims the
 * gesture once a move passes the threshold. If setInvalidateTop supplied an activity, it also asks
 * that activity's top view to lay out again on each move.
 */
package news.cnr.cn.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import news.cnr.cn.HiveViewCNRApplication;
import news.cnr.cn.R;
import news.cnr.cn.activity.HomeCourtcontentActivity;
import news.cnr.cn.activity.MainActivity;
import news.cnr.cn.entity.HomeCourtEntity;
import news.cnr.cn.entity.HotorNewEntity;
import news.cnr.cn.servers.NetWorkController;
import news.cnr.cn.utils.StringUtils;

public class FragmentHomeCenterWidget extends BaseWidget implements
		View.OnClickListener {
	private RelativeLayout rootView;
	private TextView hotNumTv, titleTv, timeTv, hotTitleTv, newTitleTv;
	private ImageView hotImg, centerImg, newImg;
	/**
	 * Shared scratch holder for each child's layout params in initview; getLayoutParams returns
	 * the view's own params object, so field edits change that child directly.
	 */
	private RelativeLayout.LayoutParams params = null;
	private NetWorkController hotController, newController;
	/**
	 * Bumped by every volleyMethod call; callbacks keep their own copy and compare it against this
	 * value before writing.
	 */
	private int requestSeq = 0;
	private View newInclude, hotInclude;
	/**
	 * Stays -1 until setContent parses a real id; while it is -1, onClick starts no activity.
	 */
	private int inquireId = -1;
	private int curtype = 1; // 1热点2最新

	public FragmentHomeCenterWidget(Context context) {
		super(context);
		initview();
	}

	public FragmentHomeCenterWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		initview();
	}

	@SuppressLint("InflateParams")
	private void initview() {
		rootView = (RelativeLayout) mInflater.inflate(
				R.layout.fragment_home_centeritem, null);
		addView(rootView);
		rootView.findViewById(R.id.widget_container).setPadding(
				resolution.px2dp2px(15, true), resolution.px2dp2px(15, false),
				resolution.px2dp2px(15, true), 0);
		hotNumTv = (TextView) rootView.findViewById(R.id.fragment_home_hotNum);
		hotNumTv.setTextSize(resolution.px2sp2px(20));
		hotNumTv.setPadding(resolution.px2dp2px(53, true), 0, 0, 0);
		params = (RelativeLayout.LayoutParams) hotNumTv.getLayoutParams();
		params.rightMargin = resolution.px2dp2px(10, true);
		params.topMargin = resolution.px2dp2px(12, false);
		hotInclude = rootView.findViewById(R.id.hotnclude);
		hotInclude.setOnClickListener(FragmentHomeCenterWidget.this);
		params = (RelativeLayout.LayoutParams) hotInclude.getLayoutParams();
		params.height = resolution.px2dp2px(66, false);
		hotImg = (ImageView) hotInclude
				.findViewById(R.id.fragment_home_hotimg);
		hotImg.setImageResource(R.drawable.fragment_home_hot);
		params = (RelativeLayout.LayoutParams) hotImg.getLayoutParams();
		params.leftMargin = resolution.px2dp2px(14, true);
		params.rightMargin = resolution.px2dp2px(14, true);
		hotTitleTv = (TextView) hotInclude
				.findViewById(R.id.fragment_home_title);
		newInclude = rootView.findViewById(R.id.newinclude);
		newInclude.setOnClickListener(FragmentHomeCenterWidget.this);
		params = (RelativeLayout.LayoutParams) newInclude.getLayoutParams();
		params.height = resolution.px2dp2px(66, false);
		// Both include rows use the same child ids, so each lookup runs on its own include view,
		// not rootView, to reach the right copy.
		newImg = (ImageView) newInclude.findViewById(R.id.fragment_home_hotimg);
		newImg.setImageResource(R.drawable.fragment_home_new);
		params = (RelativeLayout.LayoutParams) newImg.getLayoutParams();
		params.leftMargin = resolution.px2dp2px(14, true);
		params.rightMargin = resolution.px2dp2px(14, true);
		newTitleTv = (TextView) newInclude
				.findViewById(R.id.fragment_home_title);
		centerImg = (ImageView) rootView
				.findViewById(R.id.fragment_home_cornersimg);
		centerImg.setOnClickListener(this);
		params = (RelativeLayout.LayoutParams) centerImg.getLayoutParams();
		params.width = resolution.px2dp2px(572, true);
		params.height = resolution.px2dp2px(540, false);
		View bottomInclude = rootView.findViewById(R.id.fragment_bottom_item);
		params = (RelativeLayout.LayoutParams) bottomInclude.getLayoutParams();
		bottomInclude.setPadding(resolution.px2dp2px(14, true), 0,
				resolution.px2dp2px(14, true), 0);
		titleTv = (TextView) bottomInclude.findViewById(R.id.fragment_home_title);
		titleTv.setTextSize(resolution.px2sp2px(30));
		params = (RelativeLayout.LayoutParams) titleTv.getLayoutParams();
		params.topMargin = resolution.px2dp2px(15, true);
		timeTv = (TextView) bottomInclude.findViewById(R.id.fragment_home_time);
		timeTv.setTextSize(resolution.px2sp2px(24));
		params = (RelativeLayout.LayoutParams) timeTv.getLayoutParams();
		params.bottomMargin = resolution.px2dp2px(5, true);

	}
	/**
	 * Raw screen position of the last ACTION_DOWN; ACTION_MOVE measures the drag distance from
	 * here.
	 */
	private float curx, cury;
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		
		Log.d("TAG", "333333333333333");
		float mx, my;
		boolean mbool = false;
		int mAction = ev.getAction();
		switch (mAction) {
		case MotionEvent.ACTION_DOWN:
			curx = ev.getRawX();
			cury = ev.getRawY();
			// Down position and time are also shared through the application singleton.
			HiveViewCNRApplication.getInstances().setCurx(curx);
			HiveViewCNRApplication.getInstances().setCury(cury);
			HiveViewCNRApplication.getInstances().setCurTime(System.currentTimeMillis());
			break;
		case MotionEvent.ACTION_MOVE:
			try {
				// activity is only set through setInvalidateTop, so until then no relayout is
				// requested.
				if (activity != null && activity.top != null) {
					activity.top.requestLayout();
					Log.e("TAG", "22222222222");
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("TAG", "!!!!!!!!!!!");
			}
			// Example: down at (100,200), move to (125,205) gives mx 25, which is past the
			// threshold. Returning true then routes the rest of the gesture to this view and
			// cancels it for children.
			mx = ev.getRawX() - curx;
			my = ev.getRawY() - cury;
			// a move of more than 20px in either direction is taken as a drag
			if (Math.abs(mx) > 20 || Math.abs(my) > 20) {

				mbool = true;
			} else {
				mbool = false;
			}
			break;
		default:
			break;
		}
		// ACTION_DOWN and all other actions return false, so children still receive taps.
		return mbool;
	}
	private MainActivity activity;
	/**
	 * Keeps the previous activity unless both the given activity and its top view are non-null.
	 */
	public void setInvalidateTop(MainActivity mainActivity) {
		if (mainActivity != null) {
			if (mainActivity.top != null) {
				activity = mainActivity;
			}
		}

	}

	@Override
	public void onClick(View v) {
		// The hot row selects type 1; the center image and the new row select type 2. Any other id
		// keeps the type left by setType or an earlier click.
		switch (v.getId()) {
		case R.id.hotnclude:
			curtype = 1;
			break;
		case R.id.fragment_home_cornersimg:
			Log.e("TAG", "进入主场内容详情");
			curtype = 2;
			break;
		case R.id.newinclude:
			Log.e("TAG", "homeFragment NEW click");
			curtype = 2;
			break;
		default:
			break;
		}
		if (inquireId != -1) {
			Intent mIntent = new Intent(getContext(),
					HomeCourtcontentActivity.class);
			mIntent.putExtra("Id", inquireId);
			mIntent.putExtra("type", curtype);
			getContext().startActivity(mIntent);
		}

	}

	public void setContent(HomeCourtEntity hcEntity) {
		// getInquireId must be a decimal integer string; otherwise parseInt throws and none of the
		// views below are updated.
		inquireId = Integer.parseInt(hcEntity.getInquireId());
		bitmapUtils.display(centerImg, hcEntity.getPic_url());
		String times = StringUtils.getDateTimeWithPoint(hcEntity
				.getCreate_time());
		timeTv.setText(times);
		titleTv.setText(hcEntity.getTitle());
		hotNumTv.setText(hcEntity.getReport_count());
		// Both title rows are refreshed with the same id, passed as the original string.
		volleyMethod(hcEntity.getInquireId());
	}

	/**
	 * Starts two independent requests whose callbacks may return in either order. Each one fills
	 * only its own title view. A later call replaces the controller fields, and callbacks from an
	 * earlier call no longer write to the views.
	 */
	private void volleyMethod(String inquireId) {
		// Example: two quick setContent calls take seq 1 and seq 2. A late reply from the first
		// sees 1 != 2 and is dropped.
		final int seq = ++requestSeq;
		hotController = new NetWorkController(getContext(),
				new NetWorkController.NetWorkCallBack() {
					@Override
					public void respCode(String code) {
						// Any code other than N00000 shows a long failure toast, and the hot title
						// keeps its old text.
						if (!code.equals("N00000")) {
							Toast.makeText(getContext(), "获取最热信息失败", Toast.LENGTH_LONG)
									.show();
						}

					}

					@Override
					public <T> void loadDone(List<T> list) {
						// Only the first item is used; an empty list leaves the title unchanged.
						List<HotorNewEntity> datas = (List<HotorNewEntity>) list;
						if (datas.size() != 0 && seq == requestSeq) {
							// The pattern strips every whitespace character, inner ones too: "A
							// B\n" becomes "AB".
							hotTitleTv.setText(datas.get(0).getTitle().replaceAll("\\s*", ""));
						}
					}

					@Override
					public <T> void loadDone(T t) {

					}
				}, true);
		// The second argument is 1 here and 2 for the new-list request, the same values curtype
		// uses.
		hotController.getInquireListByTypeDetail(inquireId, 1, "0", 1, 1);
		newController = new NetWorkController(getContext(),
				new NetWorkController.NetWorkCallBack() {
					@Override
					public void respCode(String code) {
						if (!code.equals("N00000")) {
							Toast.makeText(getContext(), "获取最新信息失败", Toast.LENGTH_LONG)
									.show();
						}

					}

					@Override
					public <T> void loadDone(List<T> list) {
						List<HotorNewEntity> datas = (List<HotorNewEntity>) list;
						if (datas.size() != 0 && seq == requestSeq) {
							newTitleTv.setText(datas.get(0).getTitle().replaceAll("\\s*", ""));
						}
					}

					@Override
					public <T> void loadDone(T t) {

					}
				}, true);
		newController.getInquireListByTypeDetail(inquireId, 2, "0", 1, 1);

	}

	// 0最新1最热
	public void setType(int index) {
		// Index 0 maps to type 2 and index 1 to type 1; any other index leaves curtype unchanged.
		if (index == 0) {
			curtype = 2;
		}
		if (index == 1) {
			curtype = 1;
		}
	}
	
	@Override
	public String toString() {
		return "wangdaqiang";
	}
}
