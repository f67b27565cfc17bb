/*
 * Builds the title bar shown over a news article: a back button that finishes the hosting
 * Activity, and a more button that opens a popup menu for collecting, commenting, sharing and
 * saving a picture. Callers first pass a NewsDetailEntity or FocusNewsDetailEntity to setInfo,
 * which records the news type, id and title that every menu action later reads, and asks the
 * server whether the item is already collected. The flag field ties these together: setInfo, the
 * detail callback and volleyMethod write it, and getPopupMenu reads it to mark the collect entry
 * as done. The picture entry shows only after setType("1"), and it downloads only after setUrl
 * gets a non-empty address.
 */
package news.cnr.cn.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import news.cnr.cn.HiveViewCNRApplication;
import news.cnr.cn.R;
import news.cnr.cn.activity.NewsCommentActivity;
import news.cnr.cn.entity.FocusNewsDetailEntity;
import news.cnr.cn.entity.NewsDetailEntity;
import news.cnr.cn.servers.NetWorkController;
import news.cnr.cn.utils.DownLoadPicTask;
import news.cnr.cn.utils.IntentUtil;
import news.cnr.cn.utils.SharedPreferencesUtil;
import news.cnr.cn.utils.ThirdPartyUtils;

public class CNRContentTitleWidget extends BaseWidget implements View.OnClickListener,PopupMenu.OnMenuItemClickListener{
	private View rootView;
	private ImageView more;
	private ImageView back;
	private TextView ask;
	private RelativeLayout rl;
	private int newsId;
	private String push_id;
	private String title;
	private String url;
	private Context ctx;
	/**
	 * Either "NormalNews" or "FocusNews", depending on which setInfo overload ran; it is null
	 * before that, so the share entry matches neither branch and does nothing until setInfo is
	 * called.
	 */
	private String newsType; 
	/**
	 * Only the value "1" makes the save-picture entry visible; the empty default keeps it hidden.
	 */
	private String type="";
	/**
	 * Both stay -1 unless the focus-news setInfo copies the entity's isShare and isComment; only a
	 * value of 1 allows sharing or commenting on focus news.
	 */
	private int isCanShare = -1;
	private int isCanComment = -1;
	
	public void setType(String type) {
		this.type = type;
	}

	public CNRContentTitleWidget(Context context) {
		super(context);
		this.ctx=context;
		initView();
	}

