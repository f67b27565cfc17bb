/*
 * Shows up to three anchors with head pictures and names, plus a follow button and an interaction
 * button. initView inflates and sizes the layout, then wires both listeners. setData fills the
 * views and records the first anchor's id, and setFocusState records whether that anchor is
 * followed. A follow click sends a logged-out user to login, refuses when the id matches the
 * stored user info under key "6", and otherwise sends a follow or unfollow request. A response
 * code of N00000 swaps the icon and flips the state, so the next click sends the opposite request.
 */
package news.cnr.cn.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import news.cnr.cn.R;
import news.cnr.cn.activity.BroadcastDetailActivity;
import news.cnr.cn.entity.AnchorEntity;
import news.cnr.cn.servers.NetWorkController;
import news.cnr.cn.utils.IntentUtil;
import news.cnr.cn.utils.SharedPreferencesUtil;

/**
 * 节目界面-主播控件
 * */
public class BroadcastAncorWidget extends BaseWidget {
	private ImageView headPic,headPic1,headPic2,interAction,focus;
	private RelativeLayout.LayoutParams params = null;
	private TextView name,info,name1,name2,nameT,infoT;
	private RelativeLayout rootView;
	/**
	 * "0" means not followed and "1" means followed. Until setFocusState is called, the value "-1"
	 * makes a logged-in click send nothing.
	 */
	private String focusState = "-1";
	/**
	 * Id of the first anchor given to setData. It is 0 until then and is sent as a string with
	 * every follow request.
	 */
	private int anchorId;
	private NetWorkController controller;
	
	
	public BroadcastAncorWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	
	public BroadcastAncorWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	public BroadcastAncorWidget(Context context) {
		super(context);
		initView();
	}
	
	/**
	 * 根据状态设置关注按钮的图片
	 * 
	 * @param type (1:已被关注 0:未关注)
	 * */
	public void setFocusState(String type){
		// Any string is stored, but only "0" and "1" change the icon, and "1" does so only when a
		// login is recorded.
		this.focusState = type;
		if("1".equals(type)){
			if(SharedPreferencesUtil.getLogininfo(app)){
				//登陆了
				focus.setImageResource(R.drawable.unfocused);
			}
		}
		if("0".equals(type)){
			focus.setImageResource(R.drawable.broadcast_detail_focus);
			focus.setClickable(true);
		}
	}
	
	/**
	 * 获取主播数据
	 * */
	public void setData(List<AnchorEntity> list,boolean isBroadcastEntity){
		// Either flag hides the interaction button.
		if(isBroadcastEntity){
			interAction.setVisibility(View.INVISIBLE);
		}else{
			interAction.setVisibility(View.INVISIBLE);
		}
		// The list must be non-null and non-empty: its size is logged here and its first element
		// is read at the end, outside the check.
		Log.d("TAG", "LIST::" + list.size());
		if(list != null && list.size() > 0){
			// Only sizes 1 to 3 fill views; a longer list fills none. Views not made visible keep
			// the layout's visibility. A list of 2 shows name, name1, headPic and headPic1 and
			// leaves name2 and headPic2 as inflated.
			switch (list.size()) {
			case 3:
				Log.d("TAG", "LIST::0::" + list.get(0).toString());
				Log.d("TAG", "LIST::1::" + list.get(1).toString());
				Log.d("TAG", "LIST::2::" + list.get(2).toString());
				name.setVisibility(View.VISIBLE);
				name1.setVisibility(View.VISIBLE);
				name2.setVisibility(View.VISIBLE);
				headPic2.setVisibility(View.VISIBLE);
				
				headPic.setVisibility(View.VISIBLE);
				headPic1.setVisibility(View.VISIBLE);
				name.setText(list.get(0).getAnchorName());
				name1.setText(list.get(1).getAnchorName());
				name2.setText(list.get(2).getAnchorName());
				bitmapUtils.display(headPic, list.get(0).getHead_pic());
				bitmapUtils.display(headPic1, list.get(1).getHead_pic());
				bitmapUtils.display(headPic2, list.get(2).getHead_pic());
				break;
				
			case 2:
				Log.d("TAG", "LIST::0::" + list.get(0).toString());
				Log.d("TAG", "LIST::1::" + list.get(1).toString());
				name.setVisibility(View.VISIBLE);
				name1.setVisibility(View.VISIBLE);
				headPic1.setVisibility(View.VISIBLE);
				headPic.setVisibility(View.VISIBLE);
				name.setText(list.get(0).getAnchorName());
				name1.setText(list.get(1).getAnchorName());
				bitmapUtils.display(headPic, list.get(0).getHead_pic());
				bitmapUtils.display(headPic1, list.get(1).getHead_pic());
				break;
				
			case 1:
				Log.d("TAG", "LIST::0::" + list.get(0).toString());
				name.setVisibility(View.VISIBLE);
				name.setText(list.get(0).getAnchorName());
				bitmapUtils.display(headPic, list.get(0).getHead_pic());
				break;

			default:
				break;
			}

		}
		// This id is what the follow and unfollow requests send.
		this.anchorId = list.get(0).getAnchorId();
	}
	
