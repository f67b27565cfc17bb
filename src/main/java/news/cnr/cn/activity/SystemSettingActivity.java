/*
 * Settings screen that lays out its rows with sizes scaled by ResolutionUtil, then handles taps on
 * those rows through the single click dispatcher. The push label and the ison flag start from the
 * stored push state, and the cache label starts from the size reported by SysUtils. Clearing the
 * cache and toggling push both go through one confirmation dialog, which receives a type code. A
 * confirmed push toggle sends the new state out as a broadcast. rUtils must exist before init
 * runs, and init must run before the push label or cache label are written, because those steps
 * use the views it looks up.
 */
package news.cnr.cn.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;

import java.text.DecimalFormat;

import news.cnr.cn.R;
import news.cnr.cn.entity.UpdateVersionEntity;
import news.cnr.cn.fragment.UserHelpFragment;
import news.cnr.cn.servers.NetWorkController;
import news.cnr.cn.utils.ResolutionUtil;
import news.cnr.cn.utils.SharedPreferencesUtil;
import news.cnr.cn.utils.StringUtils;
import news.cnr.cn.utils.SysUtils;

public class SystemSettingActivity extends BaseActivity {
	/** 回退按钮 */
	private ImageView backImg;
	/** 系统设置 */
	private TextView systemsettingTv;
	private View view1;
	/** 清理缓存 */
	private TextView cachecleanTv;
	private TextView showcacheclean;
	private View view2;
	/** 检查更新 */
	private TextView checkupdateTv;
	private TextView showcheckupdate;
	private View view3;
	/** 关于我们 */
	private TextView aboutusTv;
	/** 关于我们富文本 */
	private Dialog dialog;
	private View view4;
	/** 推送 */
	private TextView pushTv;
	private AlertDialog alertdialog;
	private TextView showpush;
	private View view5;
	/** 使用帮助 */
	private TextView userHelpTv;

	private ImageView cachecleanBtn;
	private ImageView checkupdateBtn;
	private ImageView aboutusBtn;
	private ImageView pushBtn;
	private ImageView userhelpImg;
	/**
	 * Scratch reference reused by initmore for each child's RelativeLayout params; it holds no
	 * lasting meaning between calls.
	 */
	private RelativeLayout.LayoutParams Rparams = null;

	private ResolutionUtil rUtils;
	/**
	 * Mirrors the push label: true while it reads on. The confirm handler flips this together with
	 * the label, and the push row's click uses it to pick the dialog title.
	 */
	private boolean ison = true;

	private NetWorkController mController;
	private UpdateVersionEntity updateEntity;

