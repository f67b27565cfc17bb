/*
 * Shows one channel's headline news as a list whose header holds an auto-scrolling pager of focus
 * news, with a dot indicator and a title under it. onCreateView builds the views in initView,
 * starts three NetWorkController requests in initData and wires listeners in initListener, in that
 * order. When the channel list arrives, its callback asks for promoted news, and those entries are
 * spliced into newsData at their sort index, replacing the ones spliced in last time. Scroll
 * callbacks set isBottom, and an idle scroll at the bottom requests the next page when the last
 * page came back full. Touch and scroll state is also written to the HiveViewCNRApplication
 * singleton for other screens to read.
 */
package news.cnr.cn.fragment.news;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

import me.angeldevil.autoscrollviewpager.AutoScrollViewPager;

import news.cnr.cn.HiveViewCNRApplication;
import news.cnr.cn.R;
import news.cnr.cn.activity.FocusNewsDetailActivity;
import news.cnr.cn.activity.NewsContentActivity;
import news.cnr.cn.adapter.NewsListAdapter;
import news.cnr.cn.entity.ExtendNewsEntity;
import news.cnr.cn.entity.FocusNewsEntity;
import news.cnr.cn.entity.NewsEntity;
import news.cnr.cn.fragment.CNRBaseFragment;
import news.cnr.cn.fragment.NewsFragment;
import news.cnr.cn.pagetransformer.ZoomOutTransfomer;
import news.cnr.cn.servers.NetWorkController;
import news.cnr.cn.utils.Logger;

/**
 * 頭條新聞
 * 
 */
public class TopLineFragment extends CNRBaseFragment implements View.OnTouchListener, AbsListView.OnScrollListener{

	@ViewInject(R.id.listView_news_top_line)
	private ListView newsList;
	@ViewInject(R.id.progressBar_loading)
	private LinearLayout loading;
	private TextView topicTitle;
	private View rootView;
	//數據相關ArrayList
	private ArrayList<NewsEntity> newsData = new ArrayList<NewsEntity>();
	/**
	 * Focus news from the latest non-empty response; page clicks and page changes index into it,
	 * so it must match the pager adapter's list.
	 */
	private ArrayList<FocusNewsEntity> imageList;
	private ArrayList<ExtendNewsEntity> extendNewsData;
	/**
	 * The NewsEntity objects built from promoted news that are currently inside newsData, kept so
	 * the next promoted response can remove exactly these before inserting new ones.
	 */
	private ArrayList<NewsEntity> newsDataAddExtends = new ArrayList<NewsEntity>();
	private NewsListAdapter adapter;
	// 焦點新聞
	private PagerAdapter headViewPagerAdapter;
	private BitmapUtils bmpUtils;
	private AutoScrollViewPager viewpager;
	// 鏈接類
	private NetWorkController extendNewsCon;
	private NetWorkController newsListController;
	private NetWorkController focusNewsController;
	private NewsEntity newsEntity = null;
	// 焦點新聞刷新管理相關
	private LinearLayout indi;
	// 列表刷新管理相關
	// 初始化爲1
	private int page = 1;
	// 每加載次增加20條
	private int offset = 20;
	// 是否是滑動到底部
	private boolean isBottom = false;
	// 上一次加載的內容數量 判斷是否還有更多
	private int dataLength;
	// 加載的標ID
	private int channelId;
	// 控制不容許重複刷新新聞列錶布局
	private boolean canRefresh = true;
	//設置 推廣新聞與主列表合併時 的插入位置
	private int sort = -1;
	// 最近一次觸摸列表的坐標
	public int x = -1;
	public int y = -1;
	
	@SuppressWarnings("unchecked")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		//佈局文件的布局 
		rootView = inflater.inflate(R.layout.fragment_news_top_linew, null);
		//注入控件
		ViewUtils.inject(this, rootView);
		//記錄當前fragment 與 類型
		HiveViewCNRApplication.getInstances().setFragment(this);
		// Records this fragment and type 1 on the application singleton so other code can reach
		// the current list fragment.
		HiveViewCNRApplication.getInstances().setFgType(1);
		//清除rootview 父布局中的子View
		ViewGroup parent = (ViewGroup) this.rootView.getParent();
		if (parent != null) {
			parent.removeAllViews();
		}
		//獲取 xutil 的 bitmap
		bmpUtils = new BitmapUtils(act);
		//獲取fragment所接受的 參數 只有 頻道 這些ID
		channelId = getArguments().getInt("channelId");
		// initView must run first: it creates the adapter and viewpager, which the network
		// callbacks and initListener both use.
		initView();
		initData();
		initListener();
		
