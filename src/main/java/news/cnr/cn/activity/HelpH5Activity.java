/*
 * Shows a help page in a WebView, with a back image that closes the screen. The URL depends on the
 * intent: when "comfrom" is "userhelpfragment", the "position" extra indexes the userhelpurl
 * string array, with a fixed page as fallback when it is absent. Any other caller gets a second
 * fixed page.
 */
package news.cnr.cn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import news.cnr.cn.R;

/**
 * ClassName:HelpH5Activity <br/>
 * Function: 帮助页面，加载网页. <br/>
 * 
 */
public class HelpH5Activity extends BaseActivity {

	private ImageView back;
	
	private WebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_h5);

		// The loading dialog is created before the WebView starts loading; the progress callback
		// set in initview dismisses it.
		getDialog("加载");
		
		initview();
		Intent intent = this.getIntent();
		String string = intent.getStringExtra("comfrom");
		if (!TextUtils.isEmpty(string)&&string.equals("userhelpfragment")) {
			String[] url = this.getResources().getStringArray(R.array.userhelpurl);
			int position = intent.getIntExtra("position", -1);
			// The default of -1 marks a missing position; any given position must be within the
			// array's length.
			if (position>-1) {
				webview.loadUrl(url[position]);
			} else {
			webview.loadUrl("http://www.radionews.example");
			}
		} else {
		webview.loadUrl("http://m.radionews.example/gz/20150511/t20150511_518523732.html");
		}
	}

	/**
	 * initview:初始化控件. <br/>
	 * 
	 */
	private void initview() {
		back = (ImageView) this.findViewById(R.id.system_settingactivity_back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HelpH5Activity.this.finish();
			}
		});
		webview = (WebView) this.findViewById(R.id.help_webview);
		webview.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				
					if (dialog != null) {
						// Progress runs from 0 to 100, and the dialog closes once it reaches 88,
						// before the page reports full completion.
						if (newProgress >= 88) {
							dialog.dismiss();
						}
					}
				}
		});
		// 首先设置初始缩放比例
		webview.setInitialScale(100);
		// 获取设置对象
		WebSettings settings = webview.getSettings();
		// 设置为自适应大小
		settings.setLoadWithOverviewMode(true);
		// 自适应
		settings.setUseWideViewPort(true);
	}
}
