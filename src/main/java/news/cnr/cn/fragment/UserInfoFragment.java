/*
 * Shows the signed-in user's profile screen. It fills the rows from values cached by
 * SharedPreferencesUtil under keys "0", "1", "2", "3" and "5", and sizes every widget through the
 * resolution helpers. Row taps open editing screens for a result. An avatar tap runs a chain:
 * head-picture screen, then camera or album, then a crop intent, then a JPEG saved to HEADPICPATH,
 * then an upload on a worker thread that reports back through UserActivity's handler. The exit
 * button shows a progress dialog and calls NetWorkController.LogOut; only a "N00000" reply clears
 * the cached login state and closes the activity.
 */
package news.cnr.cn.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import news.cnr.cn.HiveViewCNRApplication;
import news.cnr.cn.R;
import news.cnr.cn.activity.My_headpicActivity;
import news.cnr.cn.activity.UserActivity;
import news.cnr.cn.activity.UserInfoChangeActivity;
import news.cnr.cn.constant.ApiConstant;
import news.cnr.cn.servers.NetWorkController;
import news.cnr.cn.utils.BitmapCrop;
import news.cnr.cn.utils.ResolutionUtil;
import news.cnr.cn.utils.SharedPreferencesUtil;
import news.cnr.cn.utils.UploadUtil;
import news.cnr.cn.widget.CircleImageView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息
 */