	public CNRContentTitleWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.ctx=context;
		initView();
	}

	public CNRContentTitleWidget(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.ctx=context;
		initView();
	}
	private void initView(){
		rootView = LayoutInflater.from(getContext()).inflate(R.layout.widget_news_content_title, null);
		addView(rootView);
		ask = (TextView) rootView.findViewById(R.id.textView_news_content_ask);
		RelativeLayout.LayoutParams askP = (RelativeLayout.LayoutParams)ask.getLayoutParams();
		// Margin and text size are computed by the resolution helper inherited from BaseWidget
		// rather than set as raw pixel values.
		askP.rightMargin = resolution.px2dp2px(44, true);
		ask.setTextColor(Color.WHITE);
		ask.setTextSize(resolution.px2sp2px(30));
		back = (ImageView)rootView.findViewById(R.id.imageView_news_content_back);
		more = (ImageView)rootView.findViewById(R.id.imageView_news_content_more);
		rl=(RelativeLayout) rootView.findViewById(R.id.new_content_rl);
		
		
		ask.setOnClickListener(this);
		back.setOnClickListener(this);
		more.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The context must be an Activity; the cast fails for any other context.
		case R.id.imageView_news_content_back:
			((Activity)getContext()).finish();
			
			break;
		case R.id.imageView_news_content_more:
			getPopupMenu();
			break;
		default:
			break;
		}
	
	}
	
	/**
	 * 更多
	 */
	private void getPopupMenu(){
		// A new menu is built on every tap, so the collect and picture entries reflect flag and
		// type as they stand at that moment.
		PopupMenu popm = new PopupMenu(getContext(), more);
		popm.getMenuInflater().inflate(R.menu.popupmenu_more, popm.getMenu());
		popm.setOnMenuItemClickListener(this);
		MenuItem collectionItem = popm.getMenu().findItem(R.id.popup_one);
		MenuItem picItem = popm.getMenu().findItem(R.id.popup_save_pic);
		// flag becomes "1" once the server reports the item as collected, through getFlag or a
		// collect request, so the entry is relabeled and disabled and cannot send another collect
		// request.
		if("1".equals(flag)){
			collectionItem.setTitle("已收藏");
			collectionItem.setEnabled(false);
		}
		picItem.setVisible(false);
		if(type.equals("1")){
			picItem.setVisible(true);
		}
		popm.show();
	}
	/**
	 * 下载图片的URL
	 * @param url
	 */
	public void setUrl(String url){
		this.url=url;
	}
	
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.popup_one:
			// Collecting needs a logged-in user; otherwise a toast is shown and the login screen
			// is opened with the arguments 4, 4.
			if(SharedPreferencesUtil.getLogininfo(getContext())){
				volleyMethod(newsId);
			}else{
				Toast.makeText(getContext(), "没有登陆，请先登录！", Toast.LENGTH_SHORT).show();
				IntentUtil.thisToLoginActivity(getContext(), 4, 4);
			}
			break;
		case R.id.popup_comment:
			// Focus news opens comments only when isComment was 1.
			if("FocusNews".equals(newsType) && this.isCanComment != 1){
				Toast.makeText(getContext(), "该新闻不可评论", Toast.LENGTH_SHORT).show();
				break;
			}
			// Normal news, and focus news with isCanComment equal to 1, reach the comment screen
			// with id, push id and title; push_id is only set by the normal-news setInfo, so for
			// focus news it is whatever an earlier normal-news call left, or null.
			Intent intent = new Intent(getContext(), NewsCommentActivity.class);
			intent.putExtra("newsId", newsId);                   
			intent.putExtra("pushId", push_id);
			intent.putExtra("newsTitle", title);
			getContext().startActivity(intent);
			
			break;
		case R.id.popup_shared:
			
			Log.d("TAG","newsType::"+newsType);
			// Focus and normal news use different share link templates, each filled with newsId;
			// focus news also needs isCanShare to be 1.
			if("FocusNews".equals(newsType)){
				if(this.isCanShare == 1){
					Log.d("TAG", "newsType IS FocusNews? " + newsType);
					ThirdPartyUtils.configShare((Activity)getContext(),title, String.format("http://report.newsportal.example/zhubojiaodt/jdt_%s.html", newsId),
							umShareService);
					ThirdPartyUtils.openSharePlatform(umShareService,(Activity)getContext());
					Log.e("==", "share url::"+String.format("http://report.newsportal.example/zhubojiaodt/jdt_%s.html", newsId));
				}else{
					Toast.makeText(app, "该新闻不可分享", Toast.LENGTH_SHORT).show();
				}
			}
			
			
			
			if("NormalNews".equals(newsType)){
			
				ThirdPartyUtils.configShare((Activity)getContext(),title, String.format("http://report.newsportal.example/zy_%s.html", newsId),
						umShareService);
				ThirdPartyUtils.openSharePlatform(umShareService,(Activity)getContext());
				Log.e("==", "share url::"+String.format("http://report.newsportal.example/zy_%s.html", newsId));
				
			}
			break;
		case R.id.popup_save_pic:
			// Nothing is downloaded when setUrl was never called or received an empty string.
			if(!TextUtils.isEmpty(url)){
				new DownLoadPicTask(getContext()).execute(url);
			}
			break;
		default:
			break;
		}
		return false;
	}
	
	/**
	 * Sends the collect request; the callback sets flag to "1" for both N00000 and N00017, so
	 * later popups show the item as collected, while any other code only shows a failure toast and
	 * leaves flag unchanged.
	 */
	private void volleyMethod(int newsId){
		NetWorkController mController=new NetWorkController(getContext(), 
				new NetWorkController.NetWorkCallBack() {

			@Override
			public void respCode(String code) {
				if (code.equals("N00000")) {
					flag = "1";
					Toast.makeText(getContext(), "收藏成功", Toast.LENGTH_SHORT).show();
				}else if(code.equals("N00017")){
					flag = "1";
					Toast.makeText(getContext(), "已收藏过", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(getContext(), "收藏失败！", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public <T> void loadDone(T entity) {
			}
			@Override
			public <T> void loadDone(List<T> list) {
			}
		}, false);
		int commentype = HiveViewCNRApplication.getInstances().getCommentType();
		Log.e("TAG", "commenttype:"+commentype);
		// The application-wide comment type picks the endpoint: 3 sends the focus-news collect
		// call, and every other value sends the normal one, regardless of newsType.
		if(commentype==3){
			mController.collectfoucsNews(newsId);
		}else{
			mController.collectNews(newsId);
		}
		
	}

	public void setNewsId(int newsId) {
		this.newsId = newsId;
	}
	/**
	 * Collected marker: "1" means the server reports the item as collected; empty means not known
	 * to be collected.
	 */
	private String flag = "";
	/**
	 * Must run before the menu is used: it sets newsType to normal, copies id, title and push id,
	 * then queries the collected state.
	 */
	public void setInfo(NewsDetailEntity nde){
		this.newsType = "NormalNews";
		this.newsId = nde.getId();
		this.title = nde.getTitle();
		this.push_id=nde.getPush_id();
		this.flag = getFlag(newsId, true);
	}
	public void setInfo(FocusNewsDetailEntity entity){
		this.newsType = "FocusNews";
		this.newsId = entity.getFocusNewsId();
		this.title = entity.getTitle();
		this.flag = getFlag(newsId, false);
		this.isCanComment = entity.getIsComment();
		this.isCanShare = entity.getIsShare();
	}
	/**
	 * 查询是否收藏过，1为已收藏
	 * @return
	 */
	private String getFlag(int newsId, final boolean isNormalNews){
		// Cleared first so a value from a previous article does not carry over; the callback
		// writes the field directly when the detail entity arrives, and a failed cast is only
		// logged.
		flag = "";
		NetWorkController controller = new NetWorkController(ctx, new NetWorkController.NetWorkCallBack() {
			
			@Override
			public void respCode(String code) {
			}
			
			@Override
			public <T> void loadDone(T entity) {
				try {
					flag =isNormalNews? ((NewsDetailEntity) entity).getFlag(): ((FocusNewsDetailEntity) entity).getFlag();
					Log.e("TAG", "FLAG = "+flag);
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("TAG", "FLAG catch = "+flag);
				}
			}

			@Override
			public <T> void loadDone(List<T> list) {
			}
		}, false);
		// Normal news is queried by the id as a string, focus news by the int id.
		if(isNormalNews){
			controller.getNewsDetailById(newsId+"");
		}else{
			controller.getFocusNewsDetailById(newsId);
		}
		
		return flag;
	}
	/**
	 * 收藏 按钮
	 */
	public void collectionnews(){
		volleyMethod(newsId);
	}
	/**
	 * Hides the more button, so the popup menu and all of its actions can no longer be opened from
	 * this bar.
	 */
	public void setMoreVisiable(){
		more.setVisibility(View.GONE);
	}
	public void setRlBlcak(){
		rl.setBackgroundColor(Color.parseColor("#121212"));
	}
}
