/*
 * Renders one news entry inside a row inflated from item_newslist. initView finds the views once
 * and scales their sizes and margins through resolution. setExtendInfo fills a banner style with a
 * large poster and a type icon. setInfo fills the standard style, choosing between a thumbnail
 * beside the title, a full-width title, or a strip of three images when the news type is "1".
 * Images load through bitmapUtils with config, and both setters need an Activity context because
 * the screen width is read through it.
 */
package news.cnr.cn.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import news.cnr.cn.R;
import news.cnr.cn.entity.NewsEntity;
import news.cnr.cn.utils.DisplayUtils;
import news.cnr.cn.utils.StringUtils;

public class NewsListItemWidget extends BaseWidget {

	/** 根布局 */
	private RelativeLayout rootView;
	/** 前置图标 */
	private ImageView preIcon;
	/** 附加图片 */
	private ImageView newsExtend;
	/** 标题 */
	private TextView title;
	/** 图片 */
	private ImageView newsPic;
	/** 三张图片 */
	private ImageView newsPic1, newsPic2, newsPic3;
	/** 时间+来源 */
	private TextView comments;
	/** 三张图片的线性布局 */
	private LinearLayout imgLl;

	public NewsListItemWidget(Context context) {
		super(context);
		initView();
	}

	public NewsListItemWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public NewsListItemWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	/** 初始化界面 */
	public void initView() {
		// 获取根布局
		rootView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(
				R.layout.item_newslist, null);
		addView(rootView);
		
		// 前置图标
		preIcon = (ImageView) rootView
				.findViewById(R.id.imageView_newsitem_preIcon);
		RelativeLayout.LayoutParams preIconP = (RelativeLayout.LayoutParams) preIcon
				.getLayoutParams();
		preIconP.topMargin = resolution.px2dp2px(26, false);
		preIconP.leftMargin = resolution.px2dp2px(10, true);
		
		// 标题
		title = (TextView) rootView.findViewById(R.id.textView_newsitem_title);
		RelativeLayout.LayoutParams titleP = (RelativeLayout.LayoutParams) title.getLayoutParams();
		titleP.topMargin = resolution.px2dp2px(10, false);
		titleP.leftMargin = resolution.px2dp2px(25, true);
		titleP.bottomMargin = resolution.px2dp2px(5, false);
		// The text size is scaled through resolution.px2sp2px before use.
		title.setTextSize(resolution.px2sp2px(34));
		title.setTextColor(Color.parseColor("#121212"));
		
		// 图片
		newsPic = (ImageView) rootView
				.findViewById(R.id.imageView_newsitem_pic);
		RelativeLayout.LayoutParams newsPicP = (RelativeLayout.LayoutParams) newsPic.getLayoutParams();
		newsPicP.width = resolution.px2dp2px(174, true);
		newsPicP.height = resolution.px2dp2px(112, false);
		newsPicP.rightMargin = resolution.px2dp2px(25, true);
		newsPicP.bottomMargin = resolution.px2dp2px(25, false);
		newsPicP.topMargin = resolution.px2dp2px(10, false);

		// 三张图片
		imgLl = (LinearLayout) rootView
				.findViewById(R.id.imageView_newsitem_rl);
		newsPic1 = (ImageView) rootView
				.findViewById(R.id.imageView_newsitem_pic1);
		// Only the first image gets a left margin, so the three images have scaled 20-unit gaps
		// between them and at both ends.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) newsPic1
				.getLayoutParams();
		params.height = resolution.px2dp2px(122, false);
		params.leftMargin = resolution.px2dp2px(20, true);
		params.rightMargin = resolution.px2dp2px(20, true);
		params.bottomMargin = resolution.px2dp2px(25, false);
		
		newsPic2 = (ImageView) rootView
				.findViewById(R.id.imageView_newsitem_pic2);
		LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) newsPic2
				.getLayoutParams();
		params1.height = resolution.px2dp2px(122, false);
		params1.rightMargin = resolution.px2dp2px(20, true);
		params1.bottomMargin = resolution.px2dp2px(25, false);

