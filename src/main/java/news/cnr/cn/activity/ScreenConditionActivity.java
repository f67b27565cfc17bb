/*
 * Shows a comment-filter screen for one inquiry, with three pairs of rows: a like/dislike pick,
 * two on/off switches and forward/reverse order. Each row's state is loaded from shared
 * preferences under keys built from the inquiry id, drawn with selected or unselected icons, and
 * written back after every tap. onCreate first sizes and positions the views, then reads the "Id"
 * extra, loads the saved flags, paints them and attaches listeners. For logged-in users it also
 * requests the inquiry's top friends and fills up to four avatar slots at the bottom. The field
 * params is a shared scratch reference that every layout helper reuses.
 */
package news.cnr.cn.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import news.cnr.cn.R;
import news.cnr.cn.entity.TopInqFriendsEntity;
import news.cnr.cn.servers.NetWorkController;
import news.cnr.cn.utils.SharedPreferencesUtil;
import news.cnr.cn.widget.CircleImageView;

/**
 * 
 * @desc 筛选评论界面
 * 
 *
 */
public class ScreenConditionActivity extends BaseActivity implements View.OnClickListener{

	private ImageView backImg;

	private TextView centerTv;

	private TextView zanAndsortTv;

	private View zanInclude;

	private TextView zanTv;

	private ImageView zanImg;

	private View caiInclude;

	private TextView caiTv;

	private ImageView caiImg;

	private TextView contentTv;

	private View netFriInclude;

	private TextView netFriTv;

	private ImageView netfriImg;

	private View reportorInclude;

	private TextView reportorTv;

	private ImageView reportorImg;

	private TextView orderreverseTv;

	private View orderInclude;

	private TextView orderTv;

	private ImageView orderImg;

	private View reverseInclude;

	private TextView reverseTv;

	private ImageView reverseImg;

	private TextView friendreporterTv;

	private View friendInclude;

	private CircleImageView friImg1;
	private CircleImageView friImg2;
	private CircleImageView friImg3;
	private CircleImageView friImg4;

	private TextView friNameTv1;
	private TextView friNameTv2;
	private TextView friNameTv3;
	private TextView friNameTv4;

	private TextView friTypeTv1;
	private TextView friTypeTv2;
	private TextView friTypeTv3;
	private TextView friTypeTv4;

	private ImageView zanView;
	private ImageView netFriView;
	private ImageView orderView;

	/**
	 * Raw sizes passed through resUtil.px2sp2px in setLocation: 26 for each section header and 34
	 * for each row label.
	 */
	private int topTextSize = 26;
	private int inTextSize = 34;

	/**
	 * These filter flags mirror preferences; onCreate replaces their initial values through
	 * getScreenConditionConfig before any view reads them.
	 */
	private boolean neednetFri = false;
	private boolean needreportor = false;
	private boolean zan = false;
	private boolean cai = false;
	/**
	 * true means the forward-order row is ticked, false means the reverse row is ticked.
	 */
	private boolean order = true;
	/**
	 * Scratch reference that each helper overwrites with the LayoutParams of the view it is
	 * adjusting.
	 */
	private RelativeLayout.LayoutParams params = null;

	private NetWorkController mController;

	/**
	 * Set from the "Id" extra, or -1 when the extra is absent; it prefixes every preference key,
	 * so a launch without the extra uses keys such as "-1zan" and "-1order".
	 */
	private int inquireId;

	private List<TopInqFriendsEntity> topinquirefriendList = new ArrayList<TopInqFriendsEntity>();

	/**
	 * Wrapper of one of the four friend slots; loadDone makes one wrapper visible for each
	 * returned entry.
	 */
	private RelativeLayout bottomRl1;

	private RelativeLayout bottomRl2;

	private RelativeLayout bottomRl3;

