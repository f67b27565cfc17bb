/*
 * Shows a person's profile card with avatar, nickname, grade, points, report totals and a like
 * count, and lets a logged-in user like that person or send a friend request. volleyMethod must be
 * called first with the person's id. Only an N00000 reply attaches the click listeners, and the
 * loaded entity, stored in pdEntity, is what onClick checks and what both actions send. A tap
 * while logged out shows a toast and opens the login screen through IntentUtil. Like replies
 * adjust zanCount locally rather than reloading the profile.
 */
package news.cnr.cn.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.List;

import news.cnr.cn.R;
import news.cnr.cn.entity.PersonDetailEntity;
import news.cnr.cn.servers.NetWorkController;
import news.cnr.cn.utils.IntentUtil;
import news.cnr.cn.utils.SharedPreferencesUtil;

@SuppressLint("NewApi")
public class HeadPicWidget extends BaseWidget implements View.OnClickListener {
	private View rootView;
	private ImageView addImg, zanImg;
	private RelativeLayout rl;
	private TextView zancourtTv, nameTv, jifenTv, typeTv, canyuTv,
			canyucourtTv, caiyongTv, caiyongcourtTv;
	private CircleImageView headPic;
	private PersonDetailEntity pdEntity;

	/**
	 * Fills the views from one loaded profile. jifenTv is appended to rather than set, so each
	 * call adds another label and number after any existing text.
	 */
	private void setData(PersonDetailEntity pdEntity) {
		bitmapUtils.display(headPic, pdEntity.getHead_pic());
		nameTv.setText(pdEntity.getNick_name());
		typeTv.setText(pdEntity.getGrade_name());
		// The label span is white at normal size and the number span orange at 1.25x. For example,
		// integral 120 renders as the label followed by a larger orange "120".
		SpannableString spanText = new SpannableString("积分：");
		ForegroundColorSpan beforeColor = new ForegroundColorSpan(
				Color.parseColor("#ffffff"));
		RelativeSizeSpan beforSize = new RelativeSizeSpan(1.0f);
		spanText.setSpan(beforeColor, 0, spanText.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanText.setSpan(beforSize, 0, spanText.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		jifenTv.append(spanText);
		SpannableString spanNumber = new SpannableString(
				pdEntity.getIntegral() + "");
		ForegroundColorSpan numberColor = new ForegroundColorSpan(
				Color.parseColor("#ffa200"));
		RelativeSizeSpan numberSize = new RelativeSizeSpan(1.25f);
		spanNumber.setSpan(numberColor, 0, spanNumber.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanNumber.setSpan(numberSize, 0, spanNumber.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		jifenTv.append(spanNumber);
		canyucourtTv.setText(pdEntity.getTotal() + "");
		caiyongcourtTv.setText(pdEntity.getAccept() + "");
		// Seeded from the server here; afterwards only like replies change it.
		zanCount = pdEntity.getPraise_count();
		zancourtTv.setText(zanCount + "");
	}

	/**
	 * Replaced by every request, whether a profile load, a like or a friend request.
	 */
	private NetWorkController mController;
	private int zanCount;

	public HeadPicWidget(Context context) {
		super(context);
		initView();
	}

	public HeadPicWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	/**
	 * Sizes and margins come from the resolution helper. The avatar uses 154 with the same flag
	 * for width and height, so it stays square.
	 */
	private void initView() {
		rootView = mInflater.inflate(R.layout.headpic_clickview, null);
		addView(rootView);
		rl = (RelativeLayout) rootView.findViewById(R.id.headpic_clickview_centerrl);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl.getLayoutParams();
		params.topMargin = resolution.px2dp2px(77, false);
		headPic = (CircleImageView) rootView.findViewById(R.id.headpic_clickview_headpic);
		params = (RelativeLayout.LayoutParams) headPic.getLayoutParams();
		params.width = resolution.px2dp2px(154, false);
		params.height = resolution.px2dp2px(154, false);
		zanImg = (ImageView) rootView.findViewById(R.id.headpic_clickview_zan);
		params = (RelativeLayout.LayoutParams) zanImg.getLayoutParams();
		params.leftMargin = resolution.px2dp2px(100, true);
		params.topMargin = resolution.px2dp2px(27, false);
		zancourtTv = (TextView) rootView.findViewById(R.id.headpic_clickview_zancourt);
		params = (RelativeLayout.LayoutParams) zancourtTv.getLayoutParams();
		params.leftMargin = resolution.px2dp2px(135, true);
		params.topMargin = resolution.px2dp2px(27, false);
		zancourtTv.setPadding(resolution.px2dp2px(10, true), 0,
				resolution.px2dp2px(10, true), 0);
		addImg = (ImageView) rootView.findViewById(R.id.headpic_clickview_add);
		params = (RelativeLayout.LayoutParams) addImg.getLayoutParams();
		params.rightMargin = resolution.px2dp2px(107, true);
		params.topMargin = resolution.px2dp2px(27, false);
		nameTv = (TextView) rootView.findViewById(R.id.headpic_clickview_name);
		params = (RelativeLayout.LayoutParams) nameTv.getLayoutParams();
		params.topMargin = resolution.px2dp2px(100, false);
		params.bottomMargin = resolution.px2dp2px(22, false);
		nameTv.setTextSize(resolution.px2sp2px(36));
		jifenTv = (TextView) rootView.findViewById(R.id.headpic_clickview_jifen);
		jifenTv.setTextSize(resolution.px2sp2px(24));
		typeTv = (TextView) rootView.findViewById(R.id.headpic_clickview_type);
		params = (RelativeLayout.LayoutParams) typeTv.getLayoutParams();
		params.topMargin = resolution.px2dp2px(24, false);
		typeTv.setTextSize(resolution.px2sp2px(26));
		typeTv.setPadding(resolution.px2dp2px(14, true),
				resolution.px2dp2px(12, false),
				resolution.px2dp2px(14, true),
				resolution.px2dp2px(12, false));

		canyuTv = (TextView) rootView
				.findViewById(R.id.headpic_clickview_canyubaodao);
		canyuTv.setTextSize(resolution.px2sp2px(26));
		canyucourtTv = (TextView) rootView
				.findViewById(R.id.headpic_clickview_canyubaodao_court);
		canyucourtTv.setTextSize(resolution.px2sp2px(40));
		caiyongTv = (TextView) rootView
				.findViewById(R.id.headpic_clickview_beicaiyongbaodao);
		caiyongTv.setTextSize(resolution.px2sp2px(26));
		caiyongcourtTv = (TextView) rootView
				.findViewById(R.id.headpic_clickview_beicaiyongbaodao_court);
		caiyongcourtTv.setTextSize(resolution.px2sp2px(40));

	}

	/**
	 * Click listeners are attached only on an N00000 reply, so until then taps on the like or add
	 * icons do nothing. Any other code shows a short toast.
	 */
	public void volleyMethod(int id) {
		mController = new NetWorkController(getContext(),
				new NetWorkController.NetWorkCallBack() {
					@Override
					public void respCode(String code) {
						if (!"N00000".equals(code)) {
							Toast.makeText(getContext(), "获取报道人信息失败，请稍后重试",
									Toast.LENGTH_SHORT).show();
						} else {
							addImg.setOnClickListener(HeadPicWidget.this);
							zanImg.setOnClickListener(HeadPicWidget.this);
						}
					}

					@Override
					public <T> void loadDone(List<T> list) {

					}

					@Override
					public <T> void loadDone(T data) {
						// The single-object callback must carry a PersonDetailEntity; setData then
						// fills every view from it.
						pdEntity = (PersonDetailEntity) data;
						setData(pdEntity);
					}
				}, true);
		mController.getPersonDetail(id);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.headpic_clickview_zan:
			// A like needs the loaded profile and a stored login; without a login it shows a toast
			// and opens the login screen instead.
			if (pdEntity != null) {

				boolean login = SharedPreferencesUtil
						.getLogininfo(getContext());
				if (login) {
					zanOrAddfriend(1);
				} else {
					getToast("未登录，请先登录!");
					IntentUtil.thisToLoginActivity(getContext(), 7,0);
				}
			}
			break;
		case R.id.headpic_clickview_add:
			if (pdEntity != null) {
				boolean login = SharedPreferencesUtil
						.getLogininfo(getContext());
				if (login) {
					// The stored user value under key "6" is compared with the person's id as
					// text. A match stops the request and shows a toast instead.
					SharedPreferencesUtil.getUserInfo(getContext(), "6");
					if (SharedPreferencesUtil.getUserInfo(getContext(), "6")
							.equals(pdEntity.getId()+"")) {
						Toast.makeText(getContext(), "不能添加自己为好友！", Toast.LENGTH_SHORT).show();
					} else {
						zanOrAddfriend(2);
					}
				} else {
					getToast("未登录，请先登录!");
					IntentUtil.thisToLoginActivity(getContext(), 7,0);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * type 1 sends a like and type 2 a friend request. Both share one callback that only reacts to
	 * the reply code with a toast.
	 */
	private void zanOrAddfriend(final int type) {
		mController = new NetWorkController(getContext(),
				new NetWorkController.NetWorkCallBack() {
					@Override
					public void respCode(String code) {
						switch (type) {
						case 1:
							if ("N00027".equals(code)) {
								// N00027 adds one and N00029 removes one. For example, 5 becomes 6
								// after a like and returns to 5 on the next toggle. Other codes
								// leave the count as it is.
								zancourtTv.setText((++zanCount) + "");
								getToast("点赞成功！");
							} else if ("E00001".equals(code)) {
								getToast("点赞失败！请稍后重试！");
							} else if ("N00029".equals(code)) {
								getToast("取消赞成功！");
								zancourtTv.setText((--zanCount) + "");
							} else if ("N00014".equals(code)) {

							}
							break;
						case 2:
							if ("N00000".equals(code)) {
								getToast("发送添加好友请求成功！");
							} else if ("E00001".equals(code)) {
								getToast("发送添加好友请求失败！");
							} else if ("N00013".equals(code)) {
								getToast("要添加好友的Id为空！");
							} else if ("N00014".equals(code)) {
								getToast("用户的Id为空！请稍后重试！");
							} else if ("N00015".equals(code)) {
								getToast("你们已经是好友了，不需要添加！");
							}
							break;
						default:
							break;
						}

					}

					@Override
					public <T> void loadDone(List<T> list) {

					}

					@Override
					public <T> void loadDone(T data) {

					}
				}, false);
		// A friend request posts friendId taken from the loaded profile; a like sends the id
		// directly. Both rely on pdEntity being non-null, which onClick checks first.
		if (type == 2) {
			HashMap<String, String> postParams = new HashMap<String, String>();
			postParams.put("friendId", pdEntity.getId() + "");
			mController.addFriend(postParams);
		} else {
			mController.sendTopHead(pdEntity.getId());
		}

	}
}