		newsPic3 = (ImageView) rootView
				.findViewById(R.id.imageView_newsitem_pic3);
		LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) newsPic3
				.getLayoutParams();
		params2.height = resolution.px2dp2px(122, false);
		params2.rightMargin = resolution.px2dp2px(20, true);
		params2.bottomMargin = resolution.px2dp2px(25, false);
		
		// 时间+来源
		comments = (TextView) rootView
				.findViewById(R.id.textView_newsitem_comment);
		comments.setTextSize(resolution.px2sp2px(24));

		// 找到展开图片
		newsExtend = (ImageView) findViewById(R.id.imageView_newsitem_extend);
		RelativeLayout.LayoutParams extendP = (RelativeLayout.LayoutParams) newsExtend.getLayoutParams();
		// The banner image height is fixed at a scaled 300, while its width comes from the layout.
		extendP.height = resolution.px2dp2px(300, false);
		extendP.rightMargin = resolution.px2dp2px(10, true);
		extendP.bottomMargin = resolution.px2dp2px(25, false);
	}

	/** 设置展开样式的内容 */
	public void setExtendInfo(NewsEntity ne) {
		// Banner style: the type icon and poster are shown, the comment line and thumbnail are
		// hidden, and the title may use the full screen width.
		preIcon.setVisibility(View.VISIBLE);
		comments.setVisibility(View.GONE);
		title.setMaxWidth(DisplayUtils.getScreenWidth((Activity) getContext()));
		// 显示展开图
		newsExtend.setVisibility(View.VISIBLE);
		newsPic.setVisibility(View.GONE);
		title.setText(ne.getTitle());
		
		// 根据新闻类型设置前置图标
		if ("100".equals(ne.getNews_type())) {
			preIcon.setImageResource(R.drawable.new_type_tui);
		} else if ("101".equals(ne.getNews_type())) {
			preIcon.setImageResource(R.drawable.news_type_zhuan);
		}
		// 请求图片
		bitmapUtils.display(newsExtend, ne.getPoster_url(), config);
	}

	/** 设置新闻条目内容 */
	public void setInfo(NewsEntity ne) {
		// Every optional view is hidden first, so the branches below alone decide what is shown.
		comments.setVisibility(View.VISIBLE);
		newsExtend.setVisibility(View.GONE);
		newsPic.setVisibility(View.GONE);
		preIcon.setVisibility(View.GONE);
		imgLl.setVisibility(View.GONE);
		title.setText(ne.getTitle());
		RelativeLayout.LayoutParams pa = (RelativeLayout.LayoutParams) comments
				.getLayoutParams();
		pa.bottomMargin = resolution.px2dp2px(20, false);
		pa.topMargin = resolution.px2dp2px(10, false);
		// A null or empty poster URL selects the text-only layout.
		if (ne.getPoster_url() != null && !"".equals(ne.getPoster_url())) {
			newsPic.setVisibility(View.VISIBLE);
			// 如果有图片的话， 设置标题最多显示2/3宽度
			title.setMaxWidth((DisplayUtils.getScreenWidth((Activity) getContext()) / 3) * 2);
			pa.addRule(RelativeLayout.ALIGN_LEFT, R.id.textView_newsitem_title);
			bitmapUtils.display(newsPic, ne.getPoster_url(), config);
		} else {
			newsPic.setVisibility(View.GONE);
			// 没有图片的话就是屏幕的宽度了
			title.setMaxWidth(DisplayUtils.getScreenWidth((Activity) getContext()));
			setRightMargin(title);
			// Without a thumbnail, the comment line is placed below the title; ALIGN_LEFT is added
			// in both branches.
			pa.addRule(RelativeLayout.BELOW, R.id.textView_newsitem_title);
			pa.addRule(RelativeLayout.ALIGN_LEFT, R.id.textView_newsitem_title);
		}
		String news_resource = ne.getNews_source();
		long docpub_time = 0;
		// A null or empty time becomes 0 before formatting. A non-numeric string makes
		// Long.parseLong throw NumberFormatException, which this method does not catch.
		if (!TextUtils.isEmpty(ne.getDocpub_time())) {
			docpub_time = Long.parseLong(ne.getDocpub_time());
		}
		comments.setText(StringUtils.getDateTimeWithPoint(docpub_time));
		if (news_resource == null || news_resource.equals("")) {
			news_resource = "";
		} else {
			// Two ideographic spaces (U+3000) separate the date from the source label. When there
			// is no source, an empty string is appended instead.
			news_resource = "\u3000\u3000来源:" + news_resource;
		}
		comments.append(news_resource);
		// Type "1" overrides the layout chosen above: the three-image strip replaces the thumbnail
		// and comment line, and the title gets the full width again. Every other type, including
		// "0", keeps the earlier layout.
		if (!"0".equals(ne.getNews_type())) {
			if ("1".equals(ne.getNews_type())) {
				imgLl.setVisibility(View.VISIBLE);
				newsPic.setVisibility(View.GONE);
				comments.setVisibility(View.GONE);
				title.setMaxWidth(DisplayUtils
						.getScreenWidth((Activity) getContext()));
				setRightMargin(title);
				// The first strip image reuses the main poster URL; the second and third use
				// poster_url2 and poster_url3.
				bitmapUtils.display(newsPic1, ne.getPoster_url(), config);
				bitmapUtils.display(newsPic2, ne.getPoster_url2(), config);
				bitmapUtils.display(newsPic3, ne.getPoster_url3(), config);
			}
		}
	}

	/** 设置标题右边距 */
	private void setRightMargin(View title) {
		((RelativeLayout.LayoutParams) title.getLayoutParams()).rightMargin = resolution.px2dp2px(25, true);
	}

}
