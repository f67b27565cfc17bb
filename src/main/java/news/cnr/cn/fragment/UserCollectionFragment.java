/*
 * Lists the user's saved news in a swipe-menu list, loaded from the server 10 at a time, and opens
 * a detail screen when an item is tapped. VolleyMethod serves both loading (type 1) and removing
 * an item (type 2); its callback appends each page, creates the adapter on page 1 and refreshes it
 * afterwards. Stopping a scroll at the bottom raises page and requests the next one, with a
 * progress-bar footer, and isoncepulldown allows one pending page at a time. Swipe menu item 0
 * sends a removal, and on the success code the stored position is removed from the list.
 */
package news.cnr.cn.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

import news.cnr.cn.R;
import news.cnr.cn.activity.FocusNewsDetailActivity;
import news.cnr.cn.activity.NewsContentActivity;
import news.cnr.cn.adapter.User_CollectionAdapter;
import news.cnr.cn.entity.User_Collection;
import news.cnr.cn.servers.NetWorkController;
import news.cnr.cn.widget.Creater;

/**
 * 用户收藏界面
 * 
 * <p>
 * </p>
 * 
 */
public class UserCollectionFragment extends CNRBaseFragment implements SwipeMenuListView.OnMenuItemClickListener, AbsListView.OnScrollListener{

	private View rootView;
	private SwipeMenuListView mListview;
	private List<User_Collection> collectionList = new ArrayList<User_Collection>();
	private NetWorkController mController;
	private User_CollectionAdapter adapter;
	/**
	 * Row being removed: set in onMenuItemClick before the request and read by the respCode
	 * callback.
	 */
	private int position;
	/**
	 * page is 1-based; page 1 also creates the adapter.
	 */
	private int page=1,size=10;
	/**
	 * isbottom follows onScroll. isoncepulldown is false while a further page is pending and turns
	 * true again in loadDone.
	 */
	private boolean isbottom=false,isoncepulldown=true;
	private ProgressBar progressBar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_user_collection, container,
				false);
		initView();
		initData();
		return rootView;
	}

	private void initData() {
		// The progress dialog is dismissed in the respCode callback, whatever the code.
		getDialog("获取收藏列表");
		// 1：获取收藏列表
		VolleyMethod(1, 0, 0);
		
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// initView adds one empty header, so tapped position 1 is collectionList index 0.
				int count = mListview.getHeaderViewsCount();      //获取头布局的个数
				User_Collection user_Collection = collectionList.get(position-count); //因为坐标是从0开始所以要减去头布局个数
				Intent intent;
				// Flag 1 opens FocusNewsDetailActivity, anything else opens NewsContentActivity;
				// news_type is sent as a string.
				if (user_Collection.getFlag() == 1) {									//判断是否是重大事件
					 intent = new Intent(getActivity(), FocusNewsDetailActivity.class);
				} else {
					intent = new Intent(getActivity(), NewsContentActivity.class);
				}
				Bundle bundle = new Bundle();					//进入详情时传一些新闻信息过去
				bundle.putInt("newsId", user_Collection.getNewsId());
				bundle.putString("newsType", user_Collection.getNews_type()+"");
				intent.putExtras(bundle);
				getActivity().startActivity(intent);
			}
		});

	}

	/**
	 * @param type 1：获取收藏列表，2：取消收藏
	 */
	private void VolleyMethod(int type, int newsId, int flag) {
		// Only a first-page load clears the list; later pages append and a removal leaves it
		// alone.
		if (page==1 && type == 1) {
			collectionList.clear();
		}
		
		mController = new NetWorkController(getActivity(),
				new NetWorkController.NetWorkCallBack() {

					@Override
					public void respCode(String respCode) {
						// "N00000" is success; on success a removal deletes the row at the stored
						// position. Any other code shows a type-specific failure toast.
						if (respCode.equals("N00000")) {
							if (type == 2) {
								getToast("取消收藏成功！");
								Log.e("TAG", collectionList.size()+"当前位置："+position);
								collectionList.remove(position);
								adapter.notifyDataSetChanged();
							}
						}else{
							if (type == 2) {
								getToast("取消收藏失败！");
							}else{
								getToast("获取收藏列表失败！请稍候重试！");
							}
						}
						if (dialog != null) {
							dialog.dismiss();
						}
					}

					@Override
					public <T> void loadDone(List<T> list) {
						ArrayList<User_Collection> listA = (ArrayList<User_Collection>) list;
						collectionList.addAll(listA);
						// Page 1 creates the adapter only while attached to an activity. Later
						// pages remove the footer, refresh and re-enable paging.
						if (page==1) {
							if (getActivity()!=null) {
								adapter = new User_CollectionAdapter(collectionList, getActivity());
								mListview.setAdapter(adapter);
							}
						}else{
							isbottom = false;
							mListview.removeFooterView(progressBar);
							adapter.notifyDataSetChanged();
							isoncepulldown = true;
						}
					}

					@Override
					public <T> void loadDone(T entity) {

					}

				},true);
		switch (type) {
		case 1:
			mController.getCollection(page,size);
			break;
		case 2:
			try {
				mController.cancelCollection(newsId, flag);
			} catch (Exception e) {
			}
			break;
		default:
			break;
		}
	}
	
	private void initView() {
		mListview = (SwipeMenuListView) rootView
				.findViewById(R.id.collection_listview);
		mListview.setMenuCreator(new Creater(getActivity(), 0));
		mListview.setOnMenuItemClickListener(this);
		mListview.setOnScrollListener(this);
		// This empty header is why the item-click handler subtracts the header count.
		View headerView = new View(getActivity());
		mListview.addHeaderView(headerView);
		TextView tv = (TextView) rootView.findViewById(R.id.collection_Tv);
		tv.setPadding(0, resUtil.px2dp2px(26,false), 0, resUtil.px2dp2px(26,false));
	}
	
	private void getToast(String str){
		Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
	}
	
	
	@Override
	public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
		switch (index) {
		case 0:
			getDialog("取消收藏");
			int newsid = collectionList.get(position).getNewsId();
			Log.e("TAG", "删除的id"+newsid);
			UserCollectionFragment.this.position = position;
			int flag = collectionList.get(position).getFlag();
			// 2：取消收藏
			VolleyMethod(2, newsid, flag);
			break;

		default:
			break;
		}
		return false;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		if (dialog != null) {
			// Dismisses a dialog still open from an unanswered request.
			dialog.dismiss();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Bottom means the last visible row is the last row, e.g. first 5 + 6 visible = total 11;
		// the header and footer count too.
		if ((firstVisibleItem+visibleItemCount)==totalItemCount) {
			isbottom = true;
		}else{
			isbottom = false;
		}
	}

	// 滚动事件
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		//滚到底部并且只加载一次
		if (isoncepulldown&&isbottom && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// The footer is added after the request starts, and isoncepulldown blocks repeat
			// requests until loadDone.
			page += 1;
			VolleyMethod(1, 0, 0);
			progressBar = new ProgressBar(getActivity());
			mListview.addFooterView(progressBar);
			isoncepulldown = false;
		}
	}
}
