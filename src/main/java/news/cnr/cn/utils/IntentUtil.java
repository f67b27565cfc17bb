/*
 * Static helpers that each build an Intent for one screen of the app and start it from the given
 * Context. Extras go in under fixed string keys. Some helpers add FLAG_ACTIVITY_NEW_TASK. Others
 * cast the Context to Activity, or take an Activity, so they can start for a result. Several
 * helpers share one static Intent field, and the rest use local Intents.
 */
package news.cnr.cn.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import news.cnr.cn.activity.AnchorDetailActivity;
import news.cnr.cn.activity.BroadcastDetailActivity;
import news.cnr.cn.activity.BroadcastLiveActivity;
import news.cnr.cn.activity.HelpH5Activity;
import news.cnr.cn.activity.HomeCourtActivity;
import news.cnr.cn.activity.HomeHeadLinesActivity;
import news.cnr.cn.activity.JipaiActivity;
import news.cnr.cn.activity.LiveDetailActivity;
import news.cnr.cn.activity.MainActivity;
import news.cnr.cn.activity.RegisterActivity;
import news.cnr.cn.activity.RetriveActivity;
import news.cnr.cn.activity.ScreenConditionActivity;
import news.cnr.cn.activity.SettingActivity;
import news.cnr.cn.activity.UserActivity;
import news.cnr.cn.activity.UserLoginActivity;

