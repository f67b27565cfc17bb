/*
 * Base RelativeLayout for the app's widgets: each constructor runs init. A subclass that calls
 * super first therefore already has the inflater, the application, the shared image loader, the
 * resolution helper and the placeholder display settings. Each instance also creates two Umeng
 * social service handles.
 */
package news.cnr.cn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import news.cnr.cn.HiveViewCNRApplication;
import news.cnr.cn.R;
import news.cnr.cn.utils.ResolutionUtil;

/**
 * 控件基类，控件早此基础上派生新的的控件
 * 
 */
public class BaseWidget extends RelativeLayout{
	protected LayoutInflater mInflater;
	protected HiveViewCNRApplication app;
	protected BitmapUtils bitmapUtils;
	protected ResolutionUtil  resolution;
	public BitmapDisplayConfig config;

	/**
	 * Field initializers run before the constructor body, so each widget requests both handles
	 * when it is constructed.
	 */
	public UMSocialService umShareService = UMServiceFactory.getUMSocialService("com.umeng.share");
	public UMSocialService umLoginService = UMServiceFactory.getUMSocialService("com.umeng.login");

	public BaseWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public BaseWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BaseWidget(Context context) {
		super(context);
		init();
	}

	private void init() {
		mInflater = LayoutInflater.from(getContext());
		app = HiveViewCNRApplication.getInstances();
		bitmapUtils = app.getBitmapUtils();//初始化加载图片工具
		// Built per widget from its own context, unlike the image loader, which is taken from the
		// application.
		resolution = new ResolutionUtil(getContext());//dpi转换工具为当前activity服务的
		config= new BitmapDisplayConfig();
		// The same background drawable is shown while loading and after a failed load.
		config.setLoadingDrawable(getContext().getResources().getDrawable(R.drawable.cnr_background));
		config.setLoadFailedDrawable(getContext().getResources().getDrawable(R.drawable.cnr_background));
	}
	public void getToast(String str){
		Toast.makeText(getContext(), str, Toast.LENGTH_SHORT).show();
	}
}
