package news.cnr.cn.fragment.news.content;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import news.cnr.cn.HiveViewCNRApplication;
import news.cnr.cn.R;
import news.cnr.cn.fragment.CNRBaseFragment;

/**
 * 扩展新闻: the web page at the extend URL that the news list stored in the application.
 */
public class ExtendNewsFragment extends CNRBaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_news_content_extend, container, false);
		WebView web = (WebView) rootView.findViewById(R.id.fragment_news_content_extend_web);
		web.getSettings().setJavaScriptEnabled(true);
		// Links open inside this page rather than in a browser.
		web.setWebViewClient(new WebViewClient());
		web.loadUrl(HiveViewCNRApplication.getInstances().getExtend_url());
		return rootView;
	}
}