	/**
	 * Single-anchor form. The entity must be non-null, since its id is read after the null check.
	 */
	public void setData(AnchorEntity anchorEntity) {
		Log.d("TAG", "anchorEntity::" + anchorEntity);
		if(anchorEntity != null){
				Log.d("TAG", "LIST::0::" + anchorEntity.toString());
				name.setVisibility(View.VISIBLE);
				name.setText(anchorEntity.getAnchorName());
				bitmapUtils.display(headPic, anchorEntity.getHead_pic());
		}
		this.anchorId = anchorEntity.getAnchorId();
	}
	
	/**
	 * 初始化布局
	 * */
	private void initView(){
		rootView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.widget_broadcast_anchor, null);
		addView(rootView);
		//主播名字
		name = (TextView) rootView.findViewById(R.id.textView_widget_broadcast_name);
		name.setTextSize(resolution.px2sp2px(27.0f));
		name.setTextColor(Color.parseColor("#646562"));
		
		// Since BaseWidget extends RelativeLayout, LayoutParams here is
		// RelativeLayout.LayoutParams. The params field is reused for each view, and changes are
		// made in place.
		params = (LayoutParams) name.getLayoutParams();
		params.bottomMargin = resolution.px2dp2px(2.0f, false);
		params.topMargin = resolution.px2dp2px(10.0f, true);
		// Each name is 112 units wide, the same width given to each head picture below.
		params.width = resolution.px2dp2px(112.0f, true);
		
		name1 = (TextView) rootView.findViewById(R.id.textView_widget_broadcast_name1);
		name1.setTextSize(resolution.px2sp2px(27.0f));
		name1.setTextColor(Color.parseColor("#646562"));
		
		params = (LayoutParams) name1.getLayoutParams();
		params.bottomMargin = resolution.px2dp2px(2.0f, false);
		params.topMargin = resolution.px2dp2px(10.0f, true);
		params.width = resolution.px2dp2px(112.0f, true);
		
		name2 = (TextView) rootView.findViewById(R.id.textView_widget_broadcast_name2);
		name2.setTextSize(resolution.px2sp2px(27.0f));
		name2.setTextColor(Color.parseColor("#646562"));
		
		params = (LayoutParams) name2.getLayoutParams();
		params.bottomMargin = resolution.px2dp2px(2.0f, false);
		params.topMargin = resolution.px2dp2px(10.0f, true);
		params.width = resolution.px2dp2px(112.0f, true);
		
		info = (TextView) rootView.findViewById(R.id.textView_widget_broadcast_infos);
		info.setTextSize(resolution.px2sp2px(27.0f));
		info.setTextColor(Color.parseColor("#646562"));
		
		//主播头像
		headPic = (ImageView) rootView.findViewById(R.id.imageView_widget_broadcast_headpic);
		params = (LayoutParams) headPic.getLayoutParams();
		params.leftMargin = resolution.px2dp2px(10.0f, true);
		params.bottomMargin = resolution.px2dp2px(2.0f, false);
		params.topMargin = resolution.px2dp2px(10.0f, true);
		params.rightMargin = resolution.px2dp2px(20.0f, true);
		params.width = resolution.px2dp2px(112.0f, true);
		// Head pictures are 112 by 112 units, with the width converted using the flag true and the
		// height using false.
		params.height = resolution.px2dp2px(112.0f, false);
		
		headPic1 = (ImageView) rootView.findViewById(R.id.imageView_widget_broadcast_headpic1);
		params = (LayoutParams) headPic1.getLayoutParams();
		params.leftMargin = resolution.px2dp2px(10.0f, true);
		params.bottomMargin = resolution.px2dp2px(2.0f, false);
		params.topMargin = resolution.px2dp2px(10.0f, true);
		params.rightMargin = resolution.px2dp2px(20.0f, true);
		params.width = resolution.px2dp2px(112.0f, true);
		params.height = resolution.px2dp2px(112.0f, false);
		
		headPic2 = (ImageView) rootView.findViewById(R.id.imageView_widget_broadcast_headpic2);
		params = (LayoutParams) headPic2.getLayoutParams();
		params.leftMargin = resolution.px2dp2px(10.0f, true);
		params.bottomMargin = resolution.px2dp2px(2.0f, false);
		params.topMargin = resolution.px2dp2px(10.0f, true);
		params.rightMargin = resolution.px2dp2px(20.0f, true);
		params.width = resolution.px2dp2px(112.0f, true);
		params.height = resolution.px2dp2px(112.0f, false);
		
