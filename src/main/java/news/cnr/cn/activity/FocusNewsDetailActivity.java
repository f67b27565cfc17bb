/*
 * Shows a picture-story news item. onCreate reads the news id from the intent extras, sets up the
 * views and asks NetWorkController for the detail. The single-entity callback fills the title,
 * time and source, builds one MiddlePicFragment per FocusInfo for the pager, and hands the id and
 * entity to the title and comment widgets. The pager's page-change listener and inidViewpagerData
 * both read the shared list field, so page changes only work after the response has set it. The
 * application-wide comment type is switched to 3 while this screen lives and restored in
 * onDestroy.
 */
package news.cnr.cn.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import news.cnr.cn.HiveViewCNRApplication;
import news.cnr.cn.R;
import news.cnr.cn.adapter.MyFragmentPagerAdapter;
import news.cnr.cn.entity.FocusInfo;
import news.cnr.cn.entity.FocusNewsDetailEntity;
import news.cnr.cn.fragment.news.MiddlePicFragment;
import news.cnr.cn.pagetransformer.ZoomOutTransfomer;
import news.cnr.cn.servers.NetWorkController;
import news.cnr.cn.utils.StringUtils;
import news.cnr.cn.utils.ThirdPartyUtils;
import news.cnr.cn.widget.CNRCommentWidget;
import news.cnr.cn.widget.CNRContentTitleWidget;
import news.cnr.cn.widget.MyViewPager;

/**
 * ClassName:FocusNewsDetailActivity <br/>
 * Function: 焦点新闻详细之图说新闻界面. <br/>
 * 
 */
public class FocusNewsDetailActivity extends BaseActivity {

	
	private FocusNewsDetailEntity focusEntity;
	
	/**
	 * Read from the "newsId" extra in onCreate; it is both the request key and the id given to
	 * both widgets.
	 */
	private int focusNewsId=0;
	
	private CNRContentTitleWidget contentWidget;
	private MyViewPager viewPager;
	/**
	 * Pictures of the loaded item; null until loadDone runs, and indexed by pager position in
	 * onPageSelected.
	 */
	private List<FocusInfo> list;
	
	private TextView countTv;
	private TextView titleTv;
	private TextView timeAndsourceTv;
	private TextView contentTv;
	/**
	 * One fragment per picture, filled once in inidViewpagerData and passed to the pager adapter.
	 */
	private List<MiddlePicFragment> fraList = new ArrayList<MiddlePicFragment>();
	private NetWorkController mController;
	
	private CNRCommentWidget commentWidget;
	
