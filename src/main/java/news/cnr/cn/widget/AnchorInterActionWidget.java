package news.cnr.cn.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import news.cnr.cn.R;
import news.cnr.cn.adapter.CommentAdapter;
import news.cnr.cn.constant.ApiConstant;
import news.cnr.cn.entity.AnchorEntity;
import news.cnr.cn.entity.CommentEntity;
import news.cnr.cn.servers.NetWorkController;
import news.cnr.cn.utils.IntentUtil;
import news.cnr.cn.utils.SharedPreferencesUtil;

/**
 * 节目界面-主播互动控件: the interaction panel of a programme, opened from an anchor's interaction
 * button. It shows the anchor (head picture and name), the programme's interaction messages, paged
 * as the list is scrolled to its end, and a box that sends a message to the anchor in the
 * programme; the list reloads once the server takes it. It starts hidden: BroadcastDetailActivity
 * shows it with initData and hides it again on back.
 */
public class AnchorInterActionWidget extends BaseWidget {
	private CircleImageView headPic;
	private TextView name;
	private ListView messageList;
	private EditText edit;
	private Button send;
	private ArrayList<CommentEntity> messages = new ArrayList<CommentEntity>();
	private CommentAdapter adapter;
	private NetWorkController listController;
	private String programId;
	private String anchorId;
	private int page = 1;
	private final int size = 20;
	private boolean isBottom;

	public AnchorInterActionWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public AnchorInterActionWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public AnchorInterActionWidget(Context context) {
		super(context);
		initView();
	}

	/**
	 * Shows the anchor and loads the first page of the programme's messages.
	 */
	public void initData(String programId, String anchorId, AnchorEntity anchorEntity) {
		this.programId = programId;
		this.anchorId = anchorId;
		name.setText(anchorEntity.getAnchorName());
		bitmapUtils.display(headPic, anchorEntity.getHead_pic());
		page = 1;
		listController.getAnchorInterActiveList(programId, page, size);
	}

	private void initView() {
		setVisibility(View.GONE);
		setBackgroundColor(Color.WHITE);
		// Touches on the panel stay in it and do not reach the screen below.
		setClickable(true);
		int pad = resolution.px2dp2px(20, true);
		LinearLayout root = new LinearLayout(getContext());
		root.setOrientation(LinearLayout.VERTICAL);
		addView(root, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		//主播
		LinearLayout head = new LinearLayout(getContext());
		head.setGravity(Gravity.CENTER_VERTICAL);
		head.setPadding(pad, pad, pad, pad);
		root.addView(head);
		headPic = new CircleImageView(getContext());
		headPic.setImageResource(R.drawable.host);
		head.addView(headPic, new LinearLayout.LayoutParams(resolution.px2dp2px(100, true), resolution.px2dp2px(100, true)));
		name = new TextView(getContext());
		name.setTextSize(resolution.px2sp2px(30));
		name.setTextColor(Color.parseColor("#121212"));
		name.setPadding(pad, 0, 0, 0);
		head.addView(name);

		//互动列表
		messageList = new ListView(getContext());
		root.addView(messageList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		adapter = new CommentAdapter(messages, getContext());
		messageList.setAdapter(adapter);

		//输入框
		LinearLayout bottom = new LinearLayout(getContext());
		bottom.setGravity(Gravity.CENTER_VERTICAL);
		bottom.setPadding(pad, pad, pad, pad);
		root.addView(bottom);
		edit = new EditText(getContext());
		edit.setHint("我要说");
		edit.setTextSize(resolution.px2sp2px(27));
		edit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(ApiConstant.INPUTCOUNT) });
		bottom.addView(edit, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		send = new Button(getContext());
		send.setText("发送");
		bottom.addView(send);

		listController = new NetWorkController(getContext(), new NetWorkController.NetWorkCallBack() {
			@Override
			public void respCode(String code) {
			}

			@SuppressWarnings("unchecked")
			@Override
			public <T> void loadDone(List<T> list) {
				// The first page replaces the rows, later pages are appended.
				if (page == 1) {
					messages.clear();
				}
				messages.addAll((List<CommentEntity>) list);
				adapter.notifyDataSetChanged();
			}

			@Override
			public <T> void loadDone(T entity) {
			}
		}, false);
		setListener();
	}

	private void setListener() {
		messageList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// A next page is asked for only when every page so far came back full.
				if (scrollState == SCROLL_STATE_IDLE && isBottom && messages.size() == page * size) {
					page++;
					listController.getAnchorInterActiveList(programId, page, size);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				isBottom = firstVisibleItem + visibleItemCount == totalItemCount;
			}
		});
		send.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendInterActive();
			}
		});
	}

	private void sendInterActive() {
		//如果没登陆 转到登陆页面
		if (!SharedPreferencesUtil.getLogininfo(getContext())) {
			IntentUtil.thisToLoginActivity(getContext(), 0, 0);
			return;
		}
		String str = edit.getText().toString().trim();
		if (TextUtils.isEmpty(str)) {
			getToast("发送的内容不能为空");
			return;
		}
		if (str.length() < 3) {
			Toast.makeText(getContext(), R.string.commentcount, Toast.LENGTH_SHORT).show();
			return;
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("content", str);
		new NetWorkController(getContext(), new NetWorkController.NetWorkCallBack() {
			@Override
			public void respCode(String code) {
				// N00000 表示发送成功
				if ("N00000".equals(code)) {
					getToast("发送成功");
					edit.setText("");
					InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
					page = 1;
					listController.getAnchorInterActiveList(programId, page, size);
				}
			}

			@Override
			public <T> void loadDone(List<T> list) {
			}

			@Override
			public <T> void loadDone(T entity) {
			}
		}, false).sendMessageInLive(anchorId, programId, map);
	}
}
