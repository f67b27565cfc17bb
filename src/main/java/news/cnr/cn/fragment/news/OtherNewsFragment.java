/*
 * Shows one channel's news list, loaded a page at a time from the server, with promoted items
 * spliced in at positions the server supplies. initData reads channelId and url from the arguments
 * and creates the promotion controller. It then either loads an alternative list from url through
 * Volley, when the application reports more-channel news, or requests page 1. Each news page is
 * merged into newsData and then triggers a promotion fetch. That fetch first removes the promoted
 * items it inserted last time, then inserts the new ones. The scroll listener records whether the
 * bottom is visible and, once scrolling stops at the bottom after a full page, requests the next
 * page, with canRefresh blocking further requests until loadDone runs.
 */
package news.cnr.cn.fragment.news;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import news.cnr.cn.HiveViewCNRApplication;
import news.cnr.cn.R;
import news.cnr.cn.adapter.MoreChnNewsAdapter;
import news.cnr.cn.adapter.NewsListAdapter;
import news.cnr.cn.entity.ChannelItem;
import news.cnr.cn.entity.ExtendNewsEntity;
import news.cnr.cn.entity.MoreChnNewsEntity;
import news.cnr.cn.entity.NewsEntity;
import news.cnr.cn.fragment.CNRBaseFragment;
import news.cnr.cn.fragment.NewsFragment;
import news.cnr.cn.servers.NetWorkController;
import news.cnr.cn.utils.Logger;

import org.json.JSONArray;
import org.json.JSONException;

public class OtherNewsFragment extends CNRBaseFragment {
	private View rootView;

	@ViewInject(R.id.listView_other_newslist)
	private ListView newsList;

	private NewsListAdapter adapter;
	private ArrayList<NewsEntity> newsData = new ArrayList<NewsEntity>();
	// 已插入newsData的推广新闻
	private ArrayList<NewsEntity> newsDataAddextends = new ArrayList<NewsEntity>();


	/**
	 * page is 1-based and grows by one per bottom load; offset is the page size sent with every
	 * request.
	 */
	private int page = 1;
	private int offset = 20;
	private boolean isBottom;
	private int channelId;
	/**
	 * Size of the last page received; a page shorter than offset, such as 13 of 20, stops further
	 * bottom loads.
	 */
	private int dataLength;
	private String url;
	private NewsEntity newsEntity = null;
	private NetWorkController newsListController;
	private ArrayList<ExtendNewsEntity> extendNewsData;
	private NetWorkController extendNewsCon;
	private int sort = -1;

	private int scrollState = -1;
	/**
	 * Cleared when a next page is requested and set true again only in loadDone.
	 */
	private boolean canRefresh = true;

