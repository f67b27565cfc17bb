/*
 * Shows anchors in rows of item_anchorslist, caching the five child views in a ViewHolder kept as
 * the row's tag. Every getView call reapplies sizes and margins through resUtil and loads the head
 * picture with bitmapUtils. It also picks the sex icon, shows or hides the enter arrow depending
 * on whether the anchor has a program id, and sets the name and the whitespace-stripped info text.
 * Tapping the arrow hands the row's program name, program id and live source to
 * IntentUtil.BroadCastTODetail. The adapter keeps its own reference to the list, and its data
 * methods and getView read that reference.
 */
package news.cnr.cn.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import news.cnr.cn.R;
import news.cnr.cn.entity.AnchorEntity;
import news.cnr.cn.utils.IntentUtil;
import news.cnr.cn.widget.CircleImageView;

public class AnchorListAdapter extends CNRBaseAdapter<AnchorEntity> {
	/**
	 * Holds the same list instance passed to the base constructor. Keeping it here lets setData
	 * replace it and getData return it.
	 */
	private ArrayList<AnchorEntity> list;

	public AnchorListAdapter(ArrayList<AnchorEntity> list, Context context) {
		super(list, context);
		this.list = list;
	}

	// 清空数据
	public void clearData() {
		// The null check makes clearing a no-op when setData was given null.
		if (list != null) {
			list.clear();
		}
	}

	// 向adapter添加数据
	public void addData(ArrayList<AnchorEntity> alist) {
		if (list != null)
			list.addAll(alist);
	}

	// 设置数据
	public void setData(ArrayList<AnchorEntity> alist) {
		// Replaces this reference with the given list as is. Nothing is copied and the view is not
		// refreshed.
		list = alist;
	}

	// 获取数据
	public ArrayList<AnchorEntity> getData() {
		return list;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_anchorslist, null);
			holder.info = (TextView) convertView
					.findViewById(R.id.textView_item_anchors_slogen);
			holder.name = (TextView) convertView
					.findViewById(R.id.textView_item_anchors_name);
			holder.head_pic = (CircleImageView) convertView
					.findViewById(R.id.imageView_item_anchors_headpic);
			holder.sex = (ImageView) convertView
					.findViewById(R.id.imageView_item_anchors_sex);
			holder.gointo = (ImageView) convertView
					.findViewById(R.id.imageView_item_anchors_gointo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 动态配置头像位置及大小
		RelativeLayout.LayoutParams head_pic_param = (RelativeLayout.LayoutParams) holder.head_pic
				.getLayoutParams();
		// Horizontal margins and width pass true, vertical margins and height pass false. This
		// gives a 115 by 115 avatar with 34 and 28 side margins and 26 top and bottom margins.
		head_pic_param.leftMargin = resUtil.px2dp2px(34, true);
		head_pic_param.topMargin = resUtil.px2dp2px(26, false);
		head_pic_param.rightMargin = resUtil.px2dp2px(28, true);
		head_pic_param.bottomMargin = resUtil.px2dp2px(26, false);
		head_pic_param.width = resUtil.px2dp2px(115, true);
		head_pic_param.height = resUtil.px2dp2px(115, false);
		// 动态配置性别图标位置
		RelativeLayout.LayoutParams head_sex_param = (RelativeLayout.LayoutParams) holder.sex
				.getLayoutParams();
		head_sex_param.topMargin = resUtil.px2dp2px(26, false);
		head_sex_param.rightMargin = resUtil.px2dp2px(6, true);
		head_sex_param.bottomMargin = resUtil.px2dp2px(34, false);
		// 动态配置昵称位置及大小
		RelativeLayout.LayoutParams nick_name_param = (RelativeLayout.LayoutParams) holder.name
				.getLayoutParams();
		nick_name_param.topMargin = resUtil.px2dp2px(18, false);
		holder.name.setTextColor(Color.parseColor("#3b3b3b"));
		holder.name.setTextSize(resUtil.px2sp2px(34));
		// 动态设置栏目信息位置及大小
		RelativeLayout.LayoutParams info_param = (RelativeLayout.LayoutParams) holder.info.getLayoutParams();
		info_param.rightMargin = resUtil.px2dp2px(34, true);
		info_param.bottomMargin = resUtil.px2dp2px(28, false);
		holder.info.setTextSize(resUtil.px2sp2px(30));
		RelativeLayout.LayoutParams go_into_param = (RelativeLayout.LayoutParams) holder.gointo.getLayoutParams();
		go_into_param.topMargin = resUtil.px2dp2px(28, false);
		go_into_param.rightMargin = resUtil.px2dp2px(52, true);
		bitmapUtils.display(holder.head_pic, list.get(position)
				.getHead_pic());
		// Only the exact string "0" picks the female icon. Any other value, including null, shows
		// the male icon.
		if ("0".equals(list.get(position).getSex()))
			holder.sex.setImageResource(R.drawable.anchors_famale);
		else
			holder.sex.setImageResource(R.drawable.anchors_male);
		
		//有些主播没有节目，就是没有program_id，因此要隐藏点击进入
		if(!"".equals(list.get(position).getProgram_id())&&list.get(position).getProgram_id()!=null){
			// The arrow shows only when program_id is neither null nor empty. Otherwise it is set
			// to GONE, so it takes no space in the row.
			holder.gointo.setVisibility(View.VISIBLE);
		}
		else{
			holder.gointo.setVisibility(View.GONE);
		}
		// A new listener is set on every bind, so a recycled row always opens the program at its
		// current position. The empty strings and "0" are fixed arguments.
		holder.gointo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				IntentUtil.BroadCastTODetail(
						context,
						"",
						list.get(position).getProgram_name(),
						list.get(position).getProgram_id(), "",
						"0", list.get(position).getLive_source());
			}
		});
		// The pattern \s* removes every whitespace character; for example "Morning  news\n show"
		// becomes "Morningnewsshow".
		holder.info.setText(list.get(position).getInfo().replaceAll("\\s*", ""));
		holder.name.setText(list.get(position).getAnchor_name());
		return convertView;
	}

	public class ViewHolder {
		private TextView info;
		private TextView name;
		public CircleImageView head_pic;
		private ImageView sex;
		private ImageView gointo;
	}
}
