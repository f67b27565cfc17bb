/*
 * Shows a row of news channel tabs and swaps the content fragment below them when a tab is picked.
 * The channel list is read from the local database when the "hasChannel" preference is true;
 * otherwise it is requested through NetWorkController, and the callback saves it to the database
 * and sets that flag. Either path then builds the tabs and shows a TopLineFragment for the first
 * channel. columnSelectIndex and columnSelectedItem hold the selection, and onActivityResult uses
 * them to restore it after ChannelActivity changes the stored list. A static pull-to-refresh
 * layout is set up on every resume and passes each refresh to the content fragment held by the
 * application object.
 */
package news.cnr.cn.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import news.cnr.cn.HiveViewCNRApplication;
import news.cnr.cn.R;
import news.cnr.cn.activity.ChannelActivity;
import news.cnr.cn.entity.ChannelItem;
import news.cnr.cn.fragment.news.OtherNewsFragment;
import news.cnr.cn.fragment.news.TopLineFragment;
import news.cnr.cn.servers.NetWorkController;
import news.cnr.cn.utils.DisplayUtils;
import news.cnr.cn.utils.Logger;
import news.cnr.cn.utils.SharedPreferencesUtil;
import news.cnr.cn.widget.ColumnHorizontalScrollView;

/**
 * 新闻分类界面
 */
public class NewsFragment extends CNRBaseFragment implements View.OnClickListener {

	@ViewInject(R.id.mRadioGroup_content)
	private LinearLayout mRadio_group;

	@ViewInject(R.id.mColumnHorizontalScrollView)
	private ColumnHorizontalScrollView mColumnScrollView;

	@ViewInject(R.id.rl_column)
	private RelativeLayout columnParent;

	@ViewInject(R.id.shade_left)
	private ImageView shade_left;

	@ViewInject(R.id.shade_right)
	private ImageView shade_right;

	// 当前显示的fragment及其参数
	Bundle bundle = null;
	/**
	 * The content fragment and arguments created most recently; both are replaced on every tab
	 * switch.
	 */
	Fragment fg = null;

	// 当前整个rootview
	private View rootView;

	/**
	 * Static so other classes can reach the layout through getSrflLayout; onDestroyView clears it
	 * only while it still points at this instance's layout.
	 */
	@ViewInject(R.id.srfl_news_top_line)
	public static PtrClassicFrameLayout mF;

	@ViewInject(R.id.rl_news_content_container)
	private RelativeLayout fg_container;

	// 已选频道管理按钮
	@ViewInject(R.id.fl_news_content_morechannelitme)
	private FrameLayout more_channel;

	/**
	 * Channels in tab order. A tab's view id and tag both equal its index here. The list is
	 * replaced as a whole by the server callback, the database read or onActivityResult.
	 */
	private ArrayList<ChannelItem> list = new ArrayList<ChannelItem>();
	private String[] channels = { "推荐", "热点", "本地", "时尚", "科技", "体育", "军事", "娱乐" };

	// 屏幕宽度
	private int screenWidth;
	// item的宽度
	private int itemWidth;

	/**
	 * The selection is tracked by channel id, so it survives reloads that reorder the list.
	 */
	private ChannelItem columnSelectedItem;

	/**
	 * Result code expected back from ChannelActivity; onActivityResult acts only when this and
	 * CHANNELREQUEST both match.
	 */
	public static final int CHANNELRESULT = 100;// 告诉频道管理界面传回来的是什么值的请求码
	/**
	 * onClick passes the literal 101, which equals this constant, so the reply is recognised.
	 */
	public static final int CHANNELREQUEST = 101;// 当前界面告诉频道管理界面

