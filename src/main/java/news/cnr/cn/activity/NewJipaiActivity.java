/*
 * A screen for composing a photo report with a title, content of up to 300 characters, a place
 * description and up to three pictures, which are handed to MyTask for upload. On start it asks
 * the location client for a position, and the first fix that carries an address fills the address
 * box and sets latlng. The submit handler sends latlng as longitude and latitude. Pictures arrive
 * in onActivityResult, either from a camera capture written to pic_name or from a gallery pick
 * resolved to a file path, and are added to pathList, the list the grid adapter was built with. A
 * typed address is turned into coordinates by a geocoder whose callback replaces latlng and
 * records the address it matched. The public handler closes the progress dialog on codes 0 and 1,
 * and also clears the form on 0; code 3 reports a failed location fix.
 */
package news.cnr.cn.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.io.File;
import java.util.ArrayList;

import news.cnr.cn.HiveViewCNRApplication;
import news.cnr.cn.R;
import news.cnr.cn.adapter.JipaiPicAdapter;
import news.cnr.cn.constant.ApiConstant;
import news.cnr.cn.servers.NetWorkController;
import news.cnr.cn.utils.MyTask;

/** 即拍页面 */
public class NewJipaiActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, TextWatcher {

	private Button clearBtn, insertpicBtn, submitBtn;
	private GridView picGridView;
	private ImageView addressImg;
	private EditText addressEt, titleEt, contentEt;

	private ProgressDialog pDialog;

	private JipaiPicAdapter picAdapter;
	/**
	 * Request codes that onActivityResult dispatches on: the picture source chooser, the camera
	 * and the gallery.
	 */
	private final int OPEN_HEADACTIVITY = 1, OPENCAPTURE = 2, OPENPIC = 3;
	/**
	 * Target file for the camera output. It is saved in onSaveInstanceState and restored in
	 * onCreate so the OPENCAPTURE result can still find the file if the activity is recreated
	 * while the camera is open.
	 */
	private File pic_name = null;
	/**
	 * Paths of the chosen pictures. The same list is given to JipaiPicAdapter, and every change
	 * here is followed by notifyDataSetChanged.
	 */
	private ArrayList<String> pathList = new ArrayList<String>();

	private LocationClient lClient;
	private MyBdListener bdListener;
	/**
	 * Failed location fixes since the last manual relocate; the handler shows the failure toast
	 * only while this is below 3.
	 */
	private int count = 0;
	/**
	 * The address text that latlng currently belongs to, set by a location fix or by a successful
	 * geocode; submit compares it with the address box.
	 */
	private String address;
	private MyTask task;

	/**
	 * Stays null until a location fix or a geocode result arrives; submit refuses to send while it
	 * is null.
	 */
	private LatLng latlng = null;
	private GeoCoder coder;
	private TextView limitTv; // 剩余的字数

