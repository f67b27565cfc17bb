/*
 * Shows a poll of up to three options inside a BaseWidget, sizing its parts through the inherited
 * resolution helper. Each setInfoN fills one row's text, count and id, enables that row's vote
 * button and recomputes the three bar widths. A click fades that row's addOne image and calls
 * getVoteCount on a new NetWorkController with the activity id and the chosen option id. The
 * returned list is fed back into setInfo1 to setInfo3 by position.
 */
package news.cnr.cn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import news.cnr.cn.R;
import news.cnr.cn.activity.RealTimeNewsCommentActivity;
import news.cnr.cn.entity.VoteEntity;
import news.cnr.cn.servers.NetWorkController;
import news.cnr.cn.utils.Logger;

public class VoteWidget extends BaseWidget implements View.OnClickListener {
	private TextView topicOne;
	private TextView topicTwo;
	private TextView topicThree;
	private ImageView addOne1;
	private ImageView addOne2;
	private ImageView addOne3;
	private ImageView vote1;
	private ImageView vote2;
	private ImageView vote3;
	/**
	 * Scratch holder reused while adjusting each child's layout params in initView.
	 */
	private RelativeLayout.LayoutParams p;
	private View rootView;
	private NetWorkController voteCountCon;
	/**
	 * Set to the row number by each setInfoN; -1 before any row is filled.
	 */
	private int voteCount = -1;
	private String inquireId;
	private TextView count1;
	private TextView count2;
	private TextView count3;
	/**
	 * Counts used by setLength; a row not yet filled adds 0.
	 */
	private int tvcount1 = 0;
	private int tvcount2 = 0;
	private int tvcount3 = 0;
	private int indecatorwidth = 200;
	private View line1;
	private View line2;
	private View line3;
	/**
	 * Template ids sent with a vote; each stays null until its setInfo call.
	 */
	private String id1;
	private String id2;
	private String id3;

	public VoteWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public VoteWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public VoteWidget(Context context) {
		super(context);
		initView();
	}

	private void initView() {
		// Inflated with no parent, then added; the casts below need these children to sit in a
		// RelativeLayout in widget_vote, or they throw ClassCastException.
		rootView = LayoutInflater.from(getContext()).inflate(
				R.layout.widget_vote, null);
		addView(rootView);

		topicOne = (TextView) rootView.findViewById(R.id.tv_vote_topicone);
		p = (RelativeLayout.LayoutParams) topicOne.getLayoutParams();
		p.leftMargin = resolution.px2dp2px(40.0f, true);
		p.topMargin = resolution.px2dp2px(30.0f, false);
		topicTwo = (TextView) rootView.findViewById(R.id.tv_vote_topictwo);
		p = (RelativeLayout.LayoutParams) topicTwo.getLayoutParams();
		p.topMargin = resolution.px2dp2px(30.0f, false);
		topicThree = (TextView) rootView.findViewById(R.id.tv_vote_topicthree);
		p = (RelativeLayout.LayoutParams) topicThree.getLayoutParams();
		p.topMargin = resolution.px2dp2px(30.0f, false);
		p.bottomMargin = resolution.px2dp2px(30.0f, false);

		count1 = (TextView) rootView.findViewById(R.id.tv_count1);
		count2 = (TextView) rootView.findViewById(R.id.tv_count2);
		count3 = (TextView) rootView.findViewById(R.id.tv_count3);

		addOne1 = (ImageView) rootView.findViewById(R.id.iv_addone1);
		addOne2 = (ImageView) rootView.findViewById(R.id.iv_addone2);
		addOne3 = (ImageView) rootView.findViewById(R.id.iv_addone3);

		vote1 = (ImageView) rootView.findViewById(R.id.iv_vote1);
		p = (RelativeLayout.LayoutParams) vote1.getLayoutParams();
		p.width = resolution.px2dp2px(45.0f, true);
		p.height = resolution.px2dp2px(30.0f, false);
		p.rightMargin = resolution.px2dp2px(20.0f, true);

		vote2 = (ImageView) rootView.findViewById(R.id.iv_vote2);
		p = (RelativeLayout.LayoutParams) vote2.getLayoutParams();
		p.width = resolution.px2dp2px(45.0f, true);
		p.height = resolution.px2dp2px(30.0f, false);

		vote3 = (ImageView) rootView.findViewById(R.id.iv_vote3);
		p = (RelativeLayout.LayoutParams) vote3.getLayoutParams();
		p.width = resolution.px2dp2px(45.0f, true);
		p.height = resolution.px2dp2px(30.0f, false);
		line1 = rootView.findViewById(R.id.line1);
		line2 = rootView.findViewById(R.id.line2);
		line3 = rootView.findViewById(R.id.line3);
	}

