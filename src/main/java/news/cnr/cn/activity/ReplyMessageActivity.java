/*
 * Shows a private-message conversation with one user and sends new letters to that user. onCreate
 * reads the friend id from the intent and posts GETMESSAGE to the handler, which calls getLetters.
 * Its response adds one Reply_Me or Reply_Friend view per letter into addViewLL, then posts
 * SENDMESSAGEOK to scroll to the bottom. The send button throttles and checks the input, then
 * posts the letter through VolleyMethod. A success code sets type to 2 and reloads, so from then
 * on only letters absent from the previous load are drawn.
 */
package news.cnr.cn.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import news.cnr.cn.HiveViewCNRApplication;
import news.cnr.cn.R;
import news.cnr.cn.constant.ApiConstant;
import news.cnr.cn.entity.ReadLetterEntity;
import news.cnr.cn.servers.NetWorkController;
import news.cnr.cn.utils.SharedPreferencesUtil;
import news.cnr.cn.utils.StringUtils;
import news.cnr.cn.utils.SysUtils;
import news.cnr.cn.widget.Reply_Friend;
import news.cnr.cn.widget.Reply_Me;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 留言回复界面
 */
public class ReplyMessageActivity extends BaseActivity implements View.OnClickListener,View.OnTouchListener{
	private TextView title;
	private ScrollView scrollview;
	private LinearLayout addViewLL;
	private Reply_Friend fView;
	private Reply_Me mView;
	
	/**
	 * Message codes for the handler below: SENDMESSAGEOK only scrolls the list to the bottom, and
	 * GETMESSAGE starts a load through getLetters.
	 */
	private final int SENDMESSAGEOK=1;
	private final int GETMESSAGE=2;
	private int friendId;
	private String my_pic;
	
	private EditText input;
	/**
	 * time holds the moment of the latest send click and time2 the one before it; both start at 0.
	 */
	private long time,time2;
	private NetWorkController mController;
	/**
	 * POST parameters for loading the conversation; only friendId is ever put here.
	 */
	private HashMap<String, String> getMessageMap=new HashMap<String, String>();
	/**
	 * POST parameters for sending, reused by every send, so friendId and letterContent are
	 * overwritten each time.
	 */
	private HashMap<String, String> map=new HashMap<String, String>();
	private TextView countTv;
	/**
	 * Every letter from the most recent successful load, kept so the next load can skip the ones
	 * already drawn.
	 */
	private ArrayList<ReadLetterEntity> lettersList=new ArrayList<ReadLetterEntity>();
	
