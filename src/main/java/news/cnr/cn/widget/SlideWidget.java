/*
 * Shows a preview panel for one inquiry that can slide down out of view and back. getInquireId
 * sends a Volley request and, on success, parses a three-element data array into three parts:
 * header fields (setcontent), sub-entries rendered as Slide_TopInclude rows
 * (setLinearLayoutContent) and a grid of picture URLs (setGridViewPic). AnidDownOrUp is wired to
 * the shimmering close label and animates translationY between 0 and height. isdown records which
 * end the panel last settled at. When the host is HomeCourtcontentActivity, the slide also toggles
 * that activity's title sort controls.
 */
package news.cnr.cn.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.List;

import news.cnr.cn.HiveViewCNRApplication;
import news.cnr.cn.R;
import news.cnr.cn.activity.HomeCourtcontentActivity;
import news.cnr.cn.activity.ImageViewPagerActivity;
import news.cnr.cn.adapter.PicAdapter;
import news.cnr.cn.constant.ApiConstant;
import news.cnr.cn.entity.SlideContentEntity;
import news.cnr.cn.entity.SlideTopEntity;
import news.cnr.cn.utils.Shimmer;
import news.cnr.cn.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SlideWidget extends BaseWidget {

	/**
	 * A reused scratch reference: each block in initView reassigns it to the params of the view it
	 * is sizing.
	 */
	private RelativeLayout.LayoutParams params = null;
	/**
	 * False while the panel rests at translationY 0. It flips only in the animation's end
	 * callback, so it still holds the old state while a slide runs.
	 */
	public boolean isdown = false;
	/**
	 * The slide distance, computed once at construction from a design value of 910.
	 */
	private float height = resolution.px2dp2px(910.0f, false); // 底部下移距离
	private View rootView;
	private ScrollView scrollView;
	private CircleImageView headImg;
	private TextView nameTv;
	private TextView typeTv;
	private TextView reduTv;
	private TextView timeTv;
	private TextView titleTv;
	private TextView contentTV;
	private View lineView1;
	private TextView brieflyTv;
	private GridView picGrid;
	private ShimmerTextView slideTv;
	private TextView titleTv2;
	private TextView zhuchirenTv;
	private Gson gson = new Gson();
	private SlideTopEntity topEntity;
	/**
	 * Entries parsed from the second element's sub array, which setLinearLayoutContent renders
	 * into container.
	 */
	private List<SlideContentEntity> contentList = new ArrayList<SlideContentEntity>();
	/**
	 * Picture URLs from the third element's pic array. The whole list is passed as the imgUrls
	 * extra in setGridViewPic.
	 */
	private ArrayList<String> picList = new ArrayList<String>();
	private LinearLayout container;
	/**
	 * The last animation started by AnidDownOrUp, kept so that a new slide can be refused while it
	 * runs.
	 */
	private ObjectAnimator slideAni;

	public SlideWidget(Context context) {
		super(context);
		initView();
	}

	public SlideWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {

		rootView = mInflater.inflate(R.layout.slide_showthefirst, null);
		addView(rootView);
		// Because the panel is clickable, it consumes touches so they do not reach views beneath
		// it.
		setClickable(true);

		scrollView = (ScrollView) rootView.findViewById(R.id.slide_scrollview);
		params = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
		params.height = resolution.px2dp2px(600.0f, false);

		headImg = (CircleImageView) rootView.findViewById(R.id.slide_headpic);
		params = (RelativeLayout.LayoutParams) headImg.getLayoutParams();
		params.width = resolution.px2dp2px(90.0f, true);
		params.height = resolution.px2dp2px(90.0f, true);
		params.topMargin = resolution.px2dp2px(30.0f, false);
		params.bottomMargin = resolution.px2dp2px(30.0f, false);
		params.leftMargin = resolution.px2dp2px(20.0f, true);
		params.rightMargin = resolution.px2dp2px(10.0f, true);

		nameTv = (TextView) rootView.findViewById(R.id.slide_name);
		params = (RelativeLayout.LayoutParams) nameTv.getLayoutParams();
		params.topMargin = resolution.px2dp2px(45.0f, false);
		nameTv.setTextSize(resolution.px2sp2px(24.0f));

		typeTv = (TextView) rootView.findViewById(R.id.slide_type);
		typeTv.setTextSize(resolution.px2sp2px(24.0f));

		reduTv = (TextView) rootView.findViewById(R.id.slide_redu);
		reduTv.setTextSize(resolution.px2sp2px(30.0f));
		params = (RelativeLayout.LayoutParams) reduTv.getLayoutParams();
		params.rightMargin = resolution.px2dp2px(40.0f, true);

		timeTv = (TextView) rootView.findViewById(R.id.slide_publishertime);
		timeTv.setTextSize(resolution.px2sp2px(24.0f));
		params = (RelativeLayout.LayoutParams) timeTv.getLayoutParams();
		params.rightMargin = resolution.px2dp2px(40.0f, true);

		titleTv = (TextView) rootView.findViewById(R.id.slide_title);
		titleTv.setTextSize(resolution.px2sp2px(30.0f));

		contentTV = (TextView) rootView.findViewById(R.id.slide_content);
		contentTV.setLineSpacing(resolution.px2dp2px(12.0f, false), 1);
		params = (RelativeLayout.LayoutParams) contentTV.getLayoutParams();
		params.leftMargin = resolution.px2dp2px(30.0f, true);
		params.rightMargin = resolution.px2dp2px(30.0f, true);
		params.topMargin = resolution.px2dp2px(26.0f, false);
		params.bottomMargin = resolution.px2dp2px(24.0f, false);
		contentTV.setTextSize(resolution.px2sp2px(28.0f));

		lineView1 = rootView.findViewById(R.id.slide_view);
		params = (RelativeLayout.LayoutParams) lineView1.getLayoutParams();
		params.leftMargin = resolution.px2dp2px(30.0f, true);
		params.rightMargin = resolution.px2dp2px(30.0f, true);

		brieflyTv = (TextView) rootView.findViewById(R.id.slide_picBriefly);
		params = (RelativeLayout.LayoutParams) brieflyTv.getLayoutParams();
		params.leftMargin = resolution.px2dp2px(30.0f, true);
		params.topMargin = resolution.px2dp2px(24.0f, false);

		picGrid = (GridView) rootView.findViewById(R.id.slide_gridview);
		params = (RelativeLayout.LayoutParams) picGrid.getLayoutParams();
		params.leftMargin = resolution.px2dp2px(30.0f, true);
		params.topMargin = resolution.px2dp2px(24.0f, false);
		params.bottomMargin = resolution.px2dp2px(24.0f, false);
		picGrid.setVerticalSpacing(resolution.px2dp2px(20.0f, true));

		slideTv = (ShimmerTextView) rootView.findViewById(R.id.slide_close);
		Shimmer shimer = new Shimmer();
		shimer.start(slideTv);
		shimer.setDuration(2000);
		params = (RelativeLayout.LayoutParams) slideTv.getLayoutParams();
		params.topMargin = resolution.px2dp2px(24.0f, false);
		params.bottomMargin = resolution.px2dp2px(24.0f, false);
		// Tapping this label triggers the slide. AnidDownOrUp is also public, so other callers can
		// trigger it too.
		slideTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AnidDownOrUp();

			}
		});

		titleTv2 = (TextView) rootView.findViewById(R.id.slide_title2);
		params = (RelativeLayout.LayoutParams) titleTv2.getLayoutParams();
		params.topMargin = resolution.px2dp2px(24.0f, false);
		titleTv2.setTextSize(resolution.px2sp2px(32.0f));

		zhuchirenTv = (TextView) rootView.findViewById(R.id.slide_zhuchiren);
		zhuchirenTv.setTextSize(resolution.px2sp2px(28.0f));
		params = (RelativeLayout.LayoutParams) zhuchirenTv.getLayoutParams();
		params.topMargin = resolution.px2dp2px(24.0f, false);
		params.bottomMargin = resolution.px2dp2px(24.0f, false);

		container = (LinearLayout) rootView.findViewById(R.id.slide_linearlayout);

	}

	public void AnidDownOrUp() {
		// Ignores the call while a slide is still running, so rapid taps cannot start overlapping
		// animations from a stale isdown.
		if (slideAni != null && slideAni.isStarted()) {
			return;
		}
		float fromy = 0;
		float toy = 0;
		// Going down runs from 0 to height, and the presenter line and second title are hidden
		// first. Going up reverses the motion, shows them again and re-enables clicks in the host
		// activity.
		if (!isdown) {
			fromy = 0;
			toy = height;
			zhuchirenTv.setVisibility(View.GONE);
			titleTv2.setVisibility(View.GONE);
			if (getContext() instanceof HomeCourtcontentActivity) {
				((HomeCourtcontentActivity) getContext()).bidTitle
						.setSortGone();
			}
		} else {
			zhuchirenTv.setVisibility(View.VISIBLE);
			titleTv2.setVisibility(View.VISIBLE);
			if (getContext() instanceof HomeCourtcontentActivity) {
				((HomeCourtcontentActivity) getContext()).bidTitle
						.setSortVisible();
				((HomeCourtcontentActivity) getContext()).setCliclabletrue();
			}
			fromy = height;
			toy = 0;
		}
		// Animates this view's translationY, so only the drawing moves and the layout position
		// stays the same. Going down, for example, runs from 0 to height over 500 ms and slows
		// toward the end.
		ObjectAnimator ani = ObjectAnimator.ofFloat(this, "translationY", fromy,
				toy);
		slideAni = ani;
		ani.setDuration(500);
		ani.setInterpolator(new DecelerateInterpolator());
		ani.start();
		ani.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				// isdown and the label flip only when the slide completes. For example, after
				// sliding down the label reads 收起预览 and the next tap slides up.
				if (isdown) {
					isdown = false;
					slideTv.setText("点击预览");
				} else {
					isdown = true;
					slideTv.setText("收起预览");
				}

			}
		});
	}
	public void getInquireId(int inquireId){
		// The inquiry id is formatted into the URL pattern from ApiConstant.
		String url=String.format(ApiConstant.GETINQUIRESLIDELIST, inquireId);
     	StringRequest request = new StringRequest(url,
	         new Response.Listener<String>() {

		 @Override
		 public void onResponse(String response) {
			 Log.e("TAG", "SlideWidget:"+response);
			 try {
				// The expected shape is: data[0] is the header object, data[1] holds a sub array
				// and data[2] holds a pic array. Each step fills its views before the next element
				// is read. A JSONException partway through, such as a missing index 2, therefore
				// leaves the header and list shown and the grid empty.
				JSONObject obj=new JSONObject(response);
				JSONArray data=obj.getJSONArray("data");
				JSONObject object=data.getJSONObject(0);
				topEntity = gson.fromJson(object.toString(), SlideTopEntity.class);
				Log.e("TAG", topEntity.toString());
				setcontent();
				
				JSONObject objec1=data.getJSONObject(1);
				JSONArray array1=objec1.getJSONArray("sub");
				for (int i = 0,length=array1.length(); i< length; i++) {
					contentList.add(gson.fromJson(array1.getJSONObject(i).toString(), SlideContentEntity.class));
				}
				Log.e("TAG", contentList.toString());
				setLinearLayoutContent();
				
				JSONObject objec2=data.getJSONObject(2);
				JSONArray array2=objec2.getJSONArray("pic");
				for (int i = 0, length=array2.length(); i <length; i++) {
					picList.add(array2.get(i).toString());
				}
				Log.e("TAG", picList.toString());
				setGridViewPic();
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			
		}

	}, new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			Log.e("TAG", "SlideWidget:"+error.getMessage());
			// Only a timeout shows the network toast; other errors are just logged.
			if (null != error
					&& error instanceof TimeoutError) {
				Toast.makeText(getContext(),
						"当前网络环境不佳，请检查您的网络 ",
						Toast.LENGTH_LONG).show();

			}

		}
	});