		//关注按钮
		focus = (ImageView) rootView.findViewById(R.id.imageView_widget_broadcast_focuse);
		params = (LayoutParams) focus.getLayoutParams();
		params.topMargin = resolution.px2dp2px(31.0f, true);
		params.rightMargin = resolution.px2dp2px(42.0f, true);
		params.bottomMargin = resolution.px2dp2px(31.0f, false);
		
		//互动按钮
		interAction = (ImageView) rootView.findViewById(R.id.imageView_widget_broadcast_hudong);
		params = (LayoutParams) interAction.getLayoutParams();
		params.rightMargin = resolution.px2dp2px(30.0f, true);
		
		//主播
		nameT = (TextView) rootView.findViewById(R.id.textView_widget_broadcast_anchor);
		params = (LayoutParams) nameT.getLayoutParams();
		params.topMargin = resolution.px2dp2px(20.0f, false);
		params.bottomMargin = resolution.px2dp2px(17.0f, false);
		
		//信息提示
		infoT = (TextView) rootView.findViewById(R.id.textView_widget_broadcast_info);
		params = (LayoutParams) infoT.getLayoutParams();
		params.bottomMargin = resolution.px2dp2px(21.0f, false);
		
		// Listeners are set last, once focus and interAction have been found.
		setListener();
	}
	
	/**
	 * 设置相应的事件
	 * */
	private void setListener(){
		//关注事件
		focus.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d("TAG", "!!!!!!!");
				if(SharedPreferencesUtil.getLogininfo(getContext())){
					// Compares the anchor id, as text, with the stored user info under key "6"; a
					// match shows the cannot-follow-yourself toast instead of sending a request.
					if(!(anchorId+"").equals(SharedPreferencesUtil.getUserInfo(app, "6"))){
						// The two checks are separate, so a state other than "0" or "1" sends
						// nothing.
						Log.d("TAG", "!!!!!!!::focusState:" + focusState + " ");
						//是否是关注
						if("0".equals(focusState)){
							focusAnchor();
						}
						//是否是取消关注
						if("1".equals(focusState)){
							cancelFocusAnchor();
						}
					}else{
						Toast.makeText(app, "不能关注自己！", Toast.LENGTH_SHORT).show();
					}
				}else{
					// Without a recorded login the click opens the login screen and sends no
					// request.
					IntentUtil.thisToLoginActivity(getContext(), 0, 0);
				}
			}
		});
		//互动事件
		interAction.setOnClickListener(new OnClickListener() {
			// Requires the widget's context to be a BroadcastDetailActivity, since the click casts
			// it to call setAiawVisiable.
			@Override
			public void onClick(View v) {
				
				((BroadcastDetailActivity)(Activity)getContext()).setAiawVisiable();
			}
		});
	}

	/**
	 * 取消关注
	 * */
	protected void cancelFocusAnchor() {
		// Only respCode acts. N00000 sets the follow icon and state "0", so the next click follows
		// again; any other code is only logged, and the state stays "1".
		controller = new NetWorkController(getContext(), new NetWorkController.NetWorkCallBack() {

			@Override
			public <T> void loadDone(List<T> list) {
				
			}

			@Override
			public <T> void loadDone(T entity) {
				
			}
			@Override
			public void respCode(String code) {
				if("N00000".equals(code)){
					Toast.makeText(getContext(), "取消关注成功", Toast.LENGTH_SHORT).show();
					focus.setImageResource(R.drawable.broadcast_detail_focus);
					focusState = "0";
				}
				Log.d("TAG", "FOCUS CODE : "+ code);
			}
		}, false);
		controller.cancleFocus(anchorId + "");
	}

	/**
	 * 关注主播
	 * */
	protected void focusAnchor() {
		// Mirror of cancelFocusAnchor: N00000 sets the followed icon and state "1", and other
		// codes leave the state at "0".
		controller = new NetWorkController(getContext(), new NetWorkController.NetWorkCallBack() {

			@Override
			public <T> void loadDone(List<T> list) {
				
			}

			@Override
			public <T> void loadDone(T entity) {
				
			}
			@Override
			public void respCode(String code) {
				if("N00000".equals(code)){
					Toast.makeText(getContext(), "关注成功", Toast.LENGTH_SHORT).show();
					focus.setImageResource(R.drawable.unfocused);
					focusState = "1";
				}
				Log.d("TAG", "FOCUS CODE : "+ code);
			}
		}, false);
		controller.focusAnchor(anchorId + "");
	}
}