	/**
	 * Comment type the application held before this screen set its own, kept so onDestroy can put
	 * it back.
	 */
	private int commentType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_focus_news_detail);
		ThirdPartyUtils.configQQPlatform(this);//配置QQ
		ThirdPartyUtils.configWeiXinPlatform(this);//配置微信
		// Save the current type before it is overwritten on the next line.
		commentType= HiveViewCNRApplication.getInstances().getCommentType();
		HiveViewCNRApplication.getInstances().setCommentType(3);
		
		// getExtras() must be non-null here; if the "newsId" key is missing, Bundle's getInt
		// default of 0 is used.
		focusNewsId=getIntent().getExtras().getInt("newsId");
		Log.d("TAG", "focus news ID::"+focusNewsId);
		initview();
		// Views must be found before the request starts, because the callback writes into them.
		getController();
	}
	
	/**
	 * initview:初始化控件. <br/>
	 * 
	 */
	private void initview() {
		contentWidget = (CNRContentTitleWidget) this.findViewById(R.id.focus_cNRContentTitleWidget);
		contentWidget.setRlBlcak();
		contentWidget.setType("1");
		commentWidget=(CNRCommentWidget)findViewById(R.id.focus_cnrcommentwidget);
		commentWidget.refreshCommentType();
		
		countTv=(TextView) findViewById(R.id.focus_count);
		
		RelativeLayout.LayoutParams params1=(RelativeLayout.LayoutParams) countTv.getLayoutParams();
		params1.leftMargin=resUtil.px2dp2px(38,true);
		params1.rightMargin=resUtil.px2dp2px(38,true);
		
		titleTv=(TextView) findViewById(R.id.focus_title);
		RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) titleTv.getLayoutParams();
		params.leftMargin=resUtil.px2dp2px(38,true);
		params.topMargin=resUtil.px2dp2px(46, false);
		params.rightMargin=resUtil.px2dp2px(38, true);
		params.bottomMargin=resUtil.px2dp2px(18,false);
		titleTv.setTextSize(resUtil.px2sp2px(40));
		
		timeAndsourceTv=(TextView) findViewById(R.id.focus_timeAndresource);
		RelativeLayout.LayoutParams params2=(RelativeLayout.LayoutParams) timeAndsourceTv.getLayoutParams();
		timeAndsourceTv.setTextSize(resUtil.px2sp2px(22));
		params2.leftMargin=resUtil.px2dp2px(45,true);
		params2.rightMargin=resUtil.px2dp2px(30,true);
		
		contentTv=(TextView) findViewById(R.id.focus_content);
		contentTv.setPadding(resUtil.px2dp2px(20,true), 0, resUtil.px2dp2px(20,true), 0);
		contentTv.setLineSpacing(resUtil.px2dp2px(14,true), 1);
		
		ScrollView sview=(ScrollView) findViewById(R.id.focus_content__ScrollView);
		 RelativeLayout.LayoutParams params3=(RelativeLayout.LayoutParams) sview.getLayoutParams();
		params3.leftMargin=resUtil.px2dp2px(38,true);
		params3.rightMargin=resUtil.px2dp2px(38,true);
		params3.height=resUtil.px2dp2px(200,true);
		
		viewPager=(MyViewPager) findViewById(R.id.focus_viewpager);
		viewPager.setPageTransformer(true, new ZoomOutTransfomer());
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageSelected(int arg0) {
				// Position arg0 is zero-based, so the counter shows arg0+1; for example, the third
				// of five pictures is position 2 and shows "3/5". The title widget's URL follows
				// the visible image.
				contentTv.setText(list.get(arg0).getContent());
				countTv.setText((arg0+1)+"/"+list.size());
				contentWidget.setUrl(list.get(arg0).getImgUrl());
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	}

	/**
	 * getController:(获取数据). <br/>
	 * 
	 */
	private void getController() {
		mController=new NetWorkController(FocusNewsDetailActivity.this, new NetWorkController.NetWorkCallBack() {

			@Override
			public <T> void loadDone(T entity) {
				// The cast assumes the controller delivers a FocusNewsDetailEntity for this
				// request.
				focusEntity=(FocusNewsDetailEntity) entity;
				list = focusEntity.getList();
				setTitleAndTimeSource();
				// With an empty list the pager gets no adapter and the counter and content text
				// stay unset, but the title, time and both widgets are still filled.
				if (list.size()>0) {
					inidViewpagerData();
				}
				contentWidget.setNewsId(focusNewsId);
				contentWidget.setInfo(focusEntity);
				setCommentTitleAndId();
			}
			
			@Override
			public <T> void loadDone(List<T> list) {
			}
			
			@Override
			public void respCode(String code) {
			}
		}, true);
		mController.getFocusNewsDetailById(focusNewsId);
	}

	/**
	 * setTitleAndTimeSource:(设置标题栏来源时间等). <br/>
	 * 
	 */
	private void setTitleAndTimeSource() {
		titleTv.setText(focusEntity.getTitle());
		String time=StringUtils.getChatTime(focusEntity.getDocpubTime());
		// Two full-width spaces separate the source label from the time text.
		String resource="　　来源："+focusEntity.getSource();
		timeAndsourceTv.setText(time+resource);
	}
	
	/**
	 * inidViewpagerData:初始化pager. <br/>
	 * 
	 */
	private void inidViewpagerData() {
		contentTv.setText(list.get(0).getContent());
		// ViewPager does not report its initial page through onPageSelected, so the first
		// picture's text, counter and URL are set here directly, in the same "n/total" format.
		countTv.setText("1"+"/"+list.size());
		
		int length=list.size();
		for (int i = 0; i < length; i++) {
			MiddlePicFragment fragment=new MiddlePicFragment();
			Bundle bundle=new Bundle();
			// Each fragment receives only its image URL, under the "imgurl" key.
			bundle.putString("imgurl", list.get(i).getImgUrl());
			fragment.setArguments(bundle);
			fraList.add(fragment);
		}
		viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fraList));
		contentWidget.setUrl(list.get(0).getImgUrl());
	}
	
	/**
	 * setCommentTitleAndId:(存储评论标题和ID). <br/>
	 * 
	 */
	private void setCommentTitleAndId() {
		commentWidget.setNewsTitle(focusEntity.getTitle(), "");
		commentWidget.setId(focusNewsId);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Puts back the comment type saved in onCreate.
		HiveViewCNRApplication.getInstances().setCommentType(commentType);
	}
}