	@ViewInject(R.id.progressBar_loading)
	private LinearLayout loading;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_news_othertab, null);
		// Fills the @ViewInject fields; must run before initData, which uses newsList and loading.
		ViewUtils.inject(this, rootView);
		initView();
		initData();
		setListener();
		HiveViewCNRApplication.getInstances().setFragment(this);
		HiveViewCNRApplication.getInstances().setFgType(2);
		// 从已有的父布局中移除
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeAllViews();
		}
		return rootView;
	}

	private void setListener() {
		newsList.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				switch (scrollState) {
				// 当不滚动时
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// Example: page 1 returned 20 rows, so dataLength is 20; idle at the bottom
					// sends page 2. A 13-row page fails this test and no request is sent.
					if (canRefresh && isBottom
							&& dataLength == offset) {
							canRefresh = false;
							page++;
							loading.setVisibility(View.VISIBLE);
							newsListController.getNewsListById(page + "", offset + "",
									channelId+"");
					}
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				Logger.e("==", "look the data  in this scroll  first:"
						+ firstVisibleItem + "-- visible:" + visibleItemCount
						+ "-- total:" + totalItemCount);
				Log.d("TAG",
						"newsList.getChildCount():" + newsList.getChildCount());
				// Needs at least two children; a top of -1 or more still counts as resting at the
				// top, and the result is stored on the application object.
				if (newsList.getChildCount() > 1) {
					Log.d("TAG",
							"newsList.getChildAt(0).getTop()::"
									+ newsList.getChildAt(0).getTop());
					if (firstVisibleItem == 0
							&& newsList.getChildAt(0).getTop() >= -1) {
						HiveViewCNRApplication.getInstances()
								.setFirstVisibleItem(true);
					} else {
						HiveViewCNRApplication.getInstances()
								.setFirstVisibleItem(false);
					}
				}

				// True when the last visible row is the last row, e.g. first 15 plus 5 visible
				// equals 20, and also when the whole list fits on screen.
				if (firstVisibleItem + visibleItemCount == totalItemCount) {
					Logger.e("==", "if this display means is scroll to bottom");
					isBottom = true;
				} else {
					isBottom = false;
				}
			}
		});
	}

	private void initView() {

	}

	public void initData() {
		Logger.e("==", " other fragment  is setdataing");
		adapter = new NewsListAdapter(newsData, getActivity());
		newsList.setAdapter(adapter);
		// Requires arguments carrying channelId and url.
		channelId = getArguments().getInt("channelId");
		url = getArguments().getString("url");
		// Must come before any page request, because loadDone calls extendNewsCon.
		getExtendNews();
		newsListController = new NetWorkController(getActivity(),
				new NetWorkController.NetWorkCallBack() {
					@Override
					public void respCode(String code) {
						// For "N00022" and "N00023" alike, a toast is shown and the channel's
						// ChannelItem row is deleted from the local database by channelId.
						if ("N00022".equals(code)) {
							Toast.makeText(act,
									"该频道不存在",
									Toast.LENGTH_LONG).show();
							try {
								dbUtils.deleteById(ChannelItem.class,
										channelId);
							} catch (DbException e) {
								e.printStackTrace();
							}
						}

						if ("N00023".equals(code)) {
							Toast.makeText(act, "该频道已下线",
									Toast.LENGTH_LONG).show();
							try {
								dbUtils.deleteById(ChannelItem.class,
										channelId);
							} catch (DbException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public <T> void loadDone(List<T> list) {
						Logger.e("==", "other fragmet list :" + list);
						// Recorded before merging; the next idle-at-bottom check compares it with
						// offset.
						dataLength = ((ArrayList<NewsEntity>) list).size();
						loading.setVisibility(View.INVISIBLE);
						// Not at the bottom: rows already present by equals are skipped and new
						// ones are appended. At the bottom: page 1 clears the list first, and
						// other pages append every row.
						if (!isBottom) {
							for (NewsEntity ne : (ArrayList<NewsEntity>) list) {
								if (!newsData.contains(ne)) {
									Logger.e("11",
											"look is there have new newdata");
									newsData.add(ne);
								}
							}
							adapter.notifyDataSetChanged();
							canRefresh = true;
						} else {
							if (page == 1) {
								newsData.clear();
							}
							
							newsData.addAll((ArrayList<NewsEntity>) list);
							adapter.notifyDataSetChanged();
							// Reset so the next scroll recomputes the bottom state.
							isBottom = false ;
							canRefresh = true;
						}
                      
						
						// Tells the parent NewsFragment, through its static instance, that its
						// refresh has finished.
						if (NewsFragment.mF != null) {
							NewsFragment.mF.refreshComplete();
						}
						// Every page response refetches promotions, so they are reinserted against
						// the grown list.
						extendNewsCon.getExtendNews(channelId + "");

						

					}

					@Override
					public <T> void loadDone(T entity) {

					}

				}, true);
		if (HiveViewCNRApplication.getInstances().isMoreChnNews()) {
			getMoreChnNews();
		} else {
			newsListController.getNewsListById("1", offset + "", channelId+"");
		}
	}

	private void getMoreChnNews() {
		RequestQueue queue = HiveViewCNRApplication.getInstances().getQueue();
		Logger.e("11", "look the more news url :" + url);
		StringRequest request = new StringRequest(url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						loading.setVisibility(View.INVISIBLE);

						Logger.e("==", "look the morechnnews response :"
								+ response);
						Gson gson = new Gson();
						try {
							// Volley's StringRequest decodes as ISO-8859-1 when no charset is
							// given; this recovers the raw bytes and reads them as UTF-8.
							response = new String(response.getBytes("ISO8859-1"), "UTF-8");
							JSONArray ja = new JSONArray(response);
							ArrayList<MoreChnNewsEntity> list = new ArrayList<MoreChnNewsEntity>();
							for (int i = 0; i < ja.length(); i++) {
								list.add(gson.fromJson(ja.get(i).toString(),
										MoreChnNewsEntity.class));
								// Replaces newsList's adapter, so in this mode the list shows
								// MoreChnNewsEntity items instead of newsData.
								newsList.setAdapter(new MoreChnNewsAdapter(list,
										act));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						loading.setVisibility(View.INVISIBLE);
						Toast.makeText(act, "网络请求失败",
								Toast.LENGTH_LONG).show();
					}
				});
		queue.add(request);
	}

	private void getExtendNews() {
		extendNewsCon = new NetWorkController(act,
				new NetWorkController.NetWorkCallBack() {
					@Override
					public void respCode(String code) {

					}

					@Override
					public <T> void loadDone(List<T> list) {
						// On the second and later responses, the previous promoted items are
						// removed from newsData by equality before the new ones go in.
						if (extendNewsData != null) {
							boolean f = newsData.removeAll(newsDataAddextends);
							Log.e("jf", f + "推广新闻:"
									+ newsDataAddextends.toString());
							extendNewsData.clear();
						}
						extendNewsData = (ArrayList<ExtendNewsEntity>) list;
						newsDataAddextends.clear();
						Logger.e("jf",
								"look the extends news :"
										+ String.valueOf(extendNewsData));
						if (extendNewsData.size() > 0) {
							// With an empty newsData nothing is inserted and newsDataAddextends
							// stays empty.
							if (newsData.size() != 0) {
								for (int i = 0; i < extendNewsData.size(); i++) {
									// sort is the insertion index. It must parse as a non-negative
									// int; values past the list size place the item at the end. With 20 items
									// and sort "3", the item becomes index 3 and the old index-3
									// item moves to 4. Earlier insertions shift the targets of
									// later ones.
									sort = Math.min(Integer.parseInt(
											extendNewsData.get(i).getSort()), newsData.size());
									// Each promotion becomes a NewsEntity carrying its poster,
									// type, title and html_url as the extend URL, and is recorded
									// in newsDataAddextends so the next response can remove it.
									newsEntity = new NewsEntity();
									newsEntity.setPoster_url(extendNewsData
											.get(i).getPoster_url());
									newsEntity.setNews_type(extendNewsData
											.get(i).getNews_type());
									newsEntity.setTitle(extendNewsData.get(i)
											.getTitle());
									newsEntity.setExtend_url(extendNewsData
											.get(i).getHtml_url());
									newsData.add(sort, newsEntity);
									newsDataAddextends.add(newsEntity);
								}
								adapter.notifyDataSetChanged();
							}
						}
					}

					@Override
					public <T> void loadDone(T entity) {

					}
				}, true);

	}

}