public class IntentUtil {
	/**
	 * Shared by the helpers that assign to it, and overwritten on every such call; helpers that
	 * declare a local Intent leave it untouched.
	 */
	private static Intent intent=null;
	/**
	 * intent activity方式跳转，context由当前activity传入
	 * @param context 当前activity的上下文对象　context
	 */
	public static void HomeToSettingActivity(Context context){
		intent=new Intent(context,SettingActivity.class);
		context.startActivity(intent);
	}
	/**
	 * 设置页面返回主页面
	 * @param context
	 */
	public static void SettingActivityToHome(Context context){
		intent=new Intent(context,MainActivity.class);
		// NEW_TASK is what lets this start from a Context that is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	//HomeCourt ,广播 列表直播跳转 详情页面
	public static void BroadCastTODetail(Context context,
			String fm,
			String name,
			String proid,
			String liveId,
			String type,
			String resource){
			// Local Intent hides the static field. Note that the fm argument is stored under the
			// "title" key.
			Intent intent=new Intent(context,BroadcastDetailActivity.class);
		  	Bundle bundle = new Bundle();
		  	bundle.putString("title", fm);
		  	bundle.putString("name", name);
		  	bundle.putString("proid", proid);
		  	bundle.putString("liveId", liveId);
		  	bundle.putString("type", type);
		  	bundle.putString("resource", resource);
		  	intent.putExtras(bundle);
		     context.startActivity(intent);

	}
	/**
	 * 用户页面中跳转到登录界面
	 * @param context activity 上下文
	 */
	public static void thisToLoginActivity(Context context,int type,int requestcode){
		// The context must be an Activity, or the cast on the next line throws ClassCastException.
		// The result comes back to that Activity's onActivityResult with requestcode.
		intent=new Intent(context,UserLoginActivity.class);
		intent.putExtra("type", type);
		((Activity) context).startActivityForResult(intent, requestcode);
	}
	public static void toMainActivity(Context context){
		// Also casts context to Activity, even though a plain startActivity is all that follows.
		intent=new Intent(context,MainActivity.class);
		((Activity) context).startActivity(intent);
	}/**
	 * 登录页面中点击注册按钮时请求注册界面
	 * @param context 必须关参数
	 */
	public static void thisToRegisterActivity(Context context){
		// Uses the shared static Intent and adds NEW_TASK, as the retrieve and user helpers below
		// also do.
		intent=new Intent(context,RegisterActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	/**
	 * 登录页面中点击找回密码按钮时转到RetriveActivity
	 * @param context 当前上下文
	 */
	public static void thisToRetriveActivity(Context context){
		intent=new Intent(context,RetriveActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	/**
	 * 从已经登录的页面按钮请求用户页面，类似于登录，不同方式的登录跳转
	 * @param context 当前activity 上下文，必须关参数
	 */
	public static void thisToUserActivity(Context context){
		intent=new Intent(context,UserActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
	/**
	 * 从ViewHolder页面点击主播头像跳到主播详情页面
	 * @param context
	 * @param anchorId
	 */
	public static void toAnchorDetailActivity(Context context,int anchorId){
		Intent intent = new Intent(context,AnchorDetailActivity.class);
		Bundle bundle = new Bundle();
		// Here anchorId is an int under "anchorId". toLiveDetailActivity instead passes a String
		// under "anchor_id".
		bundle.putInt("anchorId", anchorId);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
    /**
     * 从ViewHolder页面点击主播头像跳到节目详情页面
     * @param context
     * @param proId
     * @param proName
     * @param proSource
     * @param anchorId
     */
	public static void toLiveDetailActivity(Context context,String proId,String proName,String proSource,String anchorId){
		Intent intent = new Intent(context,LiveDetailActivity.class);
	  	Bundle bundle = new Bundle();
	  	// This screen uses snake_case keys, unlike the camelCase keys of the anchor and broadcast
	  	// helpers.
	  	bundle.putString("pro_id", proId);
	  	bundle.putString("pro_name", proName);
	  	bundle.putString("pro_source", proSource);
	  	bundle.putString("anchor_id", anchorId);
	  	intent.putExtras(bundle);
	     context.startActivity(intent);
	}
	
	/**
	 * 请求跳转到广播直播页面
	 * @param context
	 */
	public static void ToBroadcastLiveAvtivity(Context context){
		Intent intent=new Intent(context,BroadcastLiveActivity.class);
	    context.startActivity(intent);
	}
	/**
	 * 请求跳转到竞拍界面
	 * @param context
	 * @param str 判断是网友竞拍还是主播悬赏1:网友竞拍、2:主播被悬赏(我要悬赏)、3:主播要上门（我去你那）、4: 主播被上门（我上门去）
	 * @param Id 悬赏id
	 */
	public static void ToJiPaiActivity(Context context, String str, int Id,int contentType){
		Intent intent = new Intent(context, JipaiActivity.class);
		intent.putExtra("address", str);
		intent.putExtra("contentType", contentType);
		// str must not be null, or equals throws. The id extra is added only for "2" or "4": for
		// "1" or "3" there is no "id" extra, while contentType is always added.
		if (str.equals("2") || str.equals("4")) {
			intent.putExtra("id", Id);
		}
		context.startActivity(intent);
	}
	/**
	 * 请求跳转到竞拍界面
	 * @param context
	 * @param str 判断是网友竞拍还是主播悬赏1:网友竞拍、2:主播被悬赏(我要悬赏)、3:主播要上门（我去你那）、4: 主播被上门（我上门去）
	 * @param Id 悬赏id
	 */
	public static void ToJiPaiActivity(Context context, String str, int Id){
		Intent intent = new Intent(context, JipaiActivity.class);
		intent.putExtra("address", str);
		// Same rule as the overload above, but this one sends no contentType extra.
		if (str.equals("2") || str.equals("4")) {
			intent.putExtra("id", Id);
		}
		context.startActivity(intent);
	}
	public static void ToWangyouBid(Context context){
	}
	/**
	 * 跳转到tag潮声 或 我的关注页面
	 */
	public static void ToHomeCourtOrMyConcernActivity(Context context){
		Intent intent = new Intent(context, HomeCourtActivity.class);
		context.startActivity(intent);
	}
	/**
	 *  跳转到 头条
	 */
	public static void ToHomeHeadLinesActivity(Context context){
		Intent intent = new Intent(context, HomeHeadLinesActivity.class);
		context.startActivity(intent);
	}
	/**
	 *  跳转到  条件筛选
	 * @param inquireId :1 热点直播,2直播热点列表,3嘉宾直播,4嘉宾直播列表
	 */
	public static void ToScreenConditionActivity(Activity context,int requestCode,int inquireId){
		Intent intent = new Intent(context, ScreenConditionActivity.class);
		// Sends inquireId under the key "Id". Taking an Activity means startActivityForResult
		// needs no cast.
		intent.putExtra("Id", inquireId);
		context.startActivityForResult(intent, requestCode);
	}
	//帮助界面
	public static void ToHelpH5Activity(Context context){
		// Starts the help screen with no extras.
		Intent intent = new Intent(context, HelpH5Activity.class);
		context.startActivity(intent);
	}



}
