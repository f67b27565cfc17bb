/*
 * Builds a title bar with a back button, a camera button and an optional bid button, all handled
 * by one onClick. The camera button and takePicture both start the system camera with a new DCIM
 * file as the output target and remember that file in pic_name, which the hosting Activity reads
 * through returnFile once its result arrives under request code 1. The bid button stays inert
 * until setIwantbid makes it visible and registers the listener. The widget's context must be an
 * Activity, because the back and camera handling cast it.
 */
package news.cnr.cn.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

import news.cnr.cn.R;
import news.cnr.cn.activity.UserActivity;
import news.cnr.cn.utils.IntentUtil;
import news.cnr.cn.utils.SharedPreferencesUtil;
import news.cnr.cn.utils.SysUtils;

public class CNRLoginTitleWidget extends BaseWidget implements View.OnClickListener{

	private View rootView;
	private TextView title;
	/**
	 * Request code passed to startActivityForResult; the hosting Activity's onActivityResult
	 * receives it as 1.
	 */
	private final int OPENCAPTURE=1;
	private ImageView imageviewBack;
	private ImageView jipai_takephoto;
	/**
	 * Null until the first camera launch; each launch replaces it with a file named by the current
	 * millisecond time plus .jpg.
	 */
	private File pic_name = null;
	private ImageView bidBtn; //竞拍按钮

	public CNRLoginTitleWidget(Context context) {
		super(context);
		initview();
	}

	public CNRLoginTitleWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		initview();
	}
	public  CNRLoginTitleWidget(Context context, AttributeSet attrs, int style){
		super(context,attrs,style);
		initview();
	}
	//初始化view
	private void initview(){
		rootView = mInflater.inflate(R.layout.widget_titleonlytext, null);
		addView(rootView);
		// init must run before initListener, because the listener is attached to the back image
		// that init looks up.
		init();
		initListener();
	}
	//设置标题文字和字号
	public void settext(String str, int fontsize){
		title.setBackgroundDrawable(null);
		title.setSelected(true);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) title.getLayoutParams();
		// Fixes the title width at 400 passed through the resolution helper, and the caller's font
		// size is converted by the same helper.
		params.width  = resolution.px2dp2px(400, true);
		title.setText(str);
		//设置字体大小
		title.setTextSize(resolution.px2sp2px(fontsize));
	}
	//查找布局中的控件
	private void init(){
		imageviewBack=(ImageView) rootView.findViewById(R.id.imageView_simple_title_back);
		jipai_takephoto=(ImageView) rootView.findViewById(R.id.jipai_takephoto);
		jipai_takephoto.setOnClickListener(this);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageviewBack.getLayoutParams();
		title = (TextView) rootView.findViewById(R.id.textView_simple_title_content);
		bidBtn = (ImageView) rootView.findViewById(R.id.wangyou_Iwantbid);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bidBtn.getLayoutParams();
		params.rightMargin = resolution.px2dp2px(16, true);
	}
	//监听器
	private void initListener(){
		imageviewBack.setOnClickListener(this);
	}
	//使相机图标可见
	public void setVisible(){
		jipai_takephoto.setVisibility(View.VISIBLE);
	}
	//使相机图像不可见
	public void setInvisible(){
		jipai_takephoto.setVisibility(View.INVISIBLE);
	}
	//使系统相机工作起来
	public void takePicture(){
		//首先应该判断SD卡是否被挂在到系统
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			//SD卡已经被成功挂载。
			//挂载到一个公有的目录，系统相机中就会出现对应的照片
			File file=Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
			// The file is only named here, not created; its path is handed to the camera app as
			// the output target.
			pic_name=new File(file, System.currentTimeMillis()+".jpg");
			//启动系统照相
			Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			//将路径交给系统相机程序
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(pic_name));
			Log.e("TAG","picName:"+pic_name.toString());
			((Activity)getContext()).startActivityForResult(intent, OPENCAPTURE);
		}else{
			Toast.makeText(getContext(), "SD卡未挂载好，请稍后再试", Toast.LENGTH_SHORT).show();
		}
	}
	//不同控件的不同事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_simple_title_back://返回按钮
			//得到父控件
			ViewParent parent = rootView.getParent().getParent();
			// The layout's grandparent decides the behavior: a RelativeLayout there means the bar
			// sits directly in an Activity, which is finished; anything else is treated as an
			// embedded page that is hidden, and inside UserActivity the container color and
			// message data are restored.
			Log.v("TAG",parent.toString());
			//如果父控件是从第一级进入activity
			if(parent instanceof RelativeLayout){
				((Activity)getContext()).finish();
			}else if(!(parent instanceof RelativeLayout)){
				//如果父控件不是从第一级进入activity
				//可知，是从activity或activitygroup中调入的。
				//模拟activity
				((View)parent).setVisibility(View.GONE);
				Log.v("TAG",parent.getParent().toString());
				if(getContext() instanceof UserActivity){
					UserActivity userActvity=(UserActivity) getContext();
					userActvity.setContainerBlue();
					//重新获取短信和短信验证码的接口
					userActvity.getMessageAndVerify();
				}
			}
			// Runs after both back paths; a failure to close the keyboard is only logged and does
			// not undo the back action.
			try {
				//为返回按钮响应关闭输入法
				SysUtils.closeKeyBoard(getContext());
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("TAG", "即拍返回按钮响应关闭输入法错误！");
			}
			break;
		case R.id.jipai_takephoto://相拍按钮
			//首先应该判断SD卡是否被挂在到系统
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
				//SD卡已经被成功挂载。
				//挂载到一个公有的目录，系统相机中就会出现对应的照片
				File file=Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
				// Same steps as takePicture, so a change to one launch path needs the same change
				// in the other.
				pic_name=new File(file, System.currentTimeMillis()+".jpg");
				//启动系统照相
				Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				//将路径交给系统相机程序
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(pic_name));
				Log.e("TAG","picName:"+pic_name.toString());
				((Activity)getContext()).startActivityForResult(intent, OPENCAPTURE);
			}else{
				Toast.makeText(getContext(), "SD卡未挂载好，请稍后再试", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.wangyou_Iwantbid: //我要竞拍
			// Without a login the user is sent to the login screen with the arguments 5, 5 instead
			// of the bid page.
			if(SharedPreferencesUtil.getLogininfo(getContext())){
				IntentUtil.ToJiPaiActivity(getContext(), "1", 0);
			}else{
				Toast.makeText(getContext(), "没有登录，请先登录!", Toast.LENGTH_SHORT).show();
				//没有登录，跳转到登录页面
				IntentUtil.thisToLoginActivity(getContext(), 5, 5);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Must be called for the bid button to show and respond; before that its case in onClick is
	 * never reached.
	 */
	public void setIwantbid(){
		bidBtn.setVisibility(View.VISIBLE);
		bidBtn.setOnClickListener(this);
	}
	//返回图片
	public File returnFile(){
		// Returns the last file handed to the camera, or null if none was launched; the photo is
		// there only if the camera app wrote it.
		return pic_name;
	}
}