	private FragmentManager manager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_system_setting);
		manager = getSupportFragmentManager();
		rUtils = new ResolutionUtil(getApplicationContext());
		init();
		if (SharedPreferencesUtil.getPushState(this)) {
			showpush.setText("开");
			ison = true;
		} else {
			showpush.setText("关");
			ison = false;
		}
		getCachesize();

		getAboutDialog();

	}

	/**
	 * Builds the about dialog once in onCreate; every tap on the about row reshows this same
	 * instance. Padding uses true for the left and right values and false for the top and bottom
	 * values.
	 */
	private void getAboutDialog() {
		dialog = new Dialog(this, R.style.my_dialog);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);

		TextView TV = new TextView(this);

		TV.setTextSize(rUtils.px2sp2px(30));
		TV.setBackgroundResource(R.drawable.about_background);
		TV.setTextColor(Color.BLACK);

		TV.setPadding(rUtils.px2dp2px(20, true), rUtils.px2dp2px(20, false),
				rUtils.px2dp2px(20, true), rUtils.px2dp2px(20, false));
		// Leading full-width spaces indent the first line of the about text.
		TV.setText("　　" + getResources().getString(R.string.aboutcnr));
		TV.setLineSpacing(rUtils.px2dp2px(14, false), 1);

		dialog.setContentView(TV);
	}

	/**
	 * Picks a unit by decimal thousands, not 1024. For example, 1500 gives 1.5, which falls in [1,
	 * 1000), so the label reads "1.5KB". 2,500,000 gives 2500 at the KB step, which fails that
	 * test, then 2.5, so the label reads "2.5MB". Zero or negative sizes fall through to the
	 * no-cache text.
	 */
	private void getCachesize() {
		String cacheInfo = "";
		cacheSize = SysUtils.getCnrCache(this);
		if (cacheSize < 1000 && cacheSize > 0) {
			cacheInfo = formatSize(cacheSize) + "B";
		} else if (cacheSize / 1000 >= 1 && cacheSize / 1000 < 1000) {
			cacheInfo = formatSize(cacheSize / 1000) + "KB";
		} else if (cacheSize / 1000000 >= 1) {
			cacheInfo = formatSize(cacheSize / 1000000) + "MB";
		} else {
			cacheInfo = "没有缓存";
		}
		showcacheclean.setText(cacheInfo);
	}

	public void click(View v) {
		switch (v.getId()) {
		case R.id.system_settingactivity_back:
			onBackPressed();
			break;
		case R.id.system_settingactivity_cachecleanRl:
			// The label text is the only test for an empty cache, so it depends on getCachesize
			// having set that text.
			if (showcacheclean.getText().toString().equals("没有缓存")) {
				Toast.makeText(this, "不需要清理缓存!", Toast.LENGTH_SHORT).show();
				break;
			}
			getAlertDialog("清理缓存", 1);

			break;
		case R.id.system_settingactivity_checkupdateRl:
			// With auto popup off, the listener below decides what the user sees. A status not
			// matched below shows nothing.
			UmengUpdateAgent.setUpdateAutoPopup(false);
			UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
				@Override
				public void onUpdateReturned(int updateStatus,
						UpdateResponse updateInfo) {
					switch (updateStatus) {
					case UpdateStatus.Yes: // has update
						UmengUpdateAgent.showUpdateDialog(
								SystemSettingActivity.this, updateInfo);
						break;
					case UpdateStatus.No: // has no update
						Toast.makeText(SystemSettingActivity.this,
								"已是最新版本！", Toast.LENGTH_SHORT).show();
						break;
					case UpdateStatus.NoneWifi: // none wifi
						Toast.makeText(SystemSettingActivity.this,
								"没有wifi连接， 只在wifi下更新", Toast.LENGTH_SHORT).show();
						break;
					case UpdateStatus.Timeout: // time out
						Toast.makeText(SystemSettingActivity.this, "超时",
								Toast.LENGTH_SHORT).show();
						break;
					}
				}
			});
			UmengUpdateAgent.forceUpdate(this);

			break;
		case R.id.system_settingactivity_aboutusRl:
			dialog.show();
			break;
		case R.id.system_settingactivity_pushrl:
			String title;
			if (ison) {
				title = "关闭推送";
			} else {
				title = "开启推送";
			}
			getAlertDialog(title, 2);
			break;

		case R.id.system_settingactivity_usehelpRl:
			findViewById(R.id.userhelpfragmentcontainer)
					.setVisibility(View.VISIBLE);
			FragmentTransaction ft = manager.beginTransaction();
			UserHelpFragment fragment = new UserHelpFragment();
			ft.replace(R.id.userhelpfragmentcontainer, fragment);
			// Clears any earlier help entries before this one is added, so pressing back pops the
			// help fragment.
			manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			ft.addToBackStack(null);
			ft.commit();

			break;
		}
	}

	/**
	 * Looks up every row view, then sets text sizes and margins. It has to run before any code
	 * that writes these labels.
	 */
	private void init() {
		backImg = (ImageView) findViewById(R.id.system_settingactivity_back);
		cachecleanTv = (TextView) findViewById(R.id.system_settingactivity_cachecleanTv);
		showcacheclean = (TextView) findViewById(R.id.system_settingactivity_showcacheclean);
		cachecleanBtn = (ImageView) findViewById(R.id.system_settingactivity_cachecleanId);
		view2 = (View) findViewById(R.id.system_settingactivity_view2Id);

		checkupdateTv = (TextView) findViewById(R.id.system_settingactivity_checkupdate);
		showcheckupdate = (TextView) findViewById(R.id.system_settingactivity_showcheckupdate);
		checkupdateBtn = (ImageView) findViewById(R.id.system_settingactivity_checkupdateId);
		view3 = (View) findViewById(R.id.system_settingactivity_view3Id);

		aboutusTv = (TextView) findViewById(R.id.system_settingactivity_aboutus);
		aboutusBtn = (ImageView) findViewById(R.id.system_settingactivity_aboutusId);
		view4 = (View) findViewById(R.id.system_settingactivity_view4Id);

		pushTv = (TextView) findViewById(R.id.system_settingactivity_push);
		showpush = (TextView) findViewById(R.id.system_settingactivity_showpush);
		pushBtn = (ImageView) findViewById(R.id.system_settingactivity_pushId);
		view5 = (View) findViewById(R.id.system_settingactivity_view5Id);

		showcheckupdate.setText("V" + StringUtils.getVersion(this));

		userHelpTv = (TextView) findViewById(R.id.system_settingactivity_helptv);
		userhelpImg = (ImageView) findViewById(R.id.system_settingactivity_helpimg);

		setTextViewSize(cachecleanTv);
		setTextViewSize(aboutusTv);
		setTextViewSize(checkupdateTv);
		setTextViewSize(showcacheclean);
		setTextViewSize(showcheckupdate);
		setTextViewSize(pushTv);
		setTextViewSize(showpush);
		setTextViewSize(userHelpTv);

		systemsettingTv = (TextView) findViewById(R.id.systemactivity_settingId);
		view1 = (View) findViewById(R.id.systemactivity_view1Id);
		LinearLayout.LayoutParams params;
		// The header and its divider sit in a LinearLayout, so they get fresh LinearLayout params.
		// The rows below go through initmore, which edits their existing RelativeLayout params.
		systemsettingTv.setTextSize(rUtils.px2sp2px(36));
		params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin = rUtils.px2dp2px(26, false);
		systemsettingTv.setGravity(Gravity.CENTER);
		systemsettingTv.setLayoutParams(params);
		params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				rUtils.px2dp2px(2, false));
		params.topMargin = rUtils.px2dp2px(26, false);
		params.bottomMargin = rUtils.px2dp2px(26, false);
		view1.setLayoutParams(params);

		initmore(cachecleanTv, showcacheclean, cachecleanBtn, view2);
		initmore(checkupdateTv, showcheckupdate, checkupdateBtn, view3);
		initmore(aboutusTv, null, aboutusBtn, view4);
		initmore(pushTv, showpush, pushBtn, view5);
		// The about and help rows have no value label, and the help row has no divider, so null
		// skips those steps.
		initmore(userHelpTv, null, userhelpImg, null);

	}

	/**
	 * Edits the existing params objects in place without calling setLayoutParams. Because this
	 * runs in onCreate, before the first layout pass, the new margins take effect. Each view's
	 * parent must be a RelativeLayout, or the cast fails.
	 */
	private void initmore(TextView leftTv, TextView centerTv, ImageView btn,
			View view) {

		Rparams = (LayoutParams) leftTv.getLayoutParams();
		leftTv.setTextSize(rUtils.px2sp2px(28));
		Rparams.leftMargin = rUtils.px2dp2px(42, true);
		Rparams.topMargin = rUtils.px2dp2px(35, false);
		Rparams.bottomMargin = rUtils.px2dp2px(35, false);

		Rparams = (LayoutParams) btn.getLayoutParams();
		Rparams.rightMargin = rUtils.px2dp2px(42, true);
		Rparams.topMargin = rUtils.px2dp2px(34, false);
		Rparams.bottomMargin = rUtils.px2dp2px(34, false);

		if (centerTv != null) {
			centerTv.setTextSize(rUtils.px2sp2px(28));
			Rparams = (LayoutParams) centerTv.getLayoutParams();
			Rparams.rightMargin = rUtils.px2dp2px(35, true);
			Rparams.topMargin = rUtils.px2dp2px(38, false);
			Rparams.bottomMargin = rUtils.px2dp2px(38, false);
		}

		if (view != null) {
			Rparams = (LayoutParams) view.getLayoutParams();
			Rparams.leftMargin = rUtils.px2dp2px(42, true);
			Rparams.height = rUtils.px2dp2px(2, false);
		}
	}

	private void setTextViewSize(TextView tv) {
		tv.setTextSize(rUtils.px2sp2px(28));
	}

	/**
	 * Holds the last size read by getCachesize, in bytes before scaling.
	 */
	private float cacheSize = 0F;

	/**
	 * "0.##" keeps at most two decimals and drops trailing zeros: 1.234 becomes "1.23" and 2.0
	 * becomes "2".
	 */
	private String formatSize(float size) {
		DecimalFormat df = new DecimalFormat("0.##");
		return df.format(size);
	}

	/**
	 * A type of 1 clears the cache; any other value toggles push. Each call builds a new dialog
	 * and replaces alertdialog.
	 */
	private void getAlertDialog(final String title, final int type) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.my_dialog);
		alertdialog = builder.setTitle(title).setMessage("是否" + title)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (type == 1) {
							SysUtils.deleteCnrCache(SystemSettingActivity.this);
							// Reads the size again so the label, and the later empty-cache check,
							// match the cleared state.
							getCachesize();
						} else {
							if (ison) {
								showpush.setText("关");
								ison = false;
							} else {
								showpush.setText("开");
								ison = true;
							}
							// The new push state goes out only as this broadcast's boolean extra;
							// no preference is written in this method.
							Intent intent = new Intent("news.cnr.cn.push");
							intent.putExtra("openpush", ison);
							sendBroadcast(intent);
						}
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create();
		alertdialog.show();

	}

}
