/*
 * Collects a post made of a title, body text, fill-in address, up to three photos or one recorded
 * video or audio clip, and a Baidu location, then uploads it through MyTask to an endpoint chosen
 * by the "address" intent extra, which is held in type. onCreate reads the extras, offers to
 * restore a saved title and body, builds the views and starts location. onClick launches the
 * camera, gallery and recorder screens, and their results come back to onActivityResult, which
 * updates pathList, mediaPath, times and the preview layouts. Submitting fills a ten-slot String
 * array that MyTask receives along with pathList. The handler then reacts to message codes 0, 1
 * and 3.
 */
package news.cnr.cn.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import news.cnr.cn.HiveViewCNRApplication;
import news.cnr.cn.R;
import news.cnr.cn.adapter.JipaiPicAdapter;
import news.cnr.cn.constant.ApiConstant;
import news.cnr.cn.servers.NetWorkController;
import news.cnr.cn.utils.BitmapCrop;
import news.cnr.cn.utils.MyTask;
import news.cnr.cn.utils.SharedPreferencesUtil;
import news.cnr.cn.utils.SysUtils;
import news.cnr.cn.widget.CNRLoginTitleWidget;

/**
 * 即拍页的活动类
 */
public class JipaiActivity extends BaseActivity implements OnClickListener,OnItemClickListener,TextWatcher,OnTouchListener{
	private CNRLoginTitleWidget lWidget;
	private EditText titleEt,contentEt,filleAddressEt;
	private Button insertpicBtn,clearBtn,submitBtn;
	private GridView picGridView;
	private ImageView addressImg,videoBtn,takepicBtn;
	private TextView addressTv,limitTv;
	private JipaiPicAdapter picAdapter;
	/**
	 * Request codes for startActivityForResult, matched in onActivityResult; under OPENCAPTURE the
	 * photo file is read from lWidget.returnFile() instead of pic_name.
	 */
	private final int OPENCAPTURE=1,OPENPIC=2,VIDEO=3,AUDIO=4,TAKEPIC=5;
	/**
	 * 0 for photos or text, 1 once the video recorder is opened, 2 once the audio recorder is
	 * opened; it is formatted into the submit URL and passed to MyTask, and it goes back to 0 on
	 * cancel, clear and every photo action.
	 */
	private int contentType=0;
	/**
	 * Output file handed to the camera by jipai_takepic; onActivityResult replaces it with the
	 * rotated file that BitmapCrop returns.
	 */
	private File pic_name=null;
	private FrameLayout videoPicLayout;
	private LinearLayout audioLayout,llChatupian,llClear,llInsert,llLuyin,llPaishipin,llPaizhaopian,llSubmit;
    /**
     * The grid adapter and MyTask get this same list instance, so every change is followed by
     * picAdapter.notifyDataSetChanged().
     */
    private ArrayList<String>	pathList=new ArrayList<String>();
    private TableLayout tlFunc;
    private LocationClient lClient;
	private MyBdListener bdListener;
	private GeoCoder coder;
	private AlertDialog alertDialog;
    /**
     * Counts location callbacks without an address since the last manual relocation; handler case
     * 3 shows its toast only while this is below 3.
     */
    private int count=0;
	/**
	 * type selects the endpoint and the layout: "4" and "5" show the fill-address field, "5" hides
	 * the title and relabels the function panel; mediaPath and times hold the last recording.
	 */
	private String address,type,videoPicPath,mediaPath,times;
	private LatLng latlng=null;
	private float x,y;
	private MyTask task;
	private ProgressDialog pDialog;
	private TextView	audioTime;
	/**
	 * Saved draft as read from SharedPreferencesUtil: [0] title, [1] body, [2] the type it was
	 * saved under.
	 */
	private String[]   strs=new String[3];
	private TextView  luyinText;
	private TextView  paishipinText;
	private ImageView luyinImage;
	private ImageView paishipinImage;
	private ImageView videoPlay,audioPlay,mediaPic;
	private MediaPlayer mMediaPlayer=null;
	private int	id;
	private NetWorkController mController;
	/**
	 * Mirrors whether tlFunc is shown; the text fields' focus listeners reset it to false when
	 * they hide the panel.
	 */
	private boolean isFuncShow=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SDKInitializer.initialize(getApplicationContext());
		//去标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_jipai);
		contentType=getIntent().getIntExtra("contentType", 0);
		// Later lines call type.equals directly, so callers are expected to pass this extra.
		type=getIntent().getStringExtra("address");
		id = getIntent().getIntExtra("id", 0);
		Log.e("TAG", "类型:"+type+"用户id："+id);
		
