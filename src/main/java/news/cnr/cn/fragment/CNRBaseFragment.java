/*
 * Base fragment that sets up shared helpers in onCreate: a resolution helper, an xUtils DbUtils
 * handle, and a BitmapUtils loader showing the same placeholder drawable while loading and on
 * failure. act is stored in onAttach, which runs before onCreate. getDialog offers subclasses one
 * reusable progress dialog.
 */
package news.cnr.cn.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;

import news.cnr.cn.R;
import news.cnr.cn.utils.ResolutionUtil;

public class CNRBaseFragment extends Fragment {
	/****** dbutils *******/
	public DbUtils dbUtils;
	/***** bpm big pic loader *****/
	public BitmapUtils mapUtils;
	public Activity act;
	/***** ResolutionUtil *******/
	public ResolutionUtil resUtil;
	/***** 全局dialog ******/
	public ProgressDialog dialog;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resUtil = new ResolutionUtil(getActivity());
		// init dbutils
		dbUtils = DbUtils.create(getActivity());
		// init bpm
		mapUtils = new BitmapUtils(getActivity());
		mapUtils.configDefaultLoadFailedImage(R.drawable.cnr_background);
		mapUtils.configDefaultLoadingImage(R.drawable.cnr_background);
	}

	public void onAttach(Activity activity) {
		super.onAttach(activity);
		act = activity;
	}

	/******************** get your own dialog ***************************/
	public void getDialog(String str) {
		// A dialog still showing is dismissed before being replaced, so at most one dialog created
		// here is visible at a time.
		if (dialog != null && dialog.isShowing()) dialog.dismiss();
		dialog = new ProgressDialog(getActivity(), R.style.my_dialog);
		dialog.setMessage("正在" + str + "，请稍等");
		dialog.setTitle(str);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// The back key can cancel the dialog, but touches outside it do not.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
}
