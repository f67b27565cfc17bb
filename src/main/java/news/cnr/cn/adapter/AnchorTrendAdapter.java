/*
 * Lists an anchor's posts. Each row is an AnchorTrendWidget that is cleared when recycled and then
 * filled through setInfo. For each row, getView collects up to three usable picture URLs. A tap in
 * the widget's grid passes that list, together with the tapped index, to ImageViewPagerActivity.
 * When the value SharedPreferencesUtil returns for key "6" equals anchorId, a long press asks for
 * confirmation. deleteDynamicMessage then calls NetWorkController to delete the post, and the post
 * is removed from the list only on the success code.
 */
package news.cnr.cn.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import news.cnr.cn.R;
import news.cnr.cn.activity.ImageViewPagerActivity;
import news.cnr.cn.entity.AnchorTrendEntity;
import news.cnr.cn.servers.NetWorkController;
import news.cnr.cn.utils.Logger;
import news.cnr.cn.utils.SharedPreferencesUtil;
import news.cnr.cn.widget.AnchorTrendWidget;

/**
 * 主播动态adapter
 */
public class AnchorTrendAdapter extends CNRBaseAdapter<AnchorTrendEntity> {
	/**
	 * The anchor whose posts are shown. It is passed to every new widget and compared with the
	 * stored value to decide whether a long press can delete.
	 */
	private int anchorId;
	public AnchorTrendAdapter(ArrayList<AnchorTrendEntity> list, Context context,int anchorId) {
		super(list, context);
		this.anchorId=anchorId;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Clearing first keeps a recycled widget from carrying the previous row's state into the
		// setInfo call below.
		if(convertView!=null){
			((AnchorTrendWidget)convertView).clearState();
		}
		if(convertView==null){
			convertView=new AnchorTrendWidget(context,anchorId);
		}
		((AnchorTrendWidget)convertView).setInfo(list,position,this);
		// Rebuilt on every bind and captured by the click listener, so each row's grid opens its
		// own images.
		final ArrayList<String> imgList = new ArrayList<String>();
		ListAddString(imgList, list.get(position).getPic_url1());
		ListAddString(imgList, list.get(position).getPic_url2());
		ListAddString(imgList, list.get(position).getPic_url3());
		((AnchorTrendWidget)convertView).getGridView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int arg2,
									long arg3) {
				Logger.e("11", "if this display means the gridview imglist is clickand look position :");
				Intent intent = new Intent(context, ImageViewPagerActivity.class);
				intent.putExtra("position", arg2);
				intent.putExtra("imgUrls", imgList);
				context.startActivity(intent);
			}
		});

		// Concatenation turns anchorId into a string for the comparison; for example, 42 is
		// matched against "42".
		if(SharedPreferencesUtil.getUserInfo(context,"6").equals(anchorId+"")){
			convertView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					AlertDialog.Builder builder=new AlertDialog.Builder(context, R.style.my_dialog).setTitle(R.string.deletethisdynamic).setPositiveButton("确定",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Uses the position captured when this row was bound, read again when
							// the user confirms.
							deleteDynamicMessage(list.get(position).getId(),position);
						}
					}).setNegativeButton("取消",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					builder.create().show();
					return false;
				}
			});
		}
		return convertView;
	}
	
	

	/**
	 * ----add the pic url to picurlList if the pic_url is empty return;
	 * @param picurlList
	 * @param pic1
	 */
	private void ListAddString(ArrayList<String> picurlList,String pic1){

		// Skips null, empty and any string ending in "null". For example, a post with one such URL
		// and two real ones yields a two-item list.
		if (!TextUtils.isEmpty(pic1)&&!pic1.endsWith("null"))
			picurlList.add(pic1);
	}

	/**
	 * Updates the entity's praise count in place without calling notifyDataSetChanged.
	 */
	public void setListChanged(int position,int count) {
		list.get(position).setPraise_count(count);
	}


	/**
	 * 删除主播动态信息
	 */
	private void deleteDynamicMessage(int id,final int position) {
		// The entity is captured rather than the index, so removal by object still targets this
		// post if the list shifts before the response arrives.
		final AnchorTrendEntity entity = list.get(position);
		NetWorkController netWorkController=new NetWorkController(context, new NetWorkController.NetWorkCallBack() {
			@Override
			public <T> void loadDone(List<T> entities) {
			}

			@Override
			public <T> void loadDone(T entity) {
			}

			@Override
			public void respCode(String code) {
				// Only "N00000" removes the captured entry and refreshes. Any other
				// code keeps the row and shows a failure toast.
				if ("N00000".equals(code)){
					list.remove(entity);
					notifyDataSetChanged();
				}else{
					Toast.makeText(context, "删除失败！", Toast.LENGTH_SHORT).show();
				}
			}
		}, false);
		netWorkController.delAnchorDynamicMessage(id);
	}

}