			// The restore prompt appears only when the draft was saved under the same type and its
			// title or body is non-empty, e.g. saved ("", "abc", "1") opened with type "1" shows
			// it. It is created before initView, but its buttons touch titleEt and contentEt only
			// when clicked, after the views exist.
			strs=SharedPreferencesUtil.getJipaiInput(this);
	       //由于有弹出框,所以这样调用
			if(strs[2].equals(type)&&(!(TextUtils.isEmpty(strs[0])&&TextUtils.isEmpty(strs[1]))))
				getAlertDialog();
		initView();
		// Location runs asynchronously; MyBdListener fills addressTv and latlng when an address
		// arrives.
		getLocation();//获取手机定位
		if(type.equals("4")||type.equals("5")){
			filleAddressEt.setVisibility(View.VISIBLE);
		}
		if(type.equals("5")){
			titleEt.setVisibility(View.GONE);
		}
	}


	/**
	 * 获取视频缩略图Bitmap(作为封面)
	 * @param filePath
	 * @return
	 */
	 public Bitmap getVideoThumbnail(String filePath) {
		 // Returns null when the file cannot be read or has no frame; the retriever is released in
		 // finally on every path.
		 Bitmap bitmap = null;
		 // 获取视频的缩略图
		 MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		 try {
		 retriever.setDataSource(filePath);
		 bitmap = retriever.getFrameAtTime();
		 } catch (IllegalArgumentException e) {
		 e.printStackTrace();
		 } catch (RuntimeException e) {
		 e.printStackTrace();
		 } finally {
		 try {
		 retriever.release();
		 } catch (Exception e) {
		 e.printStackTrace();
		 }
		 }
		 return bitmap;
	 }
	 
	 
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(data!=null){
			Log.e("TAG", "onActivityResult::::requestCode: "+requestCode+" resultCode: "+resultCode+" data: "+data.toString());
		}
		
		// This check runs before resultCode is looked at, so once three pictures are listed every
		// result is dropped with a toast; e.g. with three photos a finished audio recording is
		// never shown.
		if(pathList.size()>=3){
			Toast.makeText(this,"目前只允许3张图片", Toast.LENGTH_SHORT).show();
			return;
		}
		
		if(resultCode == RESULT_OK) {
			switch (requestCode){
			// TAKEPIC falls through: its pic_name was set in onClick before the camera started,
			// while OPENCAPTURE takes the file from lWidget.
			case TAKEPIC:
			case OPENCAPTURE:
				//拍摄照片的时候，将其他格式的视频和录音的layout隐藏起来
				audioLayout.setVisibility(View.GONE);
				videoPicLayout.setVisibility(View.GONE);
				
				try{
					if(requestCode==OPENCAPTURE)
						pic_name=lWidget.returnFile();
					if((pic_name!=null)&&pic_name.exists()){
						//读取图片的旋转角度并旋转
						   int degree = BitmapCrop.readPictureDegree(pic_name.toString());
						   Log.e("TAG", "旋转的角度:"+degree);
						   pic_name = BitmapCrop.rotaingImageView(degree, BitmapCrop.getMapFromPath(pic_name.toString()),pic_name);
						//将选中图片的路径添加到集合中
						    pathList.add(pic_name.toString());
					}else
					    Toast.makeText(JipaiActivity.this, "出现未知错误,请稍后再试！", Toast.LENGTH_SHORT).show();
				}catch (Exception e) {
					e.printStackTrace();
                    CrashReport.postCatchedException(e);
					Log.e("TAG", "即拍打开照相机返回时出错");
				}
				
				break;
			case OPENPIC:
				//选择照片的时候，将其他格式的视频和录音的layout隐藏起来
				audioLayout.setVisibility(View.GONE);
				videoPicLayout.setVisibility(View.GONE);
				
				// The gallery result is a content Uri; its MediaStore DATA column gives the file
				// path that BitmapCrop needs.
				if(data!=null){			
					// 选择图片
					// 获取返回的数据，这里是android自定义的Uri地址
					Uri selectedImage = data.getData();
					// 获取选择照片的数据视图
					String[] filePathColumn = { MediaStore.Images.Media.DATA };
					// 从数据视图中获取已选择图片的路径
					Cursor cursor = getContentResolver().query(selectedImage,filePathColumn, null, null, null);
					cursor.moveToFirst();
					
					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					String picturePath = cursor.getString(columnIndex);
					cursor.close();
					
					   int degree = BitmapCrop.readPictureDegree(picturePath);
					   Log.e("TAG", "旋转的角度:"+degree);
					   File file=new File(picturePath);
					   
					   file = BitmapCrop.rotaingImageView(degree, BitmapCrop.getMapFromPath(picturePath),file);
					
					pathList.add(file.toString());
				}
				
				break;
			// A video replaces any photos, which is why pathList is cleared; times is the "time"
			// int extra as text, "0" when absent.
			case VIDEO:
				
				audioLayout.setVisibility(View.GONE);
				pathList.clear();
				mediaPath=data.getStringExtra("path");
				times=data.getIntExtra("time", 0)+"";
				// The bitmap may be null, in which case the preview image shows nothing.
				Bitmap bitmap=getVideoThumbnail(mediaPath);
				videoPicLayout.setVisibility(View.VISIBLE);
				mediaPic.setImageBitmap(bitmap);
				Log.e("TAG", "onActivityResult::::VIDEO:::::mediaPath: "+mediaPath+" times: "+times);
				
				break;
			// Same handling for audio; the duration is shown followed by a double quote mark.
			case AUDIO:
				videoPicLayout.setVisibility(View.GONE);
				audioLayout.setVisibility(View.VISIBLE);
				pathList.clear();
				mediaPath=data.getStringExtra("path");
                times=data.getIntExtra("time", 0)+"";
				audioTime.setText(times+"\"");
				Log.e("TAG", "onActivityResult::::VIDEO:::::mediaPath: "+mediaPath+" times: "+times);
				break;
			default:
				break;
			}
			
			// Runs for every OK result so the grid reflects additions and clears.
			picAdapter.notifyDataSetChanged();
		}else if(resultCode == RESULT_CANCELED){
			//取消后，将类型类型置为0
			contentType=0;
			//取消时隐藏掉这些布局,也可以在点击按钮的时候就隐藏掉
			audioLayout.setVisibility(View.GONE);
			
			// The pictures already chosen stay in the list.
			try{
				picAdapter.notifyDataSetChanged();
			}catch(Exception e){}
		}
	}

	@Override
	public void onClick(View v) {
		Log.e("TAG", "onClick");
		switch (v.getId()) {
		case R.id.jipai_takevideo:
			// This button only shows a toast.
			Toast.makeText(this, "敬请期待", Toast.LENGTH_SHORT).show();
			break;
		case R.id.jipai_takepic:
			//打开照相机，将类型类型置为0
			contentType=0;
			// Needs mounted external storage; the photo goes to DCIM as "<current millis>.jpg".
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
				File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
				pic_name = new File(file, System.currentTimeMillis() + ".jpg");
			}else{
				Toast.makeText(this, "SD卡未挂载好，请稍后再试", Toast.LENGTH_SHORT).show();
				break;
			}
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// EXTRA_OUTPUT makes the camera write into pic_name, which is why the TAKEPIC result
			// reads that file rather than the intent data.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(pic_name));
			Log.e("TAG",pic_name.toString());
			startActivityForResult(intent, TAKEPIC);
			break;
		case R.id.jipai_addressmg:
			//重新定位,同时要将  count重置为0
		    Toast.makeText(this,"手动定位", Toast.LENGTH_SHORT).show();
		    // Resetting count lets failure toasts appear again for this new attempt.
		    count=0;
			getLocation();
			break;
		case R.id.jipai_media_video_play:
			Log.d("TAG", " JIPAI::video play is clicked.");
			//拿到本地播放地址
			Uri uri = Uri.parse(mediaPath);
			 Intent intentPlay = new Intent(this,VideoPlayActivity.class);
			 intentPlay.putExtra("uri", uri);
			 // VideoPlayActivity starts only when the Uri has an encoded path and mediaPath is
			 // non-empty.
			 if((null!=uri.getEncodedPath())&&!"".equals(mediaPath))
			   startActivity(intentPlay);
			 else
			 Toast.makeText(this, "无效的视频地址！", Toast.LENGTH_SHORT).show();
			 
			break;
		case R.id.jipai_audio_play:
			// Only one player exists at a time: the previous one is released before a new one is
			// made.
			if(mMediaPlayer!=null)
				mMediaPlayer.release();
			mMediaPlayer = new MediaPlayer();
			Log.d("TAG", "audioPath is "+mediaPath);
			mMediaPlayer.setOnCompletionListener(new OnCompletionListener() {
				
				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.stop();
					mp.release();
					// The field is cleared only if it still holds this player, so a finishing old
					// player cannot null out a newer one.
					if(mMediaPlayer==mp)
						mMediaPlayer=null;
				}
			});
			
			mMediaPlayer.setOnPreparedListener(new OnPreparedListener() {
				
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
				}
			});
			
			// When the data source fails, the exception is only printed and prepareAsync still
			// runs on the player.
			try {
				mMediaPlayer.setDataSource(mediaPath);
			} catch (IllegalArgumentException e1) {
				e1.printStackTrace();
			} catch (SecurityException e1) {
				e1.printStackTrace();
			} catch (IllegalStateException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			
			// Preparation is asynchronous; playback starts in onPrepared.
			mMediaPlayer.prepareAsync();
			
			break;
		case R.id.jipai_clear_ll:
		 //点击清空时,将类型置为0
			contentType=0;
			// Clearing counts as needed when any photo, text or visible audio or video preview
			// exists; otherwise only a toast is shown.
			if (pathList.size()<=0&&
				TextUtils.isEmpty(titleEt.getText().toString())&&
				TextUtils.isEmpty(contentEt.getText().toString())&&
				TextUtils.isEmpty(filleAddressEt.getText().toString())&&
				//增加两个条件，判断是否有了视频和音频时，才可以清空
				audioLayout.getVisibility()!=View.VISIBLE&&
				videoPicLayout.getVisibility()!=View.VISIBLE) {
				Toast.makeText(this, "不需要清空！", Toast.LENGTH_SHORT).show();
			}else{
				pathList.clear();
				titleEt.setText("");
				contentEt.setText("");
				filleAddressEt.setText("");
				picAdapter.notifyDataSetChanged();
				audioLayout.setVisibility(View.GONE);
				videoPicLayout.setVisibility(View.GONE);
			}
			
			break;
		case R.id.jipai_charu_ll:
			Log.e("TAG", "onClick::R.id.jipai_charu_ll");
			SysUtils.closeKeyBoard(this);
			// Toggles the function panel and keeps isFuncShow in step with it.
			if(isFuncShow){
				tlFunc.setVisibility(View.GONE);
				isFuncShow=false;
			}else{
				tlFunc.setVisibility(View.VISIBLE);
				isFuncShow=true;
			}
			
			// For type "5" the panel's first two slots are relabelled as photo actions and the
			// other two are hidden, which matches the branches in jipai_luyin_ll and
			// jipai_paishipin_ll.
			if("5".equals(type)){
				luyinImage.setImageResource(R.drawable.jipai_photo);
				luyinText.setText("拍照片");
				paishipinImage.setImageResource(R.drawable.jipai_image);
				paishipinText.setText("插入图片");
				llChatupian.setVisibility(View.INVISIBLE);
				llPaizhaopian.setVisibility(View.INVISIBLE);
			}
			
			break;
		case R.id.jipai_luyin_ll:
			// The same slot takes a photo through lWidget for type "5" and records audio
			// otherwise.
			if("5".equals(type)){
				contentType=0;
				lWidget.takePicture();
			}else{
			 //录音时，将类型置为2
				contentType=2;
              Intent intent5=new Intent(JipaiActivity.this, AudioRecordActivity.class);
              startActivityForResult(intent5, AUDIO);
			}
			
			break;
		case R.id.jipai_paishipin_ll:
			 // The same slot picks a gallery image for type "5" and records video otherwise.
			 if("5".equals(type)){
				contentType=0;
				Intent intentPics = new Intent(Intent.ACTION_PICK);
				intentPics.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(intentPics, OPENPIC);
			 }
			 else{
			   contentType=1;
			   Intent intent4=new Intent(JipaiActivity.this, VideoRecordActivity.class);
			   startActivityForResult(intent4, VIDEO);
			}
			break;
		case R.id.jipai_paizhaopian_ll:
			contentType=0;
			lWidget.takePicture();
			break;
		case R.id.jipai_chatupian_ll:
			contentType=0;
			Intent intentPics3 = new Intent(Intent.ACTION_PICK);
			intentPics3.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(intentPics3, OPENPIC);
			break;
		case R.id.jipai_check_ll:
			//根据不同的类型提交到不同的页面
		    String url="";//直接使用这个地址去提交数据就可以了
		    //第一个参数为URL,第二个为标题,第三个为内容,第四个为地址,第五、六个为经度和纬度,第七个为填写的地址,第八、九个为视频或者音频的路径和时长,第十个为缩略图的路径
		    String[] submit=new String[10];
		    // Slots left unset stay null, so for content type 0 the media slots 7 to 9 reach
		    // MyTask as null.
		    if(contentType==1){
		    	submit[7]=mediaPath;
		    	submit[8]=times;
		    	submit[9]=videoPicPath;
		    }
		    
		    if(contentType==2){
		    	submit[7]=mediaPath;
		    	submit[8]=times;
		    }
		 
		    // Types "1" and "3" use the same format with api key and content type, "2" and "4"
		    // also insert id, "5" uses only the api key, and any other type leaves url empty.
		    if(type.equals("1")){
		       url=String.format(ApiConstant.NETFRIENDDISCLOSE, HiveViewCNRApplication.getInstances().getApiKey(),contentType);
		    }else if(type.equals("2")){
			   url=String.format(ApiConstant.DISCLOSETRACK,HiveViewCNRApplication.getInstances().getApiKey(),id,contentType);
		    }else if(type.equals("3")){
			   url=String.format(ApiConstant.NETFRIENDDISCLOSE, HiveViewCNRApplication.getInstances().getApiKey(),contentType);
		    }else if(type.equals("4")){
			   url=String.format(ApiConstant.REPORTERDISCLOSE,HiveViewCNRApplication.getInstances().getApiKey(),id,contentType);
			   submit[6]=filleAddressEt.getText().toString();
		    }else if(type.equals("5")){
		       url=String.format(ApiConstant.SEND_TREND, HiveViewCNRApplication.getInstances().getApiKey());
		       submit[6]=filleAddressEt.getText().toString();
		    }
			
			String title=titleEt.getText().toString();
			submit[0]=url;
			//去掉地址中的横线
			submit[3]=addressTv.getText().toString().replace("-", "");
			Log.e("TAG", url);
			// With a located position slots 4 and 5 get longitude and latitude, otherwise empty
			// strings. In both cases type "5" is sent without a title and other types are sent
			// only when the title is non-empty.
			if(latlng!=null){
				submit[4]=String.valueOf(latlng.longitude);
				submit[5]=String.valueOf(latlng.latitude);
				
				//如果是动态,则不需要添加标题
				if(type.equals("5")){
					getTask(submit);
				}else{
					if(!TextUtils.isEmpty(title)){
						submit[1]=title;
						//获得任务
						getTask(submit,contentType);
					}else{
						Toast.makeText(this, "请填写标题！", Toast.LENGTH_SHORT).show();
					}
				}
				
			}else{
				submit[4]="";
				submit[5]="";
				//如果是动态,则不需要添加标题
				if(type.equals("5")){
					getTask(submit);
				}else{
					if(!TextUtils.isEmpty(title)){
						submit[1]=title;
						//获得任务
						getTask(submit,contentType);
					}else{
						Toast.makeText(this, "请填写标题！", Toast.LENGTH_SHORT).show();
					}
				}
			}
			
			
			break;
		default:
			break;
		}
	}

	 /**
	  * 获取MyTask对象并执行
	  */
	 private void getTask(String[] submit){
			//由于动态没有标题top,所以在这里将动态的内容添加到第二个标题下
		    submit[2]=contentEt.getText().toString();
			// The body goes into slot 2 and MyTask gets the shared pathList; the progress dialog
			// opens right after execute.
			task=new MyTask(pathList,JipaiActivity.this,type);
			task.execute(submit);
			getProgressDialog();
	 }
	
	
	/**
	 * 获取MyTask对象并执行
	 * @param ctype 内容类型
	 */
	private void getTask(String[] submit,int ctype){
		submit[2]=contentEt.getText().toString();
		// Same as the other overload, with the content type also passed to MyTask.
		task=new MyTask(pathList,JipaiActivity.this,type,ctype);
		task.execute(submit);
		getProgressDialog();
	}
	
	/**
	 * 初始化组件
	 */
	private void initView(){
		
		luyinImage=(ImageView)findViewById(R.id.jipai_luyin_img);
		paishipinImage=(ImageView)findViewById(R.id.jipai_paishipin_img);
		luyinText=(TextView)findViewById(R.id.jipai_luyin_text);
		paishipinText=(TextView)findViewById(R.id.jipai_paishipin_text);
		
		lWidget=(CNRLoginTitleWidget)findViewById(R.id.userinfo_title);
		// Sizes below are scaled through resUtil from pixel values, the boolean choosing the axis
		// used.
		lWidget.setVisible();
		lWidget.setInvisible();

		videoBtn=(ImageView)findViewById(R.id.jipai_takevideo);
		LinearLayout.LayoutParams lp =(LinearLayout.LayoutParams) videoBtn.getLayoutParams();
		lp.width=resUtil.px2dp2px(360, false);
        lp.height=resUtil.px2dp2px(245, false);
		videoBtn.setOnClickListener(this);
		
		takepicBtn=(ImageView)findViewById(R.id.jipai_takepic);
		LinearLayout.LayoutParams lp1 =(LinearLayout.LayoutParams) takepicBtn.getLayoutParams();
		lp1.width=resUtil.px2dp2px(360, false);
        lp1.height=resUtil.px2dp2px(245, false);
		takepicBtn.setOnClickListener(this);
		
		insertpicBtn=(Button)findViewById(R.id.jipai_insertpic);
		LinearLayout.LayoutParams lp2 =(LinearLayout.LayoutParams) insertpicBtn.getLayoutParams();
		lp2.height=resUtil.px2dp2px(80, false);
		insertpicBtn.setOnClickListener(this);
		
		clearBtn=(Button)findViewById(R.id.jipai_clearpic);
		LinearLayout.LayoutParams lp3 =(LinearLayout.LayoutParams) clearBtn.getLayoutParams();
		lp3.height=resUtil.px2dp2px(80, false);
		clearBtn.setOnClickListener(this);
		
		submitBtn=(Button)findViewById(R.id.jipai_submit);
		LinearLayout.LayoutParams params1 =(LinearLayout.LayoutParams) submitBtn.getLayoutParams();
		params1.height=resUtil.px2dp2px(80, false);
		submitBtn.setOnClickListener(this);
		
		picGridView=(GridView)findViewById(R.id.jipai_pic_gridview);
		RelativeLayout.LayoutParams params =(RelativeLayout.LayoutParams) picGridView.getLayoutParams();
		params.leftMargin=resUtil.px2dp2px(20, true);
		params.bottomMargin=resUtil.px2dp2px(10, false);
		params.topMargin=resUtil.px2dp2px(10, false);
		params.width=resUtil.px2dp2px(620, true);
		picGridView.setVerticalSpacing(resUtil.px2dp2px(10, true));
		picGridView.setHorizontalSpacing(resUtil.px2dp2px(10, false));
		picGridView.setOnItemClickListener(this);
		
		// The adapter shares pathList, so edits elsewhere show after notifyDataSetChanged.
		picAdapter=new JipaiPicAdapter(pathList, JipaiActivity.this);
		picGridView.setAdapter(picAdapter);
		
		LinearLayout ll=(LinearLayout)findViewById(R.id.jipai_ll);
		RelativeLayout.LayoutParams params2 =(RelativeLayout.LayoutParams) ll.getLayoutParams();
		params2.bottomMargin=resUtil.px2dp2px(10, false);
		params2.topMargin=resUtil.px2dp2px(10, false);
		
		addressImg=(ImageView)findViewById(R.id.jipai_addressmg);
		addressImg.setOnClickListener(this);
		
		addressTv=(TextView)findViewById(R.id.jipai_address);
		addressTv.setTextSize(resUtil.px2sp2px(30));
		
		filleAddressEt=(EditText)findViewById(R.id.jipai_filladdress);
		// The fill address and title are each limited to 15 characters.
		filleAddressEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
		filleAddressEt.setTextSize(resUtil.px2sp2px(30));
		filleAddressEt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tlFunc.setVisibility(View.GONE);
			}
		});
		filleAddressEt.setOnFocusChangeListener(new OnFocusChangeListener(){
			@Override
			public void onFocusChange(View v,
					boolean hasFocus) {
				// Focus on any text field hides the function panel and resets isFuncShow, so the
				// next insert tap shows it again.
				if(hasFocus){
					tlFunc.setVisibility(View.GONE);
				}
				if(isFuncShow){
					isFuncShow=false;
					tlFunc.setVisibility(View.GONE);
				}
			}
		});
		
		titleEt=(EditText)findViewById(R.id.jipai_title);
		titleEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
		titleEt.setTextSize(resUtil.px2sp2px(30));
		titleEt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tlFunc.setVisibility(View.GONE);
			}
		});
		titleEt.setOnFocusChangeListener(new OnFocusChangeListener(){
			@Override
			public void onFocusChange(View v,boolean hasFocus) {
				if(hasFocus){
					tlFunc.setVisibility(View.GONE);
				}
				if(isFuncShow){
					isFuncShow=false;
					tlFunc.setVisibility(View.GONE);
				}
			}
		});
		
		contentEt=(EditText)findViewById(R.id.jipai_content);
		
		contentEt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tlFunc.setVisibility(View.GONE);
			}
		});
		contentEt.setOnFocusChangeListener(new OnFocusChangeListener(){
			@Override
			public void onFocusChange(View v,
					boolean hasFocus) {
				if(hasFocus){
					tlFunc.setVisibility(View.GONE);
				}
				if(isFuncShow){
					isFuncShow=false;
					tlFunc.setVisibility(View.GONE);
				}
			}
		});
		RelativeLayout.LayoutParams params4 =(RelativeLayout.LayoutParams) contentEt.getLayoutParams();
		params4.height=resUtil.px2dp2px(400, false);
		// Registering the watcher here means onTextChanged receives only body text.
		contentEt.addTextChangedListener(this);
		contentEt.setTextSize(resUtil.px2sp2px(30));
		// The 144-character limit matches the remaining-count text built in onTextChanged.
		contentEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(144)});
		
		limitTv=(TextView)findViewById(R.id.jipai_limitTv);
		RelativeLayout.LayoutParams params6 =(RelativeLayout.LayoutParams) limitTv.getLayoutParams();
		params6.rightMargin=resUtil.px2dp2px(20, true);
		
		videoPicLayout=(FrameLayout)findViewById(R.id.jipai_video_layout);
		audioLayout=(LinearLayout)findViewById(R.id.jipai_audio_layout);
		
		audioTime=(TextView)findViewById(R.id.jipai_audio_time);
		videoPlay=(ImageView)findViewById(R.id.jipai_media_video_play);
		audioPlay=(ImageView)findViewById(R.id.jipai_audio_play);
		mediaPic = (ImageView)findViewById(R.id.jipai_media_image);
	    llChatupian=(LinearLayout)findViewById(R.id.jipai_chatupian_ll);
	    llClear=(LinearLayout)findViewById(R.id.jipai_clear_ll);
	    llInsert=(LinearLayout)findViewById(R.id.jipai_charu_ll);
	    llLuyin=(LinearLayout)findViewById(R.id.jipai_luyin_ll);
	    llPaishipin=(LinearLayout)findViewById(R.id.jipai_paishipin_ll);
	    llPaizhaopian=(LinearLayout)findViewById(R.id.jipai_paizhaopian_ll);
	    llSubmit=(LinearLayout)findViewById(R.id.jipai_check_ll);
	    tlFunc=(TableLayout)findViewById(R.id.jipai_add_icon_tl);
	    llChatupian.setOnClickListener(this);
	    llClear.setOnClickListener(this);
	    llInsert.setOnClickListener(this);
	    llLuyin.setOnClickListener(this);
	    llPaishipin.setOnClickListener(this);
	    llPaizhaopian.setOnClickListener(this);
	    llSubmit.setOnClickListener(this);
	    tlFunc.setOnClickListener(this);
	    videoPlay.setOnClickListener(this);
	    audioPlay.setOnClickListener(this);
	}
		
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long rowId) {
		// Shows the tapped picture in a dialog; touching the image dismisses it on ACTION_DOWN,
		// and horizontal moves over 100 pixels are only logged.
		final Dialog dialog = new Dialog(this, R.style.my_dialog);
		View view2 = LayoutInflater.from(this).inflate(R.layout.imageview, null);
		ImageView img = (ImageView) view2.findViewById(R.id.img);
		img.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					x = event.getX();
					y = event.getY();
					if(dialog!=null){
						dialog.dismiss();
					}
					break;
					
				case MotionEvent.ACTION_UP:
					float x2 = event.getX();
					if(x2 - x > 100){
						Log.e("TAG", "右滑");
					}
					if(x2 - x < -100){
						
						Log.e("TAG", "左滑");
					}
					break;
				}
				return true;
			}
		});
		//设置图片参数
		RelativeLayout.LayoutParams params =(RelativeLayout.LayoutParams) img.getLayoutParams();
		params.width=resUtil.px2dp2px(440, true);
		params.height=resUtil.px2dp2px(600, false);
		//加载图片
		String url=(String) picAdapter.getItem(position);
		bitmapUtil.display(img, url);
		dialog.setContentView(view2);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	
	/**
	 * 提交内容时，软件的提示
	 */
	private void getProgressDialog(){
		// The dialog is cancelable, so back closes it while the upload keeps running; only
		// onDestroy cancels the task.
		pDialog=new ProgressDialog(this);
	    pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pDialog.setMessage("正在提交，请稍后");
		pDialog.setCancelable(true);
		pDialog.show();
	}
	
	
	public Handler handler=new Handler(){
	public void handleMessage(Message msg) {
			switch (msg.what) {
			// Success clears the form, saves an empty draft for this type so no restore prompt
			// follows, and finishes; only type "5" sets RESULT_OK, and types other than "1", "4"
			// and "5" keep the first toast text.
			case 0:
				submitBtn.setClickable(false);
				filleAddressEt.setText("");
				titleEt.setText("");
				contentEt.setText("");
				pathList.clear();
				picAdapter.notifyDataSetChanged();	
				pDialog.dismiss();
				SharedPreferencesUtil.saveJipaiInput(JipaiActivity.this,type,"","");
				SysUtils.closeKeyBoard(JipaiActivity.this);
				String toasttype = "爆料成功";
				if(type.equals("5")){
					toasttype = "发送动态成功";
					setResult(RESULT_OK);
				}
				if(type.equals("4")){
					toasttype = "报道成功";
				}
				if(type.equals("1")){
					toasttype = "您的爆料已提交审核！";
				}
				Toast.makeText(JipaiActivity.this, toasttype, Toast.LENGTH_SHORT).show();
				JipaiActivity.this.finish();
				break;

			// Only the progress dialog is closed, so the form and pictures remain for another try.
			case 1:
				pDialog.dismiss();
				break;
			case 3:
			     // The listener increments count right after posting this message, so the value
			     // read here may already include the current failure.
			     if(count<3){
				   Toast.makeText(JipaiActivity.this, "定位失败，请稍后再试", Toast.LENGTH_SHORT).show();
			   	 }
			  break;
			default:
				break;
			}
		};
	};
	
    /**
     * 获取与定位相关的内容
     */
	private void getLocation(){
		// The old client is stopped and its listener removed first, so a manual relocation leaves
		// only one client running.
		if(lClient!=null){
			if(bdListener!=null)
				lClient.unRegisterLocationListener(bdListener);
			lClient.stop();
		}
		lClient=new LocationClient(getApplicationContext());
		LocationClientOption options=new LocationClientOption();
		options.setOpenGps(true);
		options.setAddrType("all");
		options.setCoorType("bd09ll");//设置坐标类型
		// Requests a full address in bd09ll coordinates, rescanning every 5000 ms with a 10000 ms
		// timeout; the listener is registered after start.
		options.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
		options.setScanSpan(5000);
		options.setTimeOut(10000);
		lClient.setLocOption(options);
		lClient.start();
		lClient.requestLocation();
		bdListener=new MyBdListener();
		lClient.registerLocationListener(bdListener);
	 }
	
    /**
     * 定位监听
     */
	private class MyBdListener implements BDLocationListener{
		public void onReceivePoi(BDLocation location) {
		}
		@Override
		public void onReceiveLocation(BDLocation location) {
			if(location.getAddrStr() != null){
				if(lClient!=null&&bdListener!=null){
					lClient.unRegisterLocationListener(this);
				}
				address=location.getAddrStr();
				latlng=new LatLng(location.getLatitude(), location.getLongitude());
				addressTv.setText(address);
				Log.e("TAG", "即拍页的定位:地址："+address);
			}else{
				// A missing address posts code 3 and counts the failure; the listener stays
				// registered and waits for the next scan.
				handler.sendEmptyMessage(3);
				count++;
			}
		}
	}

	
	@Override
	protected void onPause() {
		super.onPause();
		// The client is stopped while paused; onResume starts it again, which gives no updates
		// once the listener has already unregistered itself.
		if(lClient!=null&&lClient.isStarted())
			lClient.stop();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(lClient!=null)
			lClient.start();
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.e("TAG", "即拍页被摧毁了");
		// Cancels an upload still running, then releases the location client and media player.
		if(task!=null&&task.getStatus()== AsyncTask.Status.RUNNING){
			Log.e("TAG", "取消上传");
			task.cancel(true);
		}
		if(pDialog!=null)
		  pDialog.dismiss();
		//停止定位,并取消定位的监听器
		if(lClient!=null){
			if(bdListener!=null){
			  lClient.unRegisterLocationListener(bdListener);
			  bdListener=null;
			}
			lClient.stop();
			lClient=null;
		}
		
		if(coder!=null)
			coder.destroy();
		if(mMediaPlayer!=null){
			mMediaPlayer.release();
			mMediaPlayer=null;
		}
		// The current title and body are saved so the restore prompt can offer them next time;
		// after a successful submit both are already empty.
		SharedPreferencesUtil.saveJipaiInput(JipaiActivity.this,type,titleEt.getText().toString(),contentEt.getText().toString());
		
	}


	@Override
	public void afterTextChanged(Editable s) {
	}


	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	/**
	 * Saves the draft on each body change and shows the remaining count, e.g. 100 characters gives
	 * "44/144".
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		//将标题和内容保存下来
		String titleInput=titleEt.getText().toString();
		String contentInput=s.toString();
		SharedPreferencesUtil.saveJipaiInput(JipaiActivity.this,type,titleInput,contentInput);
		//显示剩余可输入的字数
		limitTv.setText((144-s.length())+"/144");
	}


	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		
		case MotionEvent.ACTION_MOVE:
			SysUtils.closeKeyBoard(this);
			break;
		}
		// Returning false lets the touch go on to the view's own handling after the keyboard is
		// closed.
		return false;
	}
	
    /**
     * 获取有关警告框
     */
	private void getAlertDialog(){
		// "是" copies the saved title and body into the fields; "取消" leaves them empty, and the
		// next body edit or onDestroy overwrites the saved draft.
		alertDialog = new AlertDialog.Builder(this)
		.setTitle("提示信息")
		.setMessage("你有上次未处理的编辑内容,是否恢复?")
		.setPositiveButton("是", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,int which) {
			 //获取SP中的数据
				titleEt.setText(strs[0]);
				contentEt.setText(strs[1]);
			}
		})
		.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,int which) {
				alertDialog.cancel();
			}
		})
		.create();
		alertDialog.show();
	}

}