	private RelativeLayout bottomRl4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_screen_condition);
		// initview must run before initdata and setListener, because both dereference the views it
		// finds.
		initview();
		inquireId = getIntent().getIntExtra("Id", -1);
		getScreenConditionConfig();
		initdata();
		setListener();
		// Friends are requested only when logged in; otherwise the bottom section stays as the
		// layout defines it.
		if (SharedPreferencesUtil.getLogininfo(this)){
			volleyMethod(inquireId);
		}
		// Result code 7 is set up front and never changed here, so the caller gets the same code
		// whichever rows were tapped; the choices themselves travel through preferences.
		setResult(7);
	}

	/**
	 * All six rows route to this activity's onClick; the back image has its own listener that only
	 * finishes, since saving already happens on each tap.
	 */
	private void setListener() {
		zanInclude.setOnClickListener(this);
		caiInclude.setOnClickListener(this);
		netFriInclude.setOnClickListener(this);
		reportorInclude.setOnClickListener(this);
		orderInclude.setOnClickListener(this);
		reverseInclude.setOnClickListener(this);
		backImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * The keys match those written at the end of onClick, so a change made on a tap is shown again
	 * the next time this inquiry's screen opens.
	 */
	private void getScreenConditionConfig() {
		zan = SharedPreferencesUtil.getScreenConditionConfig(inquireId + "zan", this, 1);
		cai = SharedPreferencesUtil.getScreenConditionConfig(inquireId + "cai", this, 1);
		neednetFri = SharedPreferencesUtil.getScreenConditionConfig(inquireId + "neednetFri", this, 0);
		needreportor = SharedPreferencesUtil.getScreenConditionConfig(inquireId + "needreportor", this, 0);
		order = SharedPreferencesUtil.getScreenConditionConfig(inquireId + "order", this, 2);
	}

	/**
	 * Paints labels and icons from the loaded flags; the like/dislike and order pairs use tick
	 * marks, and the two visibility rows use switch images.
	 */
	private void initdata() {
		zanTv.setText(R.string.screen_zan);
		caiTv.setText(R.string.screen_cai);
		reportorTv.setText(R.string.screen_lookjizhe);
		netFriTv.setText(R.string.screen_lookwangyou);
		orderTv.setText(R.string.screen_order);
		reverseTv.setText(R.string.screen_reverse);

		if (zan) {
			zanImg.setImageResource(R.drawable.mark_selected);
		} else {
			zanImg.setImageResource(R.drawable.mark_unselected);
		}
		if (cai) {
			caiImg.setImageResource(R.drawable.mark_selected);
		} else {
			caiImg.setImageResource(R.drawable.mark_unselected);
		}
		if (neednetFri) {
			netfriImg.setImageResource(R.drawable.switch_on);
		} else {
			netfriImg.setImageResource(R.drawable.switch_off);
		}
		if (needreportor) {
			reportorImg.setImageResource(R.drawable.switch_on);
		} else {
			reportorImg.setImageResource(R.drawable.switch_off);
		}
		if (order) {
			orderImg.setImageResource(R.drawable.mark_selected);
			reverseImg.setImageResource(R.drawable.mark_unselected);
		} else {
			orderImg.setImageResource(R.drawable.mark_unselected);
			reverseImg.setImageResource(R.drawable.mark_selected);
		}

	}

	/**
	 * Each row is an include whose children share the ids condition_textview, condition_mark and
	 * view, so children are looked up inside the include to get that row's own views.
	 */
	private void initview() {
		backImg = (ImageView) findViewById(R.id.back);
		// Margins are set by mutating the existing LayoutParams object without calling
		// setLayoutParams; this takes effect because onCreate runs before the first layout pass.
		params = (RelativeLayout.LayoutParams) backImg.getLayoutParams();
		params.leftMargin = (int) resUtil.px2dp2px(20, true);

		centerTv = (TextView) findViewById(R.id.condition_centertextview);
		centerTv.setTextSize(resUtil.px2sp2px(30));

		zanAndsortTv = (TextView) findViewById(R.id.zanandsort);
		zanInclude = (View) findViewById(R.id.zan);
		setIncludeHeight(zanInclude);
		zanTv = (TextView) zanInclude.findViewById(R.id.condition_textview);
		zanImg = (ImageView) zanInclude.findViewById(R.id.condition_mark);
		// Only the first row of each pair has its view child fetched and passed to setLocation for
		// side margins; the second row passes null, so that step is skipped.
		zanView = (ImageView) zanInclude.findViewById(R.id.view);
		setLocation(zanAndsortTv, zanTv, zanImg, 1, zanView);
		caiInclude = (View) findViewById(R.id.cai);
		setIncludeHeight(caiInclude);
		caiTv = (TextView) caiInclude.findViewById(R.id.condition_textview);
		caiImg = (ImageView) caiInclude.findViewById(R.id.condition_mark);
		setLocation(zanAndsortTv, caiTv, caiImg, 1, null);

		contentTv = (TextView) findViewById(R.id.contentsort);

		netFriInclude = (View) findViewById(R.id.wangyou);
		setIncludeHeight(netFriInclude);
		netFriTv = (TextView) netFriInclude.findViewById(R.id.condition_textview);
		netfriImg = (ImageView) netFriInclude.findViewById(R.id.condition_mark);
		netFriView = (ImageView) netFriInclude.findViewById(R.id.view);
		// Type 2 gives the switch icons a smaller right margin (23) than the tick marks of type 1
		// (41).
		setLocation(contentTv, netFriTv, netfriImg, 2, netFriView);
		reportorInclude = (View) findViewById(R.id.reportor);
		setIncludeHeight(reportorInclude);
		reportorTv = (TextView) reportorInclude.findViewById(R.id.condition_textview);
		reportorImg = (ImageView) reportorInclude.findViewById(R.id.condition_mark);
		setLocation(contentTv, reportorTv, reportorImg, 2, null);

		orderreverseTv = (TextView) findViewById(R.id.orderAndReverse);
		orderInclude = (View) findViewById(R.id.order);
		setIncludeHeight(orderInclude);
		orderTv = (TextView) orderInclude.findViewById(R.id.condition_textview);
		orderImg = (ImageView) orderInclude.findViewById(R.id.condition_mark);
		orderView = (ImageView) orderInclude.findViewById(R.id.view);
		setLocation(orderreverseTv, orderTv, orderImg, 1, orderView);
		reverseInclude = (View) findViewById(R.id.reverse);
		setIncludeHeight(reverseInclude);
		reverseTv = (TextView) reverseInclude.findViewById(R.id.condition_textview);
		reverseImg = (ImageView) reverseInclude.findViewById(R.id.condition_mark);
		setLocation(orderreverseTv, reverseTv, reverseImg, 1, null);

		friendreporterTv = (TextView) findViewById(R.id.friendsreporter);
		friendreporterTv.setTextSize(resUtil.px2sp2px(20));
		params = (RelativeLayout.LayoutParams) friendreporterTv.getLayoutParams();
		params.leftMargin = (int) resUtil.px2dp2px(20, true);
		params.topMargin = (int) resUtil.px2dp2px(28, false);
		params.bottomMargin = (int) resUtil.px2dp2px(10, false);

		// Holds four avatar, name and type slots; fields numbered 1 to 4 map to list indices 0 to
		// 3 in loadDone.
		friendInclude = (View) findViewById(R.id.bottominclude);

		friImg1 = (CircleImageView) friendInclude.findViewById(R.id.friendreportor1);
		friImg2 = (CircleImageView) friendInclude.findViewById(R.id.friendreportor2);
		friImg3 = (CircleImageView) friendInclude.findViewById(R.id.friendreportor3);
		friImg4 = (CircleImageView) friendInclude.findViewById(R.id.friendreportor4);

		friNameTv1 = (TextView) friendInclude.findViewById(R.id.friendname1);
		friNameTv2 = (TextView) friendInclude.findViewById(R.id.friendname2);
		friNameTv3 = (TextView) friendInclude.findViewById(R.id.friendname3);
		friNameTv4 = (TextView) friendInclude.findViewById(R.id.friendname4);

		friTypeTv1 = (TextView) friendInclude.findViewById(R.id.friendtype1);
		friTypeTv2 = (TextView) friendInclude.findViewById(R.id.friendtype2);
		friTypeTv3 = (TextView) friendInclude.findViewById(R.id.friendtype3);
		friTypeTv4 = (TextView) friendInclude.findViewById(R.id.friendtype4);

		setBottomPosition(friImg1, friNameTv1, friTypeTv1);
		setBottomPosition(friImg2, friNameTv2, friTypeTv2);
		setBottomPosition(friImg3, friNameTv3, friTypeTv3);
		setBottomPosition(friImg4, friNameTv4, friTypeTv4);

		bottomRl1 = (RelativeLayout) friendInclude.findViewById(R.id.bottom_friendrl1);
		bottomRl2 = (RelativeLayout) friendInclude.findViewById(R.id.bottom_friendrl2);
		bottomRl3 = (RelativeLayout) friendInclude.findViewById(R.id.bottom_friendrl3);
		bottomRl4 = (RelativeLayout) friendInclude.findViewById(R.id.bottom_friendrl4);

	}

	/**
	 * Spaces one friend slot: the avatar gets a top margin of 27, the name 9 above and 10 below,
	 * and the type label a bottom margin of 27 with 5 of horizontal padding, all passed through
	 * resUtil conversions.
	 */
	private void setBottomPosition(View topView, TextView midTv, TextView botTv) {
		params = (RelativeLayout.LayoutParams) topView.getLayoutParams();
		params.topMargin = (int) resUtil.px2dp2px(27, false);
		params = (RelativeLayout.LayoutParams) midTv.getLayoutParams();
		params.topMargin = (int) resUtil.px2dp2px(9, false);
		params.bottomMargin = (int) resUtil.px2dp2px(10, false);
		midTv.setTextSize(resUtil.px2sp2px(24));
		params = (RelativeLayout.LayoutParams) botTv.getLayoutParams();
		params.bottomMargin = (int) resUtil.px2dp2px(27, false);
		botTv.setTextSize(resUtil.px2sp2px(18));
		botTv.setPadding((int) resUtil.px2dp2px(5, true), 0, (int) resUtil.px2dp2px(5, true), 0);
	}

	@Override
	public void onClick(View v) {
		// Each case updates both the flag and its icons so they stay in step; like/dislike and
		// order/reverse behave as radio pairs, so tapping the already selected row leaves the pair
		// unchanged.
		switch (v.getId()) {
		case R.id.zan:
			zanImg.setImageResource(R.drawable.mark_selected);
			caiImg.setImageResource(R.drawable.mark_unselected);
			zan = true;
			cai = false;
			break;
		case R.id.cai:
			zanImg.setImageResource(R.drawable.mark_unselected);
			caiImg.setImageResource(R.drawable.mark_selected);
			cai = true;
			zan = false;
			break;
		// Toggle: a tap flips the flag, for example neednetFri goes from false to true and
		// switch_on is shown, and a second tap reverses it.
		case R.id.wangyou:
			if (neednetFri) {
				neednetFri = false;
				netfriImg.setImageResource(R.drawable.switch_off);
			} else {
				neednetFri = true;
				netfriImg.setImageResource(R.drawable.switch_on);
			}
			break;
		case R.id.reportor:
			if (needreportor) {
				needreportor = false;
				reportorImg.setImageResource(R.drawable.switch_off);
			} else {
				needreportor = true;
				reportorImg.setImageResource(R.drawable.switch_on);
			}
			break;
		case R.id.order:
			order=true;
			orderImg.setImageResource(R.drawable.mark_selected);
			reverseImg.setImageResource(R.drawable.mark_unselected);
			break;
		case R.id.reverse:
			order=false;
			orderImg.setImageResource(R.drawable.mark_unselected);
			reverseImg.setImageResource(R.drawable.mark_selected);
			break;

		default:
			break;
		}

		

		// All five flags are written after every tap, including one that matches no case, so
		// preferences mirror the on-screen state for this inquiry whenever the screen closes.
		SharedPreferencesUtil.saveScreenConditionConfig(inquireId + "zan", this, zan);
		SharedPreferencesUtil.saveScreenConditionConfig(inquireId + "cai", this, cai);
		SharedPreferencesUtil.saveScreenConditionConfig(inquireId + "neednetFri", this, neednetFri);
		SharedPreferencesUtil.saveScreenConditionConfig(inquireId + "needreportor", this, needreportor);
		SharedPreferencesUtil.saveScreenConditionConfig(inquireId + "order", this, order);
	}

	/**
	 * Fixes each row's height at resUtil.px2dp2px(80, false); here false is used for vertical
	 * measures such as heights and top or bottom margins, and true for horizontal ones.
	 */
	private void setIncludeHeight(View include) {
		params = (RelativeLayout.LayoutParams) include.getLayoutParams();
		params.height = (int) resUtil.px2dp2px(80, false);
	}

	/**
	 * 
	 * @Description 设置位置和宽高
	 * 
	 * @param topTv
	 * @param leftTv
	 * @param rightImg
	 * @param type
	 *            右侧图标的右边距类型（1 或 2）
	 * @param view
	 */
	private void setLocation(TextView topTv, TextView leftTv, ImageView rightImg, int type, ImageView view) {
		// Because a pair of rows shares one header, the second call sets the same header size and
		// margins again with identical values.
		topTv.setTextSize(resUtil.px2sp2px(topTextSize));
		leftTv.setTextSize(resUtil.px2sp2px(inTextSize));
		params = (RelativeLayout.LayoutParams) topTv.getLayoutParams();
		params.leftMargin = (int) resUtil.px2dp2px(20, true);
		params.topMargin = (int) resUtil.px2dp2px(28, false);
		params.bottomMargin = (int) resUtil.px2dp2px(10, false);

		params = (RelativeLayout.LayoutParams) leftTv.getLayoutParams();
		params.leftMargin = (int) resUtil.px2dp2px(20, true);

		params = (RelativeLayout.LayoutParams) rightImg.getLayoutParams();

		// Any type other than 1 or 2 leaves the icon's right margin as the layout defines it.
		if (type == 1) {
			params.rightMargin = (int) resUtil.px2dp2px(41, true);
		}
		if (type == 2) {
			params.rightMargin = (int) resUtil.px2dp2px(23, true);
		}

		if (view != null) {
			params = (RelativeLayout.LayoutParams) view.getLayoutParams();
			params.leftMargin = (int) resUtil.px2dp2px(20, true);
			params.rightMargin = (int) resUtil.px2dp2px(20, true);
		}

	}

	/**
	 * Creates the controller with a callback and starts the request; only the list form of
	 * loadDone is handled, while respCode and the single-object loadDone do nothing here.
	 */
	private void volleyMethod(int inquireId) {
		mController = new NetWorkController(this, new NetWorkController.NetWorkCallBack() {

			@Override
			public void respCode(String code) {

			}

			@SuppressWarnings("unchecked")
			@Override
			public <T> void loadDone(List<T> t) {

				// The cast is unchecked, and the list is expected to hold TopInqFriendsEntity
				// items; the field is replaced, not appended to.
				topinquirefriendList = (List<TopInqFriendsEntity>) t;
				// An empty result hides both the section header and the whole include, so no empty
				// slots appear.
				if (topinquirefriendList.size() == 0) {
					friendreporterTv.setVisibility(View.GONE);
					friendInclude.setVisibility(View.GONE);
				} else {
					// Slot i gets entry i; for example, three entries fill slots 1 to 3 and leave
					// slot 4 untouched, while entries past the fourth fall to default and are not
					// shown.
					int length = topinquirefriendList.size();
					for (int i = 0; i < length; i++) {
						switch (i) {
						case 0:
							bottomRl1.setVisibility(View.VISIBLE);
							SetFriendData(topinquirefriendList.get(i), friImg1, friNameTv1, friTypeTv1);
							break;
						case 1:
							bottomRl2.setVisibility(View.VISIBLE);
							SetFriendData(topinquirefriendList.get(i), friImg2, friNameTv2, friTypeTv2);
							break;
						case 2:
							bottomRl3.setVisibility(View.VISIBLE);
							SetFriendData(topinquirefriendList.get(i), friImg3, friNameTv3, friTypeTv3);
							break;
						case 3:
							bottomRl4.setVisibility(View.VISIBLE);
							SetFriendData(topinquirefriendList.get(i), friImg4, friNameTv4, friTypeTv4);
							break;
						default:
							break;
						}

					}
				}
			}

			@Override
			public <T> void loadDone(T t) {

			}
		},true);
		mController.getTopInquireFriendsList(inquireId);
	}

	/**
	 * 
	 * @Description 设置好友的头像、名字、类型信息
	 * 
	 * @param entity
	 *            头像、名字、类型
	 * @param headpic
	 *            头像
	 * @param nameTv
	 *            名字
	 * @param typeTv
	 *            类型（网友、记者、主持人。。。）
	 */
	private void SetFriendData(TopInqFriendsEntity entity, CircleImageView headpic, TextView nameTv, TextView typeTv) {
		// bitmapUtil comes from the base activity and loads head_pic into the avatar.
		bitmapUtil.display(headpic, entity.getHead_pic());
		nameTv.setText(entity.getNick_name());

		// Type label rules: type 4 shows descr in #FFA200, falling back to the reporter label when
		// descr is empty; type 5 shows descr in opaque blue, falling back to the host label; any
		// other type ignores descr and always shows the netizen label in opaque black.
		int user_type = entity.getUser_type();
		String desc = entity.getDescr();
		if (user_type == 4) {
			if (TextUtils.isEmpty(desc)) {
				desc = "记者";
			}
			typeTv.setTextColor(Color.parseColor("#FFA200"));
			typeTv.setText(desc);
		} else if (user_type == 5) {
			if (TextUtils.isEmpty(desc)) {
				desc = "主持人";
			}
			typeTv.setTextColor(0xff0000ff);
		} else {
			desc = "网友";
			typeTv.setTextColor(0xff000000);
		}
		// This final setText applies in every branch; for example, user_type 5 with an empty descr
		// shows the host label in blue.
		typeTv.setText(desc);

	}
}