	private int columnSelectIndex = 0;
	private FragmentManager manager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_news, container, false);
		ViewUtils.inject(this, rootView);
		manager = getFragmentManager();

		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeAllViews();
		}

		// initData can build the tabs at once (database branch), so the injected views must
		// already be bound at this point.
		initView();
		initData();
		initListener();

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume because the refresh handler and settings live on the static layout,
		// which must be non-null here.
		setRefreshConfig();
	}

	public static PtrClassicFrameLayout getSrflLayout() {
		return mF;
	}

	private void initListener() {

		more_channel.setOnClickListener(this);

	}

	private void initData() {

		// 进来以后先检测sharepreference 是否有数据保存
		// 如果有保存那么就直接读取本地数据库
		// 如果没有保存就请求网络。
		// 获得channel的回调后更新UI初始化界面
		saveChannel2Db();

		// screenWidth is set only after saveChannel2Db returns; itemWidth is one seventh of it,
		// e.g. 1080 px gives 154.
		screenWidth = DisplayUtils.getScreenWidth(getActivity());
		itemWidth = screenWidth / 7;

	}

	/**
	 * Shows the first channel's TopLineFragment without the application type settings that
	 * createORChangeFg sets for tab 0. commitAllowingStateLoss lets a commit from the asynchronous
	 * server callback go through even after the state is saved.
	 */
	private void initFirstTab() {
		Logger.e("==", "this fragment display the toplinefragment");
		FragmentTransaction ft = manager.beginTransaction();
		bundle = new Bundle();
		bundle.putInt("channelId", list.get(0).getChnId());
		fg = new TopLineFragment();
		fg.setArguments(bundle);
		ft.replace(R.id.rl_news_content_container, fg);
		ft.commitAllowingStateLoss();
	}

	/**
	 * 
	 * <p>
	 * 初始化TAB
	 * </p>
	 * 
	 */
	private void initTab() {

		// Clears old tabs first, so a rebuild after channel edits does not duplicate them.
		if (mRadio_group != null) {
			mRadio_group.removeAllViews();

		}
		int count = list.size();
		mColumnScrollView.setParam(getActivity(), screenWidth, mRadio_group, shade_left, shade_right, more_channel,
				columnParent);
		for (int i = 0; i < count; i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params.leftMargin = resUtil.px2dp2px(24, true);
			params.rightMargin = resUtil.px2dp2px(24, true);
			TextView itemText = new TextView(getActivity());
			itemText.setTextSize(resUtil.px2sp2px(30));
			itemText.setTextColor(Color.parseColor("#121212"));
			itemText.setBackgroundResource(R.drawable.radio_buttong_bg);
			itemText.setText(list.get(i).getName());
			itemText.setTextColor(getResources().getColorStateList(R.color.top_category_scroll_text_color_day));
			itemText.setGravity(Gravity.CENTER);

			itemText.setPadding(10, 4, 10, 4);
													
			// The click handler reads the tag as the list index and passes the id to
			// createORChangeFg, so both must equal i.
			itemText.setId(i);
			if (columnSelectIndex == i) {
				itemText.setSelected(true);
			}

			itemText.setTag(i);
			itemText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Deselects every other tab and selects the clicked one, so only one tab stays
					// selected.
					for (int i = 0; i < mRadio_group.getChildCount(); i++) {
						// 遍历所有的tab
						View localView = mRadio_group.getChildAt(i);
						if (localView != v)
							// 判断Layout内包含的child是否被点击
							localView.setSelected(false);
						else {
							// 把被点击的View设为选中
							localView.setSelected(true);
							// 标记当前点击的那个tahItem
							int index = (Integer) v.getTag();
							columnSelectIndex = index;
							// An index outside the list falls back to the first channel.
							try {
								columnSelectedItem = list.get(index);
							} catch (Exception e) {
								columnSelectedItem = list.get(0);
							}
							// After the switch, the row scrolls to the tab's width × index + 20,
							// e.g. index 3 with 120 px tabs gives x = 380, which assumes tabs of
							// equal width.
							createORChangeFg(v.getId());
							Log.i("index", columnSelectIndex + "");
							// 滚动到被点击的tab
							mColumnScrollView.smoothScrollTo(v.getWidth() * index + 20, 0);

						}
					}

				}
			});
			// Inserting at position i keeps child order equal to list order.
			mRadio_group.addView(itemText, i, params);
		}
	}

	private void initView() {

	}

	/**
	 * 若sharepreference中hasChannel为真则从数据库读取频道，否则请求服务器并存入数据库
	 */
	private void saveChannel2Db() {
		// The flag defaults to false, so the server is asked until one list has been saved.
		if (!SharedPreferencesUtil.getBoolean(getActivity(), "hasChannel", false)) {
			Logger.e("==", "if this display means this db is begin ");
			NetWorkController controller = new NetWorkController(getActivity(), new NetWorkController.NetWorkCallBack() {

				@Override
				public void respCode(String respCode) {

				}

				@Override
				public <T> void loadDone(List<T> listII) {

					Logger.e("==", "the channel list from server :" + listII);
					// The server list replaces the current one and needs at least one channel,
					// because get(0) is read here and in initFirstTab.
					list = (ArrayList<ChannelItem>) listII;
					columnSelectedItem = list.get(0);
					columnSelectIndex = 0;
					// 在回调里面初始化TAB
					initTab();
					initFirstTab();
					// 在回调中也要序列化List<ChannelItem> into DB ;

					try {
						// The flag is set only after saveAll succeeds; on DbException it stays
						// false and the next creation requests the server again.
						dbUtils.saveAll(listII);
						// 必须保存一个状态在sharepreference
						// hasChannel的意义在于看是否已经把服务器的channel分类信息存储过
						// 如果为真，先间接去读数据库
						// 如果为假，则需要再次请求服务器，然后拿去存储数据库，并置位sharepreference
						SharedPreferencesUtil.saveBoolean(getActivity(), "hasChannel", true);
					} catch (DbException e) {
						e.printStackTrace();
					}

				}

				@Override
				public <T> void loadDone(T entity) {
				}

			}, true);
			controller.getChannelList();
			
		} else {
			try {
				// The database branch is synchronous, so the tabs and first fragment are built
				// before initData goes on.
				list = (ArrayList<ChannelItem>) dbUtils.findAll(ChannelItem.class);
				columnSelectedItem = list.get(0);
				columnSelectIndex = 0;
				// 初始化TAB
				initTab();
				initFirstTab();
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.fl_news_content_morechannelitme:

			Intent intent_channel = new Intent(getActivity(), ChannelActivity.class);
			intent_channel.putExtra("index", columnSelectIndex);
			
			startActivityForResult(intent_channel, 101);
			// 从右侧滑入的动画效果
			getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			break;

		default:
			break;
		}

	}

	/**
	 * 创建或者改变tab标签的Fragment
	 * 
	 * @param i 选中的tab序号
	 */
	private void createORChangeFg(int i) {

		FragmentTransaction transaction = manager.beginTransaction();
		// Tab 0 gets a TopLineFragment with comment type 1 and rdzw type 0. Every other tab gets
		// an OtherNewsFragment with the channel id and url, comment type 2, and moreChnNews true
		// only when chn_type is "1".
		switch (i) {

		case 0:
			// "推荐",当点推荐的时候就告诉应用，我可以更新全局里面关于comment的type了
			HiveViewCNRApplication.getInstances().setCommentType(1);
			HiveViewCNRApplication.getInstances().setType_rdzw(0);
			bundle = new Bundle();
			bundle.putInt("channelId", list.get(i).getChnId());
			fg = new TopLineFragment();
			fg.setArguments(bundle);
			transaction.replace(R.id.rl_news_content_container, fg);
			break;

		default:
			HiveViewCNRApplication.getInstances().setCommentType(2);// 2其他类别的
			bundle = new Bundle();
			bundle.putInt("channelId", list.get(i).getChnId());
			bundle.putString("url", list.get(i).getUrl());
			if ("1".equals(list.get(i).getChn_type())) {
				HiveViewCNRApplication.getInstances().setMoreChnNews(true);
			} else {
				HiveViewCNRApplication.getInstances().setMoreChnNews(false);
			}
			fg = new OtherNewsFragment();
			fg.setArguments(bundle);
			transaction.replace(R.id.rl_news_content_container, fg);
			break;
		}
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		transaction.commitAllowingStateLoss();
	}

	/**
	 * Pull resistance 1.7, refresh past 1.2 × header height, header kept visible during refresh.
	 * With pull-to-refresh off, the library starts a refresh on release rather than mid-pull.
	 */
	private void setRefreshConfig() {
		mF.setLastUpdateTimeRelateObject(this);
		mF.setResistance(1.7f);
		mF.setRatioOfHeaderHeightToRefresh(1.2f);
		mF.setDurationToClose(2000);
		mF.setDurationToCloseHeader(1000);
		mF.setPullToRefresh(false);
		mF.setKeepHeaderWhenRefresh(true);
		mF.setPtrHandler(new PtrHandler() {

			@Override
			public void onRefreshBegin(PtrFrameLayout pfl) {
				// Scrolls the current list back to the top before reloading.
				if (HiveViewCNRApplication.getInstances().getNewsFragmentListView() != null) {
					HiveViewCNRApplication.getInstances().getNewsFragmentListView().setSelection(0);
				}

				CNRBaseFragment cnrfg = HiveViewCNRApplication.getInstances().getFragment();
				// A fragment reloads only when the application's fragment type matches its class:
				// 1 for TopLineFragment, 2 for OtherNewsFragment.
				if ((cnrfg instanceof TopLineFragment) && (HiveViewCNRApplication.getInstances().getFgType() == 1)) {
					((TopLineFragment) cnrfg).initData();
					Logger.e("==", "topline is refresh ");
				}

				if ((cnrfg instanceof OtherNewsFragment) && (HiveViewCNRApplication.getInstances().getFgType() == 2)) {
					((OtherNewsFragment) cnrfg).initData();
				}
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout pfl, View v, View v1) {
				// When canReF is 1, this check refuses once, sets canReF to -1 and marks
				// firstVisibleItem true. Otherwise a refresh is allowed only while
				// isFirstVisibleItem is true.
				boolean flag = false;
				Log.e("TAG", "canref:" + HiveViewCNRApplication.getInstances().getCanReF());
				if (HiveViewCNRApplication.getInstances().getCanReF() == 1) {

					HiveViewCNRApplication.getInstances().setCanReF(-1);
					HiveViewCNRApplication.getInstances().setFirstVisibleItem(true);
				} else {
					flag = true && HiveViewCNRApplication.getInstances().isFirstVisibleItem();

				}
				return flag;
			}
		});

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 这个是用来接收回发过来的值
		// 这个里面的逻辑，已经是在新闻类目更新的情况下回退回来时候的情况
		if (requestCode == CHANNELREQUEST && resultCode == CHANNELRESULT) {
			// Reloads the stored channels and finds the previously selected channel id, e.g. id 7
			// now at position 2 selects tab 2. If it is absent, the last loop pass falls back to
			// index 0 and the first channel before the tabs are rebuilt.
			try {
				list = (ArrayList<ChannelItem>) dbUtils.findAll(ChannelItem.class);
				for (int i = 0; i < list.size(); i++) {
					Log.d("index", "list.get(i).getChnId():" + list.get(i).getChnId() + "  columnSelectedItem.getChnId():" + columnSelectedItem.getChnId());
					if (list.get(i).getChnId() == columnSelectedItem.getChnId()) {
						columnSelectIndex = i;
						initTab();
						createORChangeFg(columnSelectIndex);
						return;
					} else if (i == list.size() - 1) {
						if (list.get(i).getChnId() != columnSelectedItem.getChnId()) {
							columnSelectIndex = 0;
							columnSelectedItem = list.get(0);
						}
					}
				}
				initTab();
				createORChangeFg(columnSelectIndex);

			} catch (DbException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				// A null list or null selection lands here and only resets the index.
				columnSelectIndex = 0;
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The identity check keeps a newer instance's layout from being cleared by an older one.
		if (mF != null && rootView != null && mF == rootView.findViewById(R.id.srfl_news_top_line)) {
			mF = null;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Resets the selection to the first channel; an empty list leaves columnSelectedItem
		// unchanged.
		columnSelectIndex = 0;
		try {
			columnSelectedItem = list.get(0);
		} catch (Exception e) {
		}
	}
}