	@Override
	public void onClick(View v) {
		// Stays empty for any id other than the three vote buttons; those buttons only get this
		// listener in their setInfoN.
		String curId = "";
		switch (v.getId()) {
		case R.id.iv_vote1:
			addAnim(addOne1);
			curId = id1;
			break;
		case R.id.iv_vote2:
			addAnim(addOne2);
			curId = id2;
			break;
		case R.id.iv_vote3:
			addAnim(addOne3);
			curId = id3;
			break;
		}
		getVoteCount(curId);
	}

	private void getVoteCount(String curid) {
		// A new controller is created for every click. Its list callback refreshes the rows from
		// the response.
		voteCountCon = new NetWorkController(getContext(),new NetWorkController.NetWorkCallBack() {
			@Override
			public <T> void loadDone(T entity) {
			}

			@SuppressWarnings("unchecked")
			@Override
			public <T> void loadDone(List<T> list) {
				Logger.e("11", "look the count after click :" + list);
					// Lists of sizes other than 1 to 3 change nothing. The cast assumes an
					// ArrayList of VoteEntity and throws otherwise.
					int size = list.size();
					ArrayList<VoteEntity> listVe = (ArrayList<VoteEntity>) list;
					switch (size) {
					case 1:
						setInfo1(listVe.get(0));
						break;
					case 2:
						setInfo1(listVe.get(0));
						setInfo2(listVe.get(1));
						break;
					case 3:
						setInfo1(listVe.get(0));
						setInfo2(listVe.get(1));
						setInfo3(listVe.get(2));
						break;
					}
			}

			@Override
			public void respCode(String code) {
			}
		},true);
		voteCountCon.getVoteCount(RealTimeNewsCommentActivity.getId() + "", curid);
	}

	/**
	 * Shows the view, fades alpha from 1 to 0 over one second, then hides it again when the
	 * animation ends.
	 */
	public void addAnim(final View v) {
		v.setVisibility(View.VISIBLE);
		AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
		anim.setDuration(1000);
		v.setAnimation(anim);
		anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				v.setVisibility(View.INVISIBLE);
			}
		});
	}

	public void setInfo1(VoteEntity ve) {
		vote1.setOnClickListener(this);
		// Registering the listener here is what makes the first vote button clickable.
		voteCount = 1;
		id1 = ve.getTemplateId();
		topicOne.setText("1." + ve.getContent());
		count1.setText(ve.getPraise_count() + "");
		tvcount1 = ve.getPraise_count();
		setLength();
	}

	private void setLength() {
		// Each bar's width is its share of 200 units, converted by px2dp2px. Example: counts 1, 3
		// and 0 give a total of 4 and widths 50, 150 and 0. The params are edited in place.
		float length = tvcount1 + tvcount2 + tvcount3;
		float precent1 = tvcount1 / length * 200.0f;
		float precent2 = tvcount2 / length * 200.0f;
		float precent3 = tvcount3 / length * 200.0f;
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) line1.getLayoutParams();
		params.width = resolution.px2dp2px(precent1, true);
		RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) line2.getLayoutParams();
		params1.width = resolution.px2dp2px(precent2, true);
		RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) line3.getLayoutParams();
		params2.width = resolution.px2dp2px(precent3, true);
	}

	public void setInfo2(VoteEntity ve) {
		vote2.setOnClickListener(this);
		id2 = ve.getTemplateId();
		topicTwo.setText("2." + ve.getContent());
		count2.setText(ve.getPraise_count() + "");
		voteCount = 2;
		tvcount2 = ve.getPraise_count();
		setLength();
	}

	public void setInfo3(VoteEntity ve) {
		vote3.setOnClickListener(this);
		id3 = ve.getTemplateId();
		topicThree.setText("3." + ve.getContent());
		count3.setText(ve.getPraise_count() + "");
		voteCount = 3;
		tvcount3 = ve.getPraise_count();
		setLength();

	}
}