	/**
	 * page starts at 100 and is reset to total+20 after each load; type 1 draws every loaded
	 * letter, type 2 draws only new ones.
	 */
	private int page=100,total=0,type=1;
	private String oldmessage="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.reply_message);
		// The picture stored under key "0" is used as the head picture on every bubble for the
		// current user.
		my_pic = SharedPreferencesUtil.getUserInfo(this, "0");
		initview();
		Intent intent=getIntent();
		// With no "uid" extra the id is -1, and "-1" is still sent as friendId.
		friendId = intent.getIntExtra("uid", -1);
		getMessageMap.put("friendId", friendId+"");
		// The load goes through the handler, so it runs after onCreate returns and title has been
		// set.
		handler.sendEmptyMessage(GETMESSAGE);
		Log.e("==", "id:"+friendId);
		String name=intent.getStringExtra("name");
		title.setText(name);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * 控件点击事件处理
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.reply_message_back:
				finish();
				break;
			case R.id.reply_message_send:
				// time is updated before both checks, so a rejected or empty click also restarts
				// the 3-second window. The first click compares against 0 and always passes.
				// Example: clicks at 10000 and 12000 ms give 2000 < 3000, so the second is
				// rejected.
				time2=time;
				time=System.currentTimeMillis();
				Log.e("TAG", time+"\n时间："+time2);
				if(time-time2<3000){
					getToast("不要发送太快");
					break;
				}
				String letterContent=input.getText().toString();
				if(TextUtils.isEmpty(letterContent)){
					getToast("发送内容不能为空！");
					break;
				}
				// This scrolls to the bottom before the send. The new letter is drawn only when
				// the reload after a successful send returns it.
				handler.sendEmptyMessage(SENDMESSAGEOK);
				// friendId is written again on each send because map is shared between sends.
				map.put("friendId", friendId+"");
				Log.e("TAG", "=letterContent="+letterContent);
				map.put("letterContent", letterContent);
				VolleyMethod(map);
				// The box is cleared as soon as the request is queued; a failed send does not
				// restore the text.
				input.setText("");
				break;
		}
	}
	
	/**
	 * Each send builds a new controller. N00000 fetches the letters again; any other code
	 * shows a failure toast.
	 */
	private void VolleyMethod(HashMap<String, String> map) {
		mController=new NetWorkController(ReplyMessageActivity.this, new NetWorkController.NetWorkCallBack() {
			
			@Override
			public void respCode(String code) {
				if(code.equals("N00000")){
					type=2;
					handler.sendEmptyMessage(GETMESSAGE);
					return;
				}else{
					getToast("发送失败，请稍后重试");
				}
			}
			
			@Override
			public <T> void loadDone(List<T> list) {
			}

			@Override
			public <T> void loadDone(T entity) {
			}
			
		}, false);
		
		mController.sendLetter(map);
	}
	
	
	/**
	 * 添加我的回复内容
	 * @param letterContent
	 * @param time
	 */
	private void addMeview(String letterContent,long time){
		// Views are built with the application context and appended to the end of addViewLL, so
		// letters appear in the order they are added.
		mView=new Reply_Me(getApplicationContext());
		mView.setBackgroundColor(Color.TRANSPARENT);
		mView.setTime(StringUtils.getChatTime(time));
		mView.setReply(letterContent);
		mView.setHead_pic(my_pic);
		addViewLL.addView(mView);
	}
	
	/**
	 * 添加好友的回复内容
	 * @param timeStr
	 * @param contentStr
	 * @param headpicStr
	 */
	private void addFriendView(long timeStr,String contentStr,String headpicStr){
		fView=new Reply_Friend(getApplicationContext());
		fView.setBackgroundColor(Color.TRANSPARENT);
		fView.setTime(StringUtils.getChatTime(timeStr));
		fView.setReply(contentStr);
		fView.setHead_pic(headpicStr);
		addViewLL.addView(fView);
	}
	
	/**
	 * 初始化UI
	 */
	private void initview() {
		
		scrollview = (ScrollView) findViewById(R.id.reply_message_scrollview);
		scrollview.setSmoothScrollingEnabled(true);

		addViewLL = (LinearLayout)findViewById(R.id.reply_message_addView);
		addViewLL.setBackgroundColor(Color.TRANSPARENT);
		addViewLL.setOnTouchListener(this);
		
		// These params objects are changed in place during onCreate, before the first layout pass,
		// so the new sizes are used without a setLayoutParams call.
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.reply_message_topRl);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rl
				.getLayoutParams();
		params.height = resUtil.px2dp2px(100, false);
		ImageView back = (ImageView) findViewById(R.id.reply_message_back);
		RelativeLayout.LayoutParams backParams = (RelativeLayout.LayoutParams) back
				.getLayoutParams();
		backParams.topMargin = resUtil.px2dp2px(34, false);
		back.setOnClickListener(this);
		
		title = (TextView) findViewById(R.id.reply_message_tv);
		title.setTextSize(resUtil.px2sp2px(32));

		countTv = (TextView) findViewById(R.id.count);
		input = (EditText) findViewById(R.id.reply_message_input);
		// Filters run in order: the length limit first, then the character check on what is left.
		input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				ApiConstant.INPUTCOUNT), new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start,
					int end, Spanned dest, int dstart, int dend) {
				// Any single character that is neither a letter or digit nor listed punctuation
				// drops the whole insertion. Returning "" rejects it and null keeps it as typed.
				// Example: pasting "你好!" passes, while "hi there" is dropped whole because of the
				// space, and the toast is shown.
				for (int i = start; i < end; i++) {
					char codePoint = source.charAt(i);
					String bracket = Character.toString(codePoint);
					Log.e("jf", "bracket:" + bracket);
					if (!Character.isLetterOrDigit(codePoint)
							&& !",.!@#?^&*_-()*%$¥￥:;<>/[]{}~`'、，。！？：“”‘……（）".contains(bracket)) {
						Toast.makeText(ReplyMessageActivity.this, R.string.particuliarsign,Toast.LENGTH_SHORT).show();
						return "";
					}
				}
				return null;
			}
		} });
		input.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						// The counter appears only once the text wraps past one line. It counts
						// down from a fixed 144, apart from INPUTCOUNT; 30 characters show
						// "114/144".
						if (input.getLineCount() > 1) {
							countTv.setVisibility(View.VISIBLE);
							countTv.setText(144 - s.length()
									+ "/144");
						} else {
							countTv.setVisibility(View.GONE);
						}
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
					}
				});
		RelativeLayout.LayoutParams inputParams = (RelativeLayout.LayoutParams) input
				.getLayoutParams();
		inputParams.topMargin = resUtil.px2dp2px(20, false);
		inputParams.bottomMargin = resUtil.px2dp2px(20, false);
		inputParams.leftMargin = resUtil.px2dp2px(38, true);
		inputParams.rightMargin = resUtil.px2dp2px(10, true);
		input.setPadding(resUtil.px2dp2px(12, true),
				resUtil.px2dp2px(12, false), 0, resUtil.px2dp2px(12, false));
		input.setTextSize(resUtil.px2sp2px(27));

		ImageView send = (ImageView) findViewById(R.id.reply_message_send);
		RelativeLayout.LayoutParams sendParams = (RelativeLayout.LayoutParams) send
				.getLayoutParams();
		sendParams.topMargin = resUtil.px2dp2px(20, false);
		sendParams.bottomMargin = resUtil.px2dp2px(20, false);
		sendParams.rightMargin = resUtil.px2dp2px(38, true);
		send.setOnClickListener(this);
		
		final LinearLayout ll=(LinearLayout) findViewById(R.id.reply_message_rootLL);
		ll.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

		        @Override
		        public void onGlobalLayout() {
		        	// Root view height minus this layout's height is the space taken from the
		        	// window. This listener runs on every layout pass, so it may scroll many times
		        	// while the keyboard stays open.
		        	int height= ll.getRootView().getHeight() - ll.getHeight();
		        	Log.e("==", "height:"+height);
		            if ( height> 100) { // if more than 100 pixels, its probably a keyboard...
		            	handler.sendEmptyMessage(SENDMESSAGEOK);
		            }
		        }
		    });
		
	}

	/**
	 * 显示内容
	 * @param str
	 */
	private void getToast(String str){
		Toast.makeText(ReplyMessageActivity.this, str, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			SysUtils.closeKeyBoard(this);
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * 获取聊天内容
	 */
	private void getLetters(final HashMap<String, String> map) {
		final Gson gson = new Gson();
		// The first request formats page as 100; later ones use the value set from the last
		// response.
		String url = String.format(ApiConstant.READLETTERS,HiveViewCNRApplication.getInstances().getApiKey(),1,page);
		Log.e("==", url+"=="+type);

		StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				Log.e("TAG", response);
				try {
					JSONObject obj = new JSONObject(response);
					// Any other code ends the load quietly: no views are added and nothing
					// scrolls.
					if(!obj.getString("code").equals("N00000")){
						return;
					}
					JSONArray jsonarray = obj.getJSONObject("data").getJSONArray("letters");
					total=obj.getJSONObject("data").getInt("total");
					// Example: a reply with total 35 makes the next request ask with page 55.
					page=total+20;
					List<ReadLetterEntity> c = new ArrayList<ReadLetterEntity>();
					List<ReadLetterEntity> temp = new ArrayList<ReadLetterEntity>();
					for (int i = 0, len = jsonarray.length(); i < len; i++) {
						c.add(gson.fromJson(jsonarray.get(i).toString(),ReadLetterEntity.class));
					}
					temp.addAll(c);
					if(type==2){
						// removeAll compares with ReadLetterEntity's equals, so only letters equal
						// to ones from the previous load are skipped. type never returns to 1, so
						// every load after the first successful send filters this way.
						boolean isdelete=temp.removeAll(lettersList);
						Log.e("==", "isdelete:"+isdelete);
					}
					Log.e("==", "c"+temp+"\n,letter"+lettersList);
					// lettersList takes the full new result, not only the drawn letters, so the
					// next comparison covers everything loaded so far.
					lettersList.clear();
					lettersList.addAll(c);
					
					// The user id stored under key "6" is parsed as an int and compared with each
					// sender id to pick the side of the bubble.
					String myid =SharedPreferencesUtil.getUserInfo(ReplyMessageActivity.this, "6");
					ReadLetterEntity letters;
					for (int j = 0, len = temp.size(); j < len; j++) {
						letters=temp.get(j);
						if(letters.getUser_from_id()==Integer.parseInt(myid)){
							addMeview(letters.getMessage(), letters.getSend_time());
						}else{
							addFriendView(letters.getSend_time(), letters.getMessage(), letters.getHead_pic());
						}
					}
					// The scroll is queued after all views are added, so it runs once they are in
					// the layout.
					handler.sendEmptyMessage(SENDMESSAGEOK);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}, null) {
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				// The body is the map passed in; the handler always passes getMessageMap, so only
				// friendId is sent.
				return map;
			}

		};

		request.setShouldCache(true);

		// The error listener is null, so a network failure adds no views and shows no message.
		HiveViewCNRApplication.getInstances().getQueue().add(request);
		
	}
	
	/**
	 * Created in a field initializer with no looper given, the handler uses the thread that builds
	 * the activity, so view changes in handleMessage run there.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SENDMESSAGEOK:
				scrollview.fullScroll(ScrollView.FOCUS_DOWN);
				break;
			case GETMESSAGE:
				getLetters(getMessageMap);
				break;
			default:
				break;
			}
		};
	};
	
}