	private NetWorkController mController;
	/**
	 * Taken from the "address" extra. Values "1" to "4" pick the submit URL, and the value is also
	 * passed to MyTask.
	 */
	private String type;
	/**
	 * Touch-down point in the picture dialog, kept between the down and up events to detect a
	 * swipe.
	 */
	private float x, y;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null && savedInstanceState.getString("pic_name") != null) {
			pic_name = new File(savedInstanceState.getString("pic_name"));
		}
		// The map SDK is initialized before the layout is inflated and before any GeoCoder is
		// created in AddressToLatlng.
		SDKInitializer.initialize(getApplicationContext());
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.newactivity_jipai);

		// Read before initView, because the submit click relies on type being set.
		type = getIntent().getStringExtra("address");

		initView();

		getLocation();

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (pic_name != null) {
			outState.putString("pic_name", pic_name.getPath());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Once three pictures are held, every result is turned away with a toast, including the
		// chooser's reply. This is the only place paths are added, so pathList never grows past
		// three.
		if (pathList.size() >= 3) {
			Toast.makeText(
					this,
					getResources().getString(R.string.currentmore),
					Toast.LENGTH_SHORT).show();
		} else {
			switch (requestCode) {

			case OPEN_HEADACTIVITY:
				switch (resultCode) {
				// Camera only when external storage is mounted; otherwise nothing happens. The
				// file is named by the current milliseconds in the public DCIM folder.
				case 100:// 头像页面返回打开相机
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						File storageDirectory = Environment
								.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
						pic_name = new File(storageDirectory,
								System.currentTimeMillis() + ".jpg");
						Intent Capture = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						// EXTRA_OUTPUT makes the camera write the full image to pic_name, so the
						// OPENCAPTURE branch checks the file rather than the returned data.
						Capture.putExtra(MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(pic_name));
						Log.e("TAG", pic_name.toString());
						startActivityForResult(Capture, OPENCAPTURE);
					}

					break;
				case 101:// 头像页面返回打开本地图库
					Intent openAlbumIntent = new Intent(Intent.ACTION_PICK);
					openAlbumIntent.setDataAndType(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							"image/*");
					startActivityForResult(openAlbumIntent, OPENPIC);
					break;
				// Code 102 only shows a notice and opens nothing.
				case 102:
					Toast.makeText(this, "敬请期待", Toast.LENGTH_SHORT).show();
					break;

				}

				break;

			case OPENCAPTURE: // 相机返回判断是否存在拍摄照片
				// A cancelled capture leaves no file, so the path is added only when the camera
				// actually wrote it.
				if (pic_name.exists()) {
					pathList.add(pic_name.toString());
				}
				break;

			case OPENPIC:
				if (data != null) {
					Uri selectedImg = data.getData();
					// Resolves the picked content Uri to a file path through the DATA column. A
					// null cursor, an empty cursor or a missing column adds nothing, and the
					// cursor is closed in every case.
					String[] filePathColumn = { MediaStore.Images.Media.DATA };
					Cursor cursor = getContentResolver().query(selectedImg,
							filePathColumn, null, null, null);
					if (cursor != null) {
						try {
							int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
							if (cursor.moveToFirst() && columnIndex >= 0) {
								String picturePath = cursor.getString(columnIndex);
								pathList.add(picturePath);
							}
						} finally {
							cursor.close();
						}
					}
				}
				break;
			}

			// Refreshes the grid after any branch, whether or not a path was added.
			picAdapter.notifyDataSetChanged();

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jipai_insertpic: // 打开插入图片页面
			Intent openHeadIntent = new Intent(this, My_headpicActivity.class);
			startActivityForResult(openHeadIntent, OPEN_HEADACTIVITY);
			break;

		case R.id.jipai_submit: // 发送新闻信息
			String subString = "";
			// Types "1" and "3" use the same template with only the api key. Types "2" and "4"
			// also fill in the "id" extra, which defaults to 0. Any other type leaves the URL
			// empty.
			if (type.equals("1")) {
				subString = String.format(ApiConstant.NETFRIENDDISCLOSE,
						HiveViewCNRApplication.getInstances().getApiKey());
			} else if (type.equals("2")) {
				subString = String.format(ApiConstant.DISCLOSETRACK,
						HiveViewCNRApplication.getInstances().getApiKey(),
						getIntent().getIntExtra("id", 0));
			} else if (type.equals("3")) {
				subString = String.format(ApiConstant.NETFRIENDDISCLOSE,
						HiveViewCNRApplication.getInstances().getApiKey());
			} else if (type.equals("4")) {
				subString = String.format(ApiConstant.REPORTERDISCLOSE,
						HiveViewCNRApplication.getInstances().getApiKey(),
						getIntent().getIntExtra("id", 0));
			}
			Log.e("TAG", subString);

			// Slot order is URL, title, content, address text, longitude, latitude. Longitude
			// comes before latitude. MyTask reads ten slots; the rest stay empty.
			String[] subInfo = new String[10];
			subInfo[0] = subString;
			subInfo[1] = titleEt.getText().toString() + ""; // 标题
			subInfo[2] = contentEt.getText().toString() + ""; // 内容

			subInfo[3] = addressEt.getText().toString() + ""; // 地点描述
			// The geocode result arrives later through its listener. latlng is kept only while it
			// was found for this very address text, so an edited address waits for its lookup.
			if (!addressEt.getText().toString().equals(address)) {
				latlng = null;
			}
			// Starts a new lookup whose result may set latlng for a later press; this press uses
			// whatever latlng holds right now.
			AddressToLatlng(addressEt.getText().toString());

			if (latlng != null) {
				subInfo[4] = latlng.longitude + "";
				subInfo[5] = latlng.latitude + "";

				// At least one picture is required. The spinner opens right after the task starts
				// and closes on handler code 0 or 1, or in onDestroy.
				if (!pathList.isEmpty()) {
					task = new MyTask(pathList, this, type);

					task.execute(subInfo);
					getProgressDialog();
				} else {
					Toast.makeText(this, "请选择爆料图片", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "请选择地点！", Toast.LENGTH_SHORT).show();
			}

			break;

		case R.id.jipai_clearpic: // 清除已选图片和主标题、描述信息
			// Clearing re-geocodes the current address but leaves the address box and latlng in
			// place. Only the title, content and pictures are emptied.
			AddressToLatlng(addressEt.getText().toString());
			titleEt.setText("");
			contentEt.setText("");
			pathList.clear();
			picAdapter.notifyDataSetChanged();
			break;

		case R.id.jipai_addressmg: // 重新定地址
			Toast.makeText(this, "手动定位", Toast.LENGTH_SHORT).show();
			// Resetting count lets the failure toast show again during this manual relocation.
			count = 0;
			getLocation();
			break;
		}
	}

	/** 初始化 */
	private void initView() {
		insertpicBtn = (Button) findViewById(R.id.jipai_insertpic);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) insertpicBtn
				.getLayoutParams();
		// Sizes come from base pixel values through resUtil. true is passed for widths and
		// horizontal margins, false for heights and vertical margins.
		lp.height = resUtil.px2dp2px(80, false);
		insertpicBtn.setOnClickListener(this);

		clearBtn = (Button) findViewById(R.id.jipai_clearpic);
		LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) clearBtn
				.getLayoutParams();
		lp1.height = resUtil.px2dp2px(80, false);
		clearBtn.setOnClickListener(this);

		submitBtn = (Button) findViewById(R.id.jipai_submit);
		RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) submitBtn
				.getLayoutParams();
		rlp.height = resUtil.px2dp2px(80, false);
		rlp.topMargin = resUtil.px2dp2px(10, false);
		submitBtn.setOnClickListener(this);

		picGridView = (GridView) findViewById(R.id.jipai_pic_gridview);
		RelativeLayout.LayoutParams grLayoutParams = (RelativeLayout.LayoutParams) picGridView
				.getLayoutParams();
		grLayoutParams.leftMargin = resUtil.px2dp2px(20, true);
		grLayoutParams.bottomMargin = resUtil.px2dp2px(10, false);
		grLayoutParams.topMargin = resUtil.px2dp2px(10, false);

		picGridView.setColumnWidth(resUtil.px2dp2px(100, true));
		picGridView.setOnItemClickListener(this);
		picAdapter = new JipaiPicAdapter(pathList, this);
		picGridView.setAdapter(picAdapter);

		addressImg = (ImageView) findViewById(R.id.jipai_addressmg);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) addressImg
				.getLayoutParams();
		layoutParams.topMargin = resUtil.px2dp2px(10, false);
		addressImg.setOnClickListener(this);

		addressEt = (EditText) findViewById(R.id.jipai_address);
		addressEt.setTextSize(resUtil.px2sp2px(30f));

		titleEt = (EditText) findViewById(R.id.jipai_title);
		RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) titleEt
				.getLayoutParams();
		layoutParams2.topMargin = resUtil.px2dp2px(10, false);
		titleEt.setTextSize(resUtil.px2sp2px(30f));

		contentEt = (EditText) findViewById(R.id.jipai_content);
		RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) contentEt
				.getLayoutParams();
		layoutParams3.height = resUtil.px2dp2px(400, false);
		contentEt.setTextSize(resUtil.px2sp2px(30f));
		contentEt.addTextChangedListener(this);
		// The 300-character limit matches the 300 used in onTextChanged, so the remaining count
		// shown there never goes below zero.
		contentEt
				.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
						300) }); // 设置 Description最多能输入多少字

		limitTv = (TextView) findViewById(R.id.jipai_limitTv);
		RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) limitTv
				.getLayoutParams();
		layoutParams4.rightMargin = resUtil.px2dp2px(20, true);

	}

	/** 查看爆料照片 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// Shows the tapped picture enlarged in a dialog that closes on back or on a touch outside
		// it.
		final Dialog dialog = new Dialog(this, R.style.my_dialog);
		LayoutInflater factory = LayoutInflater.from(this);
		final View DialogView = factory.inflate(R.layout.imageview, null);

		ImageView img = (ImageView) DialogView.findViewById(R.id.img);
		// Compares the horizontal distance between the down and up points. For example, down at 50
		// and up at 200 gives 150, which is above 100 and so counts as a right swipe; below -100
		// counts as a left swipe. Swipes are only logged. Returning true consumes the down event
		// so that the up event reaches this listener too.
		img.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					x = event.getX();
					y = event.getY();
					break;

				case MotionEvent.ACTION_UP:
					float endX = event.getX();

					float x1x2 = endX - x;

					if (x1x2 > 100) {

						Log.e("TAG", "右滑");

					}
					if (x1x2 < -100) {
						Log.e("TAG", "左滑");

					}
					break;

				default:
					break;
				}

				return true;
			}
		});

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) img
				.getLayoutParams();
		layoutParams.width = resUtil.px2dp2px(440, true);
		layoutParams.height = resUtil.px2dp2px(600, false);
		// The adapter item at the tapped position is a path string from pathList.
		String path = (String) picAdapter.getItem(position);
		bitmapUtil.display(img, path);

		dialog.setContentView(DialogView);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

	}

	/** 发布爆料进度条 */
	private void getProgressDialog() {
		pDialog = new ProgressDialog(this);
		pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pDialog.setMessage("正在提交，请稍后");
		// It cannot be cancelled by the user, so only the handler or onDestroy dismisses it.
		pDialog.setCancelable(false);
		pDialog.show();
	}

	/** 获取定位 */
	private void getLocation() {
		// Stops the old client and removes its listener before making a new one, so repeated
		// relocates do not leave several clients reporting.
		if (lClient != null) {
			if (bdListener != null) {
				lClient.unRegisterLocationListener(bdListener);
			}
			lClient.stop();
		}
		lClient = new LocationClient(getApplicationContext());
		LocationClientOption mOption = new LocationClientOption();
		mOption.setOpenGps(true);
		mOption.setAddrType("all");
		mOption.setCoorType("bd09ll");
		// Options: GPS on, full address text, bd09ll coordinates, high accuracy, a scan every 5
		// seconds and a 10-second server timeout.
		mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		// 定位间隔
		mOption.setScanSpan(5 * 1000);
		// 连接服务器时间
		mOption.setTimeOut(10 * 1000);
		lClient.setLocOption(mOption);
		lClient.start();
		lClient.requestLocation();

		bdListener = new MyBdListener();
		lClient.registerLocationListener(bdListener);
	}



	@Override
	protected void onPause() {
		super.onPause();
		// Stops scanning while the screen is hidden; onResume starts the same client again.
		if (lClient != null && lClient.isStarted()) {
			lClient.stop();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (lClient != null) {
			lClient.start();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// 如果在上传，立刻取消
		if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
			Log.e("TAG", "取消上传");
			task.cancel(true);
		}
		if (pDialog != null) {
			pDialog.dismiss();
		}

		if (lClient != null) {
			if (bdListener != null) {
				lClient.unRegisterLocationListener(bdListener);
				bdListener = null;
			}
			lClient.stop();
			lClient = null;
		}

		if (coder != null) {
			coder.destroy();
		}

	}

	/** 百度定位监听 */
	private class MyBdListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation bdLocation) {

			// The first fix that has an address text unregisters the listener and stops the
			// client, so later scans cannot overwrite an address the user has typed. A fix without
			// one sends code 3 and counts as a failure.
			if (bdLocation.getAddrStr() != null) {

				if (lClient != null) {
					if (bdListener != null) {
						lClient.unRegisterLocationListener(this);
					}
					lClient.stop();
				}

				address = bdLocation.getAddrStr();
				// LatLng takes latitude first, so the fix is stored the right way round for
				// submit, which reads longitude and latitude back separately.
				latlng = new LatLng(bdLocation.getLatitude(),
						bdLocation.getLongitude());
				addressEt.setText(address);
				Log.e("TAG", "即拍页的定位" + ":地址：" + address);
				Log.e("TAG", "--" + latlng.latitude);

			} else {
				handler.sendEmptyMessage(3);
				count++;
			}
		}

		public void onReceivePoi(BDLocation arg0) {

		}

	}

	/** 通过城市和地点获取经纬度信息 */
	private void AddressToLatlng(String address) {

		// The previous geocoder is destroyed first, so only the latest lookup stays alive.
		if (coder != null) {
			coder.destroy();
		}
		coder = GeoCoder.newInstance();
		// The text must contain 市 and be longer than 3 characters. It is split at the first 市: for
		// example, 北京市朝阳区 gives the city 北京 and the address 朝阳区. Other text shows a toast and
		// leaves latlng unchanged.
		if (address.contains("市") && address.length() > 3) {
			coder.geocode(new GeoCodeOption()
					.city(address.substring(0, address.indexOf("市"))).address(
							address.substring(address.indexOf("市") + 1)));
			// The listener is attached after geocode is called. It sets latlng only when a result
			// carries a location.
			coder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

				@Override
				public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
					// A non-null reverse result also replaces latlng.
					if (result == null) {
						Toast.makeText(NewJipaiActivity.this, "没有检索到结果", Toast.LENGTH_SHORT)
								.show();
					} else {
						latlng = result.getLocation();// 经纬度
						Log.e("TAG", "-onGetReverseGeoCodeResult-"
								+ latlng.latitude);
					}
				}

				@Override
				public void onGetGeoCodeResult(GeoCodeResult result) {
					if (result == null || result.getLocation() == null) {
						Toast.makeText(NewJipaiActivity.this, "没有检索到结果", Toast.LENGTH_SHORT)
								.show();
					} else {
						latlng = result.getLocation();// 经纬度
						// The parameter hides the field, so the field is named through the outer
						// instance. It records the text that latlng now matches, which submit
						// checks against the address box.
						NewJipaiActivity.this.address = address;
						Log.e("TAG", "-onGetGeoCodeResult-" + latlng.latitude);
					}
				}

			});
		} else {
			Toast.makeText(this, "请输入正确的城市地址", Toast.LENGTH_SHORT).show();
		}

	}

	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Code 0 clears the title, content and pictures but keeps the address, then closes the
			// spinner. Code 1 only closes it. Code 3 is the location failure sent by MyBdListener.
			switch (msg.what) {
			case 0: // 提交成功，清除已选内容
				titleEt.setText("");
				contentEt.setText("");
				pathList.clear();
				picAdapter.notifyDataSetChanged();
				pDialog.dismiss();

				break;

			case 1:
				pDialog.dismiss();
				break;

			case 3: // 定位失败
				if (count < 3) {
					Toast.makeText(NewJipaiActivity.this, "定位失败，请稍后再试",
							Toast.LENGTH_SHORT).show();
				}
				break;

			default:
				break;
			}
		};
	};

	@Override
	public void afterTextChanged(Editable arg0) {

	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {

	}

	/** 实时监听剩余输入字数 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Shows the remaining characters out of 300; for example, 120 typed characters show
		// 180/300.
		limitTv.setText(300 - s.length() + "/" + 300);
	}

}
