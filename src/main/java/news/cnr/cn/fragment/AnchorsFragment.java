/*
 * Shows a paged list of anchors fetched through NetWorkController, with a search box and a cancel
 * button that brings back the unfiltered list. Each request (first page, next page on reaching the
 * bottom, search, or cancel) returns through the same loadDone callback. The flags isLoadMore,
 * isSearch and isCancel, set before each request, tell that callback how to merge the result into
 * the adapter. isDataChanged marks that search results are on screen and blocks paging until
 * cancel clears it, and isLoadling keeps a second page request from starting while one is pending.
 */
package news.cnr.cn.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

import news.cnr.cn.HiveViewCNRApplication;
import news.cnr.cn.R;
import news.cnr.cn.adapter.AnchorListAdapter;
import news.cnr.cn.entity.AnchorEntity;
import news.cnr.cn.servers.NetWorkController;
import news.cnr.cn.utils.IntentUtil;
import news.cnr.cn.utils.Logger;
import news.cnr.cn.utils.SysUtils;

/***************************************************************************************
 * @para: 主播列表页
 **************************************************************************************/
public class AnchorsFragment extends CNRBaseFragment implements
		View.OnClickListener {
	private ArrayList<AnchorEntity> lists;
	private AnchorListAdapter adapter;
	private ListView anchorsList;
	/**
	 * page is the last page requested, starting at 1; with size 10, page 3 means up to 30 items
	 * are expected, which the end-of-list check in the scroll listener compares against.
	 */
	private int page = 1;
	private int size = 10;
	private NetWorkController controller;
	private View rootView, loadingView;
	private TextView cancel;
	/**
	 * Message 2 is sent from loadDone when a search returns an empty list; getActivity() is
	 * checked because the fragment may already be detached when the message is handled.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "未搜索到主播！",
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};
	private EditText search;
	private boolean isKeyBoardOpened = false;
	private boolean isDataChanged = false;
	private boolean isLoadling = false;
	private boolean isSearch = false;
	private boolean isLoadMore = false;
	private boolean isCancel = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_anchors, container, false);
		// initView must run first because initData and setListener both use the views it looks up;
		// initData also starts the first page request.
		initView();
		initData();
		setListener();
		ViewGroup p = (ViewGroup) rootView.getParent();
		if (p != null) {
			p.removeAllViews();
		}
		return rootView;
	}

	public void onStop() {
		super.onStop();
	};

	public boolean isKeyBoardOpened() {
		return isKeyBoardOpened;
	}

	public void setKeyBoardOpened(boolean isKeyBoardOpened) {
		this.isKeyBoardOpened = isKeyBoardOpened;
	}

	private void setListener() {
		cancel.setOnClickListener(this);

		// Setting the IME action to search makes the keyboard's action key reach the editor
		// listener below with IME_ACTION_SEARCH.
		search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		search.setInputType(InputType.TYPE_CLASS_TEXT);
		/********************* 监听软键盘开 *********************************/
		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The flag records that the keyboard is treated as open, so list touches, onPause
				// and cancel will close it.
				isKeyBoardOpened = true;
			}
		});
		/********************* 监听软件盘搜索动作 *********************************/
		search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int actionId,
					KeyEvent keyEvent) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					isSearch = true;
					Log.d("TAG", "search nickneame is " + search.getText());
					// Search uses the keyword overload of getAnchorList with the trimmed text, so
					// "  ab " is sent as "ab"; paging state is left untouched here.
					controller.getAnchorList(("" + search.getText()).trim());
					SysUtils.closeKeyBoard(getActivity());
					isKeyBoardOpened = false;

				}
				// Returning false leaves the default editor handling in place after the search is
				// started.
				return false;
			}
		});
		anchorsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long l) {
				/************** parse msg to detail ************************/
				IntentUtil.toAnchorDetailActivity(getActivity(),
						lists.get(position).getAnchorId());
			}
		});
		anchorsList.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (isKeyBoardOpened) {
					SysUtils.closeKeyBoard(getActivity());
				}
				// Returning false lets the list still scroll and take item clicks after the
				// keyboard is closed.
				return false;
			}
		});
		/********************* 监听滑动到底部 加载操作 ********************************/
		anchorsList.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// A request is considered only when scrolling has stopped with the last row
					// visible.
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						if (!isLoadling) {
							// Fewer items than page * size means the last page came back short,
							// e.g. 25 items after page 3 of 10 (30 expected), so no further page
							// is requested.
							if (lists != null && lists.size() < page * size) {
								Toast.makeText(getActivity(), "没有更多主播！",
										Toast.LENGTH_SHORT).show();
							} else if (!isLoadling && !isDataChanged) {
								isLoadMore = true;
								loadingView.setVisibility(View.VISIBLE);
								// page is incremented before the call, so after the first load the
								// next request is for page 2; isLoadling stays true until loadDone
								// resets it.
								controller.getAnchorList(++page, size);
								isLoadling = true;
							}
						}
					}
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					// 用户在手指离开屏幕之前，由于用力的甩了一下，
					// 把屏幕拖动开后，视图会依靠惯性继续滑动
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					// 这里是触屏滚动的状态,手指一直按在屏幕上,也就是视图一直在拖动的状态
					break;
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
			}
		});
	}

	private void initData() {
		controller = new NetWorkController(getActivity(),
				new NetWorkController.NetWorkCallBack() {
					@Override
					public void respCode(String code) {

					}

					@SuppressWarnings("unchecked")
					@Override
					public <T> void loadDone(List<T> list) {

						Logger.e("==", "the anchor list :" + list);
						/****************** 非上/下拉 加载 *************************/
						if (!isLoadMore && lists != null && !isCancel) {
							lists.clear();
						}

						/******************* 搜索后刷新数据 **********************/
						if (isSearch && adapter != null && !isCancel) {
							isDataChanged = true;
							adapter.clearData();
							adapter.addData((ArrayList<AnchorEntity>) list);
							adapter.notifyDataSetChanged();
							if (list.size() == 0) {
								handler.sendEmptyMessage(2);
							}
							isSearch = false;
							/************** 搜索后（数据已刷出），允许点击取消按钮 ***********/
							cancel.setClickable(true);
						}
						/******************** 当从搜索回到列表页面，数据重新显示 **********************/
						if (isCancel && adapter != null) {
							adapter.clearData();
							adapter.addData((ArrayList<AnchorEntity>) list);
							adapter.notifyDataSetChanged();
							isCancel = false;
							page=1;
							Log.d("TAG", "LOAD DATA:" + list.size());
						}
						/******************** 初次加载；到底部，自动加载 ***********************/
						if (getActivity() != null) {
							// The adapter is created only on the first reply, taking the returned
							// list as lists; later replies change its contents through clearData
							// and addData.
							if (adapter == null) {
								lists = (ArrayList<AnchorEntity>) list;
								adapter = new AnchorListAdapter(lists,
										getActivity());
								anchorsList.setAdapter(adapter);
							}
							loadingView.setVisibility(View.GONE);
						}
						/******************* 上/下拉刷新 *********************/
						if (adapter != null && isLoadMore) {
							adapter.addData((ArrayList<AnchorEntity>) list);
							adapter.notifyDataSetChanged();
						}
						// Both flags are reset after every reply, so the next scroll to the bottom
						// may request again.
						isLoadMore = false;
						isLoadling = false;
					}

					@Override
					public <T> void loadDone(T entity) {

					}
				}, true);
		page = 1;
		// Page 1 with size 10 matches the initial values of page and size used by the end-of-list
		// check.
		controller.getAnchorList(1, 10);
	}

	private void initView() {
		cancel = (TextView) rootView
				.findViewById(R.id.anchor_search_cancel);
		cancel.setClickable(true);
		anchorsList = (ListView) rootView
				.findViewById(R.id.listView_anchors_list);
		loadingView = rootView.findViewById(R.id.progressBar_loading);
		search = (EditText) rootView.findViewById(R.id.anchor_edt_search);
	}

	public void onDestroy() {
		super.onDestroy();
		// After adapter is nulled, a loadDone that arrives later skips its search, cancel and
		// append branches.
		adapter = null;
		try {
			// If the application reports its media service running, it is stopped when this
			// fragment is destroyed; failures are logged and reported to Bugly instead of being
			// thrown.
			if (HiveViewCNRApplication.getInstances().isMediaServiceStart()) {
				getActivity().stopService(
						HiveViewCNRApplication.getInstances()
								.getIntentService());
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("TAG", "停止音频服务异常！");
			CrashReport.postCatchedException(e);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (isKeyBoardOpened)
			SysUtils.closeKeyBoard(getActivity());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.anchor_search_cancel:
			// isCancel is set before the request so loadDone treats the reply as restoring the
			// full list; clearing isDataChanged lets paging work again.
			isCancel = true;
			if (isKeyBoardOpened)
				SysUtils.closeKeyBoard(getActivity());
			controller.getAnchorList(1, 10);
			isDataChanged = false;
			Log.d("TAG", "CANCEL IS CLICKED isDataChanged:" + isDataChanged);
			break;
		}
	}
}