public class UserInfoFragment extends CNRBaseFragment implements View.OnClickListener {
	/**
	 * Inflated layout that every findViewById here goes through, so findRelativeLaytou and
	 * initView can run only after onCreateView has inflated it.
	 */
	private View rootView;
	/**
	 * Host cast to UserActivity; its handler gets every HandleMessage post, and its getAlertdialog
	 * is called once a crop is saved. The cast throws ClassCastException if another activity hosts
	 * this fragment.
	 */
	private UserActivity activity;
	private CircleImageView headImg;
	private TextView nichengTv, sexTv, emailTv, phoneTv;
	private RelativeLayout phoneRl, emailRl;
	private LinearLayout.LayoutParams params;
	private RelativeLayout.LayoutParams params1;
	private Button exitBtn;
	private ImageView platformImg;
	private Intent intent;
	/**
	 * Codes 1 to 4 drive the avatar chain (head screen, camera, album, crop). Codes 5 to 10 go out
	 * through ToUserInfoChangeActivity and come back as requestCode. CHANGEPLATFORM and ALERTPWD
	 * have no case in onActivityResult, so their results change nothing on screen.
	 */
	private final int OPEN_HEADACTIVITY = 1, OPEN_CAPTURE = 2, OPEN_PHOTOALBUM = 3, PHOTO_RESULT_CUT = 4, CHANGENICHENG = 5, CHANGESEX = 6, CHANGEPHONE = 7,
			CHANGEPLATFORM = 8, CHANGEEMAIL = 9, ALERTPWD = 10;
	private ResolutionUtil rUtils;
	/**
	 * Image source handed to the crop intent: a file URI for a camera shot or the content URI
	 * returned by the gallery.
	 */
	private Uri uri;
	/**
	 * localsex is refreshed from preference key "2" and starts as "1" until initView reads it.
	 * ServerimagePath holds the avatar path returned by a successful upload.
	 */
	private String localsex = "1", ServerimagePath = "";
	/**
	 * Created by getAlertdialog just before logout. respCode dismisses it, so the dialog has to be
	 * built before VolleyMethod starts the request.
	 */
	private ProgressDialog showDialog;
	private NetWorkController mController;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_user_info, container, false);
		activity = (UserActivity) getActivity();
		findRelativeLaytou();
		initView();
		return rootView;
	}

	/**
	 * 初始化控件
	 */
	private void findRelativeLaytou() {
		// The six rows share one onClick. The nickname, sex, platform and password rows stay local
		// because only their listeners are needed.
		RelativeLayout nichengRl = (RelativeLayout) rootView.findViewById(R.id.userinfo_nichengRl);
		RelativeLayout sexRl = (RelativeLayout) rootView.findViewById(R.id.userinfo_sexRl);
		phoneRl = (RelativeLayout) rootView.findViewById(R.id.userinfo_phoneRl);
		RelativeLayout platformRl = (RelativeLayout) rootView.findViewById(R.id.userinfo_platformRl);
		emailRl = (RelativeLayout) rootView.findViewById(R.id.userinfo_emailRl);
		RelativeLayout changePwdRl = (RelativeLayout) rootView.findViewById(R.id.userinfo_changepasswordRl);
		nichengRl.setOnClickListener(this);
		sexRl.setOnClickListener(this);
		phoneRl.setOnClickListener(this);
		platformRl.setOnClickListener(this);
		emailRl.setOnClickListener(this);
		changePwdRl.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The head image and exit button also reach this switch; their listeners are set in
		// initView and lineLeftmargin.
		switch (v.getId()) {
		case R.id.userinfo_headpicImg:
			Intent headpicIntent = new Intent(getActivity(), My_headpicActivity.class);
			headpicIntent.putExtra("open_video", "closevideo");
			// Result codes 100 and 101 sent back by this screen are turned into a camera or album
			// request in onActivityResult.
			startActivityForResult(headpicIntent, OPEN_HEADACTIVITY);
			break;
		case R.id.userinfo_nichengRl:
			// 编辑昵称
			ToUserInfoChangeActivity(1, CHANGENICHENG);
			break;
		case R.id.userinfo_sexRl:
			// 编辑性别
			ToUserInfoChangeActivity(2, CHANGESEX);
			break;
		case R.id.userinfo_phoneRl:
			// 编辑联系电话
			ToUserInfoChangeActivity(3, CHANGEPHONE);
			break;
		case R.id.userinfo_platformRl:
			// 关联平台
			ToUserInfoChangeActivity(4, CHANGEPLATFORM);
			break;
		case R.id.userinfo_emailRl:
			// 关联邮箱
			ToUserInfoChangeActivity(5, CHANGEEMAIL);
			break;
		case R.id.userinfo_changepasswordRl:
			// 修改密码
			ToUserInfoChangeActivity(6, ALERTPWD);
			break;
		case R.id.exitBtn:
			// The dialog is shown before the logout request so that respCode has a dialog to
			// dismiss.
			getAlertdialog("退出");
			VolleyMethod();
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is dropped with a toast while external storage is not mounted, including
		// nickname, sex, phone and email results that never touch storage.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// 判断存储卡是否可以用，可用进行存储
			File pictureDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
			// Fixed camera output path. The same file is checked after capture and deleted after
			// the crop returns.
			File imageFile = new File(pictureDir, "image.jpg");
			switch (requestCode) {
			case OPEN_HEADACTIVITY:
				// 页面跳转的返回结果
				switch (resultCode) {
				// Any result code other than 100 or 101, such as a cancel, does nothing.
				case 100:
					// 拍照
					intent = new Intent("android.media.action.IMAGE_CAPTURE");
					// 指定图片的存放位置
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
					startActivityForResult(intent, OPEN_CAPTURE);
					break;
				case 101:
					// 选择图片
					intent = new Intent();
					intent.setAction(Intent.ACTION_PICK);
					intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
					startActivityForResult(intent, OPEN_PHOTOALBUM);
					break;
				default:
					break;
				}
				break;
			case OPEN_CAPTURE:
				// 相机拍照后返回
				if (imageFile.exists()) {
					uri = Uri.fromFile(imageFile);
					intent = BitmapCrop.getMapFromUri(uri);
					startActivityForResult(intent, PHOTO_RESULT_CUT);
				}
				break;
			case OPEN_PHOTOALBUM:
				// 打开图库后返回
				if (data != null) {
					uri = data.getData();
					Log.v("TAG", uri.toString());
					intent = BitmapCrop.getMapFromUri(uri);
					startActivityForResult(intent, PHOTO_RESULT_CUT);
				}
				break;
			case PHOTO_RESULT_CUT:
				// 裁剪返回
				if (data != null) {
					boolean isFault = false;
					// 获取裁剪结果
					Bitmap bitmap = data.getParcelableExtra("data");
					headImg.setImageBitmap(bitmap);
					FileOutputStream fos = null;
					try {
						File file = new File(Environment.getExternalStorageDirectory(), ApiConstant.HEADPICPATH);
						// Any earlier avatar file is removed so that the new JPEG replaces it.
						if (file.isFile() && file.exists()) {
							file.delete();
						}
						fos = new FileOutputStream(file);
						try {
							// Quality 100 keeps the cropped image at full JPEG quality for the
							// upload.
							bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
							Log.v("TAG", "保存图片的名字:" + file.getName());
						} catch (Exception e) {
							e.printStackTrace();
							Log.e("TAG", "保存图片异常");
							isFault = true;
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						isFault = true;
					} finally {
						if (fos != null) {
							try {
								fos.close();
							} catch (IOException e) {
								e.printStackTrace();
								isFault = true;
							}
						}
					}
					// The upload starts only if the open, the compress and the close all passed;
					// any exception along the way sets isFault and skips it.
					if (!isFault) {
						uploadimg();
						activity.getAlertdialog();
					}
				}
				// The temporary camera shot is removed after every crop result, even a cancelled
				// one. For gallery picks the file usually does not exist.
				try {
					if (imageFile.exists()) {
						imageFile.delete();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case CHANGENICHENG:
				// 昵称发生改变
				String localnickName = SharedPreferencesUtil.getUserInfo(getActivity(), "1");
				if (!TextUtils.isEmpty(localnickName)) {
					nichengTv.setText(localnickName);
				}
				HandleMessage(activity, localnickName, 1);
				break;
			case CHANGESEX:
				// 性别发生改变
				localsex = SharedPreferencesUtil.getUserInfo(getActivity(), "2");
				if (!TextUtils.isEmpty(localsex)) {
					sexTv.setText(localsex);
				}
				break;
			case CHANGEPHONE:
				// 电话发生改变
				String localPhone = SharedPreferencesUtil.getUserInfo(getActivity(), "3");
				if (!TextUtils.isEmpty(localPhone)) {
					phoneTv.setText(localPhone);
				}
				break;
			case CHANGEEMAIL:
				// 邮箱发生改变
				String localemail = SharedPreferencesUtil.getUserInfo(getActivity(), "5");
				if (!TextUtils.isEmpty(localemail)) {
					emailTv.setText(localemail);
				}
				break;
			default:
				break;
			}
		} else {
			Toast.makeText(getActivity(), "SD卡未挂载，请稍后再试", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 上传图片的方法
	 */
	private void uploadimg() {
		// Network upload runs off the UI thread. It re-reads the saved file, rotates it by the
		// degree BitmapCrop reads from the file, and posts the picture as the "head_pic" field.
		// Results go to the activity: what 2 with the response code for any parsed reply, what 3
		// with the server path on "N00000", and what 4 with null when uploadFile returns null. If
		// the rotated file is null or the JSON fails to parse, no message is sent.
		new Thread() {
			@Override
			public void run() {
				File file = new File(Environment.getExternalStorageDirectory(), ApiConstant.HEADPICPATH);
				Bitmap bitmap = BitmapCrop.getMapFromPath(file.toString());
				int degress = BitmapCrop.readPictureDegree(file.getAbsolutePath());
				file = BitmapCrop.rotaingImageView(degress, bitmap, file);
				if (file != null) {
					Log.v("TAG", "保存图片的名字:" + file.getName());
					// The upload URL is the UPLOADHEADPIC format filled with the application's API
					// key.
					String url = String.format(ApiConstant.UPLOADHEADPIC, HiveViewCNRApplication.getInstances().getApiKey());
					String backurl = UploadUtil.uploadFile(file, url, "head_pic");
					if (backurl != null) {
						Log.v("TAG", url + "上传图像返回的：" + backurl);
						try {
							JSONObject obj = new JSONObject(backurl);
							String code = obj.optString("code");
							HandleMessage(activity, code, 2);
							if (code.equals("N00000")) {
								ServerimagePath = obj.optString("data");
								// The server path is cached under key "0", the same key initView
								// reads to show the avatar on the next launch.
								SharedPreferencesUtil.saveUserInfo(getActivity(), ServerimagePath, "0");
								HandleMessage(activity, ServerimagePath, 3);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						HandleMessage(activity, null, 4);
					}

				}
			};
		}.start();
	}

	/**
	 * Sizes and margins are design pixel values converted through rUtils and resUtil, then applied
	 * to each row. Each row's text is filled from its preference key.
	 */
	private void initView() {
		rUtils = new ResolutionUtil(getActivity());
		TextView userinfoTv = (TextView) rootView.findViewById(R.id.userinfoTv);
		View view1 = rootView.findViewById(R.id.userinfo_view1Id);
		userinfoTv.setTextSize(rUtils.px2sp2px(36));
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin = rUtils.px2dp2px(26, false);
		userinfoTv.setGravity(Gravity.CENTER);
		userinfoTv.setLayoutParams(params);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rUtils.px2dp2px(2, true));
		params.topMargin = rUtils.px2dp2px(26, false);
		params.bottomMargin = rUtils.px2dp2px(26, false);
		view1.setLayoutParams(params);
		TextView headTv = (TextView) rootView.findViewById(R.id.userinfo_headpic);
		headImg = (CircleImageView) rootView.findViewById(R.id.userinfo_headpicImg);
		String imgpath = SharedPreferencesUtil.getUserInfo(getActivity(), "0");
		if (!TextUtils.isEmpty(imgpath)) {
			// The avatar is loaded only when a cached path exists; otherwise the layout's default
			// image stays.
			mapUtils.display(headImg, imgpath);
		}
		headImg.setOnClickListener(this);
		params1 = (RelativeLayout.LayoutParams) headTv.getLayoutParams();
		params1.leftMargin = resUtil.px2dp2px(34, true);
		params1.topMargin = resUtil.px2dp2px(78, false);
		params1.bottomMargin = resUtil.px2dp2px(78, false);
		headTv.setTextSize(resUtil.px2sp2px(28));
		params1 = (RelativeLayout.LayoutParams) headImg.getLayoutParams();
		params1.width = resUtil.px2dp2px(120, true);
		params1.height = resUtil.px2dp2px(120, false);
		params1.rightMargin = resUtil.px2dp2px(34, true);
		params1.topMargin = resUtil.px2dp2px(20, false);
		lineLeftmargin();
		// 昵称
		TextView nicheng = (TextView) rootView.findViewById(R.id.userinfo_nicheng);
		nichengTv = (TextView) rootView.findViewById(R.id.userinfo_nichengTv);
		String localnickName = SharedPreferencesUtil.getUserInfo(getActivity(), "1");
		if (!TextUtils.isEmpty(localnickName)) {
			nichengTv.setText(localnickName);
		}
		ImageView nichengImg = (ImageView) rootView.findViewById(R.id.userinfo_nichengImg);
		// Type 0 gives the middle text a fixed converted width of 500.
		ThreeViewLocation(nicheng, nichengTv, nichengImg, 0);
		// 性别
		TextView sex = (TextView) rootView.findViewById(R.id.userinfo_sex);
		sexTv = (TextView) rootView.findViewById(R.id.userinfo_sexTv);
		localsex = SharedPreferencesUtil.getUserInfo(getActivity(), "2");
		if (!TextUtils.isEmpty(localsex)) {
			sexTv.setText(localsex);
		}
		ImageView sexImg = (ImageView) rootView.findViewById(R.id.userinfo_sexImg);
		ThreeViewLocation(sex, sexTv, sexImg, 0);
		// 邮箱
		TextView email = (TextView) rootView.findViewById(R.id.userinfo_email);
		emailTv = (TextView) rootView.findViewById(R.id.userinfo_emailTv);
		String localemail = SharedPreferencesUtil.getUserInfo(getActivity(), "5");
		if (!TextUtils.isEmpty(localemail)) {
			emailTv.setText(localemail);
		}
		ImageView emailImg = (ImageView) rootView.findViewById(R.id.userinfo_emailImg);
		ThreeViewLocation(email, emailTv, emailImg, 0);
		// 手机
		TextView phone = (TextView) rootView.findViewById(R.id.userinfo_phone);
		phoneTv = (TextView) rootView.findViewById(R.id.userinfo_phoneTv);
		String localPhone = SharedPreferencesUtil.getUserInfo(getActivity(), "3");
		if (!TextUtils.isEmpty(localPhone)) {
			phoneTv.setText(localPhone);
		}
		ImageView phoneImg = (ImageView) rootView.findViewById(R.id.userinfo_phoneImg);
		ThreeViewLocation(phone, phoneTv, phoneImg, 0);
		// 关联平台
		TextView platform = (TextView) rootView.findViewById(R.id.userinfo_platform);
		platformImg = (ImageView) rootView.findViewById(R.id.userinfo_platformImg);
		ImageView platformImgmore = (ImageView) rootView.findViewById(R.id.userinfo_platformImgmore);
		// The platform row passes type 1, so its middle ImageView keeps the width set in the
		// layout.
		ThreeViewLocation(platform, platformImg, platformImgmore, 1);
		// 密码
		TextView changepd = (TextView) rootView.findViewById(R.id.userinfo_changepassword);
		ImageView changepdImg = (ImageView) rootView.findViewById(R.id.userinfo_changepasswordImg);
		// The password row has no middle view, so null skips the middle-view step.
		ThreeViewLocation(changepd, null, changepdImg, 0);
	}

	/**
	 * Lays out a row as left label, optional middle view and right arrow. params1 is reused as
	 * scratch and each LayoutParams is changed in place; this takes effect because it runs in
	 * onCreateView before the first layout pass.
	 */
	private void ThreeViewLocation(TextView leftTv, View midTv, ImageView moreBtn, int type) {
		leftTv.setTextSize(resUtil.px2sp2px(28));
		params1 = (RelativeLayout.LayoutParams) leftTv.getLayoutParams();
		params1.leftMargin = resUtil.px2dp2px(34, true);
		params1.topMargin = resUtil.px2dp2px(35, true);
		if (midTv != null) {
			// The middle view may be an ImageView, as on the platform row; only a TextView gets a
			// text size.
			if (midTv instanceof TextView) {
				((TextView) midTv).setTextSize(resUtil.px2sp2px(28));
			}
			params1 = (RelativeLayout.LayoutParams) midTv.getLayoutParams();
			if (type != 1) {
				params1.width = resUtil.px2dp2px(500, true);
			}
			params1.rightMargin = resUtil.px2dp2px(26, true);
			params1.topMargin = resUtil.px2dp2px(35, true);
		}
		params1 = (RelativeLayout.LayoutParams) moreBtn.getLayoutParams();
		params1.rightMargin = resUtil.px2dp2px(34, true);
		params1.topMargin = resUtil.px2dp2px(35, true);
	}

	/**
	 * 设置左边的view距离左边的距离
	 */
	private void lineLeftmargin() {
		View view2 = rootView.findViewById(R.id.userinfo_view2id);
		View view3 = rootView.findViewById(R.id.userinfo_view3id);
		View view4 = rootView.findViewById(R.id.userinfo_view4id);
		View view5 = rootView.findViewById(R.id.userinfo_view5id);
		View view6 = rootView.findViewById(R.id.userinfo_view6id);
		View view7 = rootView.findViewById(R.id.userinfo_view7id);
		View view8 = rootView.findViewById(R.id.userinfo_view8id);
		exitBtn = (Button) rootView.findViewById(R.id.exitBtn);
		exitBtn.setOnClickListener(this);
		params = (LinearLayout.LayoutParams) exitBtn.getLayoutParams();
		params.leftMargin = resUtil.px2dp2px(42, true);
		params.rightMargin = resUtil.px2dp2px(42, true);
		params.topMargin = resUtil.px2dp2px(48, false);
		params.bottomMargin = resUtil.px2dp2px(48, false);
		// view2 gets only a left indent; view4 gets a fixed height and top margin; view8 gets only
		// a top margin. The rest share viewParams.
		params = (LinearLayout.LayoutParams) view2.getLayoutParams();
		params.leftMargin = resUtil.px2dp2px(34, true);
		viewParams(view3);
		params = (LinearLayout.LayoutParams) view4.getLayoutParams();
		params.height = resUtil.px2dp2px(26, false);
		params.topMargin = resUtil.px2dp2px(35, false);
		viewParams(view5);
		viewParams(view6);
		viewParams(view7);
		params = (LinearLayout.LayoutParams) view8.getLayoutParams();
		params.topMargin = resUtil.px2dp2px(26, false);
	}

	/**
	 * Shared left indent and top margin for divider views 3, 5, 6 and 7.
	 */
	private void viewParams(View view) {
		LinearLayout.LayoutParams pm = (LinearLayout.LayoutParams) view.getLayoutParams();
		pm.leftMargin = resUtil.px2dp2px(34, false);
		pm.topMargin = resUtil.px2dp2px(35, false);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * Logout through NetWorkController. The list and entity callbacks are left empty because only
	 * the response code matters.
	 */
	private void VolleyMethod() {
		mController = new NetWorkController(getActivity(), new NetWorkController.NetWorkCallBack() {
			@Override
			public <T> void loadDone(List<T> list) {
			}

			@Override
			public <T> void loadDone(T entity) {
			}

			@Override
			public void respCode(String code) {
				Log.e("TAG", code);
				// Only "N00000" counts as success; it clears the login flag and user info, then
				// finishes the host activity. Any other code only shows a failure toast and leaves
				// the user on this screen.
				if (code.equals("N00000")) {
					getToast("注销成功！");
					SharedPreferencesUtil.saveLogininfo(getActivity(), false);
					// 清除个人信息
					SharedPreferencesUtil.saveUserInfo(getActivity(), "", "10");
					// A failure while clearing the qq, weixin or sina flags is only logged and
					// does not stop the activity from finishing.
					try {
						SharedPreferencesUtil.setThirdLoginInfo(activity, "qq", false);
						SharedPreferencesUtil.setThirdLoginInfo(activity, "weixin", false);
						SharedPreferencesUtil.setThirdLoginInfo(activity, "sina", false);
					} catch (Exception e) {
						e.printStackTrace();
						Log.e("TAG", "CLEAR PLATFORM LOGIN INFO ERROR!");
					}
					getActivity().finish();
				} else {
					getToast("注销失败，请稍候重试！");
				}
				// The dialog is dismissed on both branches. A null showDialog would throw here,
				// which is why getAlertdialog runs first in onClick.
				showDialog.dismiss();
				Log.v("TAG", "修改的返回码" + code);
			}
		}, false);
		mController.LogOut();
	}

	private void getToast(String message) {
		Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
	}

	private void getAlertdialog(String action) {
		showDialog = new ProgressDialog(getActivity());
		// The title is "正在" plus the action, so the action "退出" gives "正在退出".
		showDialog.setTitle("正在" + action);
		showDialog.setMessage("请稍候...");
		showDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		showDialog.show();
	}

	/**
	 * Takes a Message from the activity handler's pool and sets what and obj on it.
	 * Handler.sendMessage may be called from any thread, which lets the upload thread use this.
	 * The parameter shadows the field of the same name.
	 */
	private void HandleMessage(UserActivity activity, Object obj, int what) {
		Message msg = activity.handler.obtainMessage();
		msg.obj = obj;
		msg.what = what;
		activity.handler.sendMessage(msg);
	}

	/**
	 * 到修改用户信息的页面
	 * 
	 * @param changeType
	 *            1:修改昵称 2:修改性别 3：修改手机号码 4：修改第三方平台绑定 5：修改邮箱 6：修改密码
	 */
	public void ToUserInfoChangeActivity(int changeType, int resultcode) {
		Intent intent = new Intent(getActivity(), UserInfoChangeActivity.class);
		intent.putExtra("userchangetype", changeType);
		startActivityForResult(intent, resultcode);
	}
}