		return rootView;
	}
	
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Creates the three controllers; extendNewsCon is built before getThisTabNews sends its
	 * request, because that request's callback calls extendNewsCon.getExtendNews.
	 */
	public void initData() {
		Logger.e("==", "topline is refresh ");
		// 加載數據
		//推廣新聞列表刷新 負責 整合 推廣新聞與主新聞列表 以及進行全部刷新的開始位置
		getExtendNews();
		//獲取 焦點新聞 也就是 頭條上方的大滾動新聞條
		getFocusNews();
		getThisTabNews();
		HiveViewCNRApplication.getInstances().setNewsFragmentListView(newsList);
	}
	
	/**
	 * 推廣新聞 如果不爲空 以及 每次刷新 都需要
	 */
	private void getExtendNews() {
		// Only builds the controller; the request is sent from the channel list callback, so
		// promoted news are merged after each list load.
		extendNewsCon = new NetWorkController(act, new NetWorkController.NetWorkCallBack() {

			@Override
			public void respCode(String code) {
			}

			@SuppressWarnings("unchecked")
			@Override
			public <T> void loadDone(List<T> list) {
				// On a repeat response, the entries inserted last time are removed from newsData
				// first, so promotions are not duplicated across refreshes.
				if (null != extendNewsData) {
					boolean fal = newsData.removeAll(newsDataAddExtends);
					Log.e("jf", fal + "推广新闻:" + newsDataAddExtends.toString());
					extendNewsData.clear();
				}
				extendNewsData = (ArrayList<ExtendNewsEntity>) list;
				newsDataAddExtends.clear();
				Logger.e("jf", "look the extends news :"+String.valueOf(extendNewsData));
				for (int i = 0; i < extendNewsData.size(); i++) {
					// The server's sort string is the insertion index in newsData; a non-numeric
					// value makes Integer.parseInt throw.
					sort = Integer.parseInt(extendNewsData.get(i).getSort());
					newsEntity = new NewsEntity();
					newsEntity.setPoster_url(extendNewsData.get(i).getPoster_url());
					newsEntity.setNews_type(extendNewsData.get(i).getNews_type());
					newsEntity.setTitle(extendNewsData.get(i).getTitle());
					newsEntity.setExtend_url(extendNewsData.get(i).getHtml_url());
					// Inserts happen in response order and each one shifts later rows, e.g. with
					// 20 rows, sort 3 then sort 7 puts the first at index 3 and the second at
					// index 7 of the already shifted list.
					newsData.add(sort, newsEntity);
					newsDataAddExtends.add(newsEntity);
				}
				adapter.notifyDataSetChanged();
			}

			@Override
			public <T> void loadDone(T entity) {
			}

		}, true);
		
	}
	
	/**
	 * 主方法 用来获取当前频道的新闻列表
	 */
	private void getThisTabNews() {
		// One controller serves both the first page request below and the paging requests from
		// onScrollStateChanged.
		newsListController = new NetWorkController(act, new NetWorkController.NetWorkCallBack() {

			@SuppressWarnings("unchecked")
			@Override
			public void respCode(String code) {
			}

			@Override
			public <T> void loadDone(List<T> list) {
				Logger.e("==", " news list by id::" + list);
				// The size of the latest page is kept so onScrollStateChanged can tell whether
				// more pages may exist (a full page equals offset).
				dataLength = ((ArrayList<NewsEntity>) list).size();
				
				Log.e("11", "isbottom" + isBottom);
				
				// A bottom load appends the page as is; otherwise, such as a pull refresh, only
				// entries not already in newsData (by equals) are appended.
				if (isBottom) {
					Logger.e("11", " if start this display means is bottom ");
					newsData.addAll((ArrayList<NewsEntity>) list);
					// 关闭加载布局
					loading.setVisibility(View.INVISIBLE);
					// 加载完底部后复位为 false
					isBottom = false;
					
					// Re-enables paging that onScrollStateChanged disabled while the request was
					// in flight.
					canRefresh = true;
				} else {
					loading.setVisibility(View.INVISIBLE);
					canRefresh = true;
					for (NewsEntity ne : (ArrayList<NewsEntity>) list) {
						if (!newsData.contains(ne)) {
							Logger.e("11", "look is there have new newdata");
							newsData.add(ne);
						}
					}
				}
				adapter.notifyDataSetChanged();
				// NewsFragment.mF may be absent, so the refresh-complete call and the promoted
				// news request share this catch and are reported to Bugly.
				try {
					NewsFragment.mF.refreshComplete();
					Logger.e("==", "topline is refresh comp");
					// Promoted news are fetched only after the main list has loaded, so their sort
					// indexes apply to the current list.
					extendNewsCon.getExtendNews(channelId + "");
				} catch (Exception e1) {
					e1.printStackTrace();
					 CrashReport.postCatchedException(e1);
				} 

			}

			@Override
			public <T> void loadDone(T entity) {
			}

		}, true);
		
		// 根据频道ID获取到新闻
		newsListController.getNewsListById("1", "" + offset, channelId + "");
	}
	
	//获取焦点新闻Controller
	private void getFocusNews() {
		Logger.e("==", "~~~~~~~~~~~getfocus news~~~~~~~~~~~~~");
		// Fills the header pager; the response list is cast to FocusNewsEntity.
		focusNewsController = new NetWorkController(act, new NetWorkController.NetWorkCallBack() {

			@SuppressWarnings("unchecked")
			@Override
			public void respCode(String code) {
			}

			@Override
			public <T> void loadDone(List<T> list) {
				Logger.e("==", "foucs news list::" + list);
				ArrayList<FocusNewsEntity> focusList = (ArrayList<FocusNewsEntity>) list;
				
				// Ends the parent's pull-to-refresh indicator; the catch covers NewsFragment.mF
				// not being set.
				try {
					NewsFragment.mF.refreshComplete();
					Logger.e("==", "topline is refresh comp");
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("TAG", "NewsFragment.mF is null");
				}
				
				// An empty or null response leaves the current pager and indicator untouched.
				if (focusList == null || focusList.size() == 0) {
					return;
				} else {
					imageList = focusList;
					initPagerAdapter(imageList);
					initIndi(imageList.size());
				}
			}

			@Override
			public <T> void loadDone(T entity) {
			}

		}, true);
		focusNewsController.getFocusNews();
	}
	
	

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
		Log.e("==", "look the data  in this scroll  first:" + firstVisibleItem
				+ "-- visible:" + visibleItemCount + "-- total:"
				+ totalItemCount);

		
		// Item 0 is the header; when the first news row's top is at least the header height, the
		// header is fully in view and the application flag is set true.
		if (firstVisibleItem == 0) {
			try {
				if (newsList.getChildCount() > 1) {
					// 510 scaled by resUtil is the same height given to the header in initView.
					if (newsList.getChildAt(1).getTop() >= resUtil
							.px2dp2px(510.0F, false)) {
						HiveViewCNRApplication.getInstances().setFirstVisibleItem(true);
						Log.d("TAG", "+++++++++++++++++++");
					} else {
						HiveViewCNRApplication.getInstances().setFirstVisibleItem(false);
					}
				} else {
					HiveViewCNRApplication.getInstances().setFirstVisibleItem(false);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			HiveViewCNRApplication.getInstances().setFirstVisibleItem(false);
		}

		
		// True when the last adapter row is visible, e.g. first 15 plus 6 visible equals total 21.
		if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
			Logger.e("==", "if this display means is scroll to bottom");
			isBottom = true;
		} else {
			isBottom = false;
		}

	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		Log.e("==", "if this display means the scroll changed state is running");
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			Log.e("TAG", "scrollState::SCROLL_STATE_IDLE");
			if (canRefresh) {
				// Loads another page only when the previous one was full, e.g. 20 rows moves page
				// from 1 to 2; a page of 13 stops further loading.
				if (isBottom && (dataLength == offset)) {
					// Blocks further page requests until the list callback sets canRefresh back to
					// true.
					canRefresh = false;
					loading.setVisibility(View.VISIBLE);

					page++;
					newsListController.getNewsListById("" + page, "" + offset,
							channelId + "");
				}
			}
			break;

		default:
			break;
		}

	}
	
	private void initListener() {
		newsList.setOnScrollListener(this);
		// A touch that lands on the header row turns on the parent's pull-to-refresh and consumes
		// the event; other touches go to the list as usual.
		newsList.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				x = (int) event.getX();
				y = (int) event.getY();
				if (newsList.pointToPosition(x, y) == 0) {
					Logger.e("==", "look the touch position is 00000");
					NewsFragment.getSrflLayout().setPullToRefresh(true);
					return true;
				}
				return false;
			}
		});
		
		// Opens the article for a tapped row and stores its promoted link, which is null for
		// ordinary rows, on the application singleton.
		newsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				HiveViewCNRApplication.getInstances().setFocus(false);
				Intent intent = new Intent(act,
						NewsContentActivity.class);
				Bundle bundle = new Bundle();
				// position - 1 skips the header row at list position 0; the header is added as not
				// selectable, so it yields no click here.
				bundle.putInt("newsId", newsData.get(position - 1)
						.getId());
				Logger.e("==", "news id in news list when click:"+newsData.get(position - 1)
						.getId());
				bundle.putString("newsType", newsData
						.get(position - 1).getNews_type());
				intent.putExtras(bundle);
				HiveViewCNRApplication.getInstances().setExtend_url(
						newsData.get(position - 1).getExtend_url());
				startActivity(intent);
			}
		});
		
		// ViewPager的监听
		viewpager.setScrollFactgor(1.0);
		viewpager.setOffscreenPageLimit(4);
		viewpager.startAutoScroll(2000);

		// Page clicks set the application's focus flag true, list clicks set it false, and the
		// article type is fixed at "1".
		viewpager.setOnPageClickListener(new AutoScrollViewPager.OnPageClickListener() {
			@Override
			public void onPageClick(AutoScrollViewPager autoScrollPager,
					int position) {
				// 点击ViewPager图片
				HiveViewCNRApplication.getInstances().setFocus(true);
				Intent intent = new Intent(act,
						FocusNewsDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("newsId",
						imageList.get(position).getFocusNewsId());
				bundle.putString("newsType", "1");
				intent.putExtras(bundle);
				act.startActivity(intent);
			}
		});
		// Keeps the title text and the selected dot in step with the visible page.
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// 变换标题与小圆点
				topicTitle.setText(imageList.get(position).getTitle());
				indiSelect(position);
			}

			@Override
			public void onPageScrolled(int positon, float positonOffect,
					int positonOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		
	}
	
	private void initView() {
		View headView = LayoutInflater.from(act).inflate(
				R.layout.header_topline_viewpager, null);
		
		// Returning true consumes touches on the header itself.
		headView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		// The header's height is the scaled 510 that onScroll compares against.
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, resUtil.px2dp2px(510.0F,
						false));
		headView.setLayoutParams(params);
		newsList.addHeaderView(headView, null, false);
		
		// The adapter wraps newsData directly, so callbacks change the list and then call
		// notifyDataSetChanged.
		if (adapter == null) {
			adapter = new NewsListAdapter(newsData, act);
		}
		newsList.setAdapter(adapter);
		
		// 焦點新聞
		viewpager = (AutoScrollViewPager) headView
				.findViewById(R.id.asViewpager_news_top_line);
		viewpager.setPageTransformer(true, new ZoomOutTransfomer());
		// Sets the application's refresh flag to 1 on any pager touch, and returns false so the
		// pager still handles swipes.
		viewpager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Logger.e("==", "headpview  view is on touch ");
				HiveViewCNRApplication.getInstances().setCanReF(1);
				return false;
			}
		});
		viewpager.startAutoScroll();
		indi = (LinearLayout) headView.findViewById(R.id.asViewpager_indicator);
		RelativeLayout.LayoutParams indiP = (RelativeLayout.LayoutParams) indi
				.getLayoutParams();
		indiP.bottomMargin = resUtil.px2dp2px(23.0F, false);
		topicTitle = (TextView) headView
				.findViewById(R.id.header_viewpager_title);
		RelativeLayout.LayoutParams tp = (RelativeLayout.LayoutParams) topicTitle
				.getLayoutParams();
		topicTitle.setPadding(resUtil.px2dp2px(19.0F, true),
				resUtil.px2dp2px(28.0F, false), resUtil.px2dp2px(19.0F, true),
				resUtil.px2dp2px(28.0F, false));
		topicTitle.setTextSize(resUtil.px2sp2px(32.0F));
		topicTitle.setTextColor(Color.parseColor("#121212"));
		
	}
	
	/**
	 * Rebuilds one dot per focus item; the selector drawable shows the selected state set by
	 * indiSelect.
	 */
	private void initIndi(int count) {
		indi.removeAllViews();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin = resUtil.px2dp2px(5.0F, true);
		params.rightMargin = resUtil.px2dp2px(5.0F, true);
		for (int i = 0; i < count; i++) {
			ImageView point = new ImageView(act);
			point.setImageResource(R.drawable.selector_indicater_viewpager);
			indi.addView(point, i, params);
		}
	}
	
	/**
	 * Clears every dot and then selects one; position must be below the dot count made by
	 * initIndi, since getChildAt returns null past the end.
	 */
	public void indiSelect(int position) {
		for (int i = 0; i < indi.getChildCount(); i++) {
			indi.getChildAt(i).setSelected(false);
		}
		indi.getChildAt(position).setSelected(true);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	/**
	 * 初始化焦点新闻的ViewPager适配器
	 */
	public void initPagerAdapter(final ArrayList<FocusNewsEntity> imgs) {
		
		// Each page is a new ImageView loaded by BitmapUtils from the item's poster URL; the view
		// itself is the page key.
		headViewPagerAdapter = new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View v, Object o) {
				// Identity test works because instantiateItem returns the ImageView it added.
				return v == o;
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				container.removeView((View) object);
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView im = new ImageView(container.getContext());
				im.setScaleType(ImageView.ScaleType.CENTER_CROP);
				bmpUtils.display(im, imgs.get(position).getPosterUrl());
				container.addView(im);
				return im;
			}

			@Override
			public int getCount() {
				return imgs.size();
			}
		};
		// Setting a new adapter on each non-empty focus response replaces all pages with the new
		// list.
		viewpager.setAdapter(headViewPagerAdapter);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
}