// The request is queued on the application's shared Volley queue and runs asynchronously, and the
// listeners above fire later.
HiveViewCNRApplication.getInstances().getQueue().add(request);
	}

	private void setcontent() {
		// Title and digest are trimmed. The same title fills both the header and the second title
		// that shows while the panel is up.
		titleTv.setText(topEntity.getTitle().trim());
		titleTv2.setText(topEntity.getTitle().trim());
		timeTv.setText("发起时间:"+StringUtils.getDateTimeWithPoint(topEntity.getCreate_time()));
		// The report count is shown as plain decimal text, so 37 becomes "37".
		reduTv.setText(new StringBuilder(String.valueOf((topEntity.getReport_count()))).toString());
		contentTV.setText(topEntity.getDigest().trim());
		nameTv.setText(topEntity.getNick_name());
		String typename=topEntity.getDescr();
		// User types 4 and 5 adjust the colour and fallback label. head_pic then picks the avatar:
		// a non-empty URL is loaded, otherwise the host drawable is shown. The closing lines then
		// set colour #5096dc and label 主持人 for every type, so those are what the views end up
		// showing.
		if (topEntity.getUser_type().equals("4")) {
			typeTv.setTextColor(Color.parseColor("#FFA200"));
			if(TextUtils.isEmpty(typename)) {
				typename="记者";
			}
		}if (topEntity.getUser_type().equals("5")) {
			typeTv.setTextColor(Color.BLUE);
			headImg.setImageResource(R.drawable.host);
			if(TextUtils.isEmpty(typename)) {
				
			}
		} if(!TextUtils.isEmpty(topEntity.getHead_pic())) {
			bitmapUtils.display(headImg, topEntity.getHead_pic());
		}else {
			headImg.setImageResource(R.drawable.host);
		}
		typeTv.setTextColor(Color.parseColor("#5096dc"));
		typename="主持人";
		typeTv.setText(typename);
		String type="主持人：";
		// The presenter line reads 主持人： followed by the nick name.
		zhuchirenTv.setText(new StringBuilder(String.valueOf(type)).append(topEntity.getNick_name()).toString());
	}

	private void setLinearLayoutContent() {
		// Creates one Slide_TopInclude per entry and appends it after any rows already in the
		// container.
		for (int i = 0, length = contentList.size(); i <length; i++) {
			SlideContentEntity entity=contentList.get(i);
			Slide_TopInclude topInclude = new Slide_TopInclude(getContext());
			topInclude.setContent(entity);
			container.addView(topInclude);
		}
	}

	private void setGridViewPic() {
		// With no pictures, the grid gets no adapter and no click handler.
		if (picList.size() != 0) {
			picGrid.setAdapter(new PicAdapter(picList, getContext(), bitmapUtils));
			picGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
						long arg3) {
					// Opens the pager at the tapped position with the full URL list. For example,
					// tapping the third cell passes position 2.
					Intent intent = new Intent(getContext(),
							ImageViewPagerActivity.class);
					intent.putExtra("position", pos);
					intent.putExtra("imgUrls", picList);
					getContext().startActivity(intent);
				}

			});
		}

	}

	/**
	 * Returns the text setcontent last put in the header title, or the layout's initial text
	 * before a response arrives.
	 */
	public String getTitle() {
		return titleTv.getText().toString();
	}

}
