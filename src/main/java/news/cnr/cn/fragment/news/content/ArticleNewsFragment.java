/*
 * Shows an article news. When its view is created, it reads the detail that NewsContentActivity
 * holds and fills in the title, the formatted time, the source and an HTML body in a WebView. It
 * keeps no state of its own, so that detail must be in place before the fragment creates its view.
 */
package news.cnr.cn.fragment.news.content;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import news.cnr.cn.R;
import news.cnr.cn.activity.NewsContentActivity;
import news.cnr.cn.entity.NewsDetailEntity;
import news.cnr.cn.fragment.CNRBaseFragment;
import news.cnr.cn.utils.StringUtils;

/**
 * 文章新闻详情: title, time, source and the HTML body of the detail held by NewsContentActivity.
 */
public class ArticleNewsFragment extends CNRBaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_news_content_article, container, false);
		NewsDetailEntity nde = NewsContentActivity.getNewsDetailEntity();
		((TextView) rootView.findViewById(R.id.fragment_news_content_article_title)).setText(nde.getTitle());
		// The time line is skipped when create_time is null or empty; otherwise the value must be
		// a decimal millisecond count, or Long.parseLong throws.
		if (!TextUtils.isEmpty(nde.getCreate_time())) {
			((TextView) rootView.findViewById(R.id.fragment_news_content_article_time))
					.setText(StringUtils.getChatTime(Long.parseLong(nde.getCreate_time())));
		}
		((TextView) rootView.findViewById(R.id.fragment_news_content_article_source)).setText("来源: " + nde.getNews_source());
		WebView web = (WebView) rootView.findViewById(R.id.fragment_news_content_article_web);
		// Pictures in the body are kept within the screen width.
		web.loadDataWithBaseURL(null, "<style>img{max-width:100%;height:auto}</style>" + nde.getContent(),
				"text/html", "utf-8", null);
		return rootView;
	}
}
