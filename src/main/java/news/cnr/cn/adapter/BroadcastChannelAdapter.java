/*
 * Binds a list of broadcast channels to rows that show the channel name and the current program,
 * with one row marked as selected. getView reuses or inflates a row and stores its ViewHolder in
 * the shared holder field. It then fills the texts, picks the background by parity and selection,
 * and calls init, which adjusts layout, colors and icons for that same row through the field. The
 * selected row gets a scrolling program label and a visible voice icon, and each row's more button
 * opens the detail screen for its entry.
 */
package news.cnr.cn.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import news.cnr.cn.R;
import news.cnr.cn.entity.BroadcastEntity;
import news.cnr.cn.utils.IntentUtil;
import news.cnr.cn.utils.Logger;
import news.cnr.cn.widget.AlwaysScrollTextview;

public class BroadcastChannelAdapter extends CNRBaseAdapter<BroadcastEntity>{
	private LayoutInflater inflater;
	/**
	 * Holder of the row being bound right now; getView assigns it before calling init, which reads
	 * it, so init may only run right after getView has set it for the same row.
	 */
	private ViewHolder holder=null;
	/**
	 * Position of the highlighted row; -1 matches no position, so no row is highlighted until
	 * setSelection is called.
	 */
	private int selection=-1;
	public BroadcastChannelAdapter(ArrayList<BroadcastEntity> list,
			Context context) {
		super(list, context);
		inflater=LayoutInflater.from(context);
	}
	/**
	 * Only stores the index; a row's look changes only when the list view binds it again through
	 * getView.
	 */
	public void setSelection(int selection){
		Logger.e("==", "is this display means the setselection is run :" + selection);
		this.selection=selection;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView==null) {
			holder=new ViewHolder();
			convertView=inflater.inflate(R.layout.broadcast_activity_channelitem, null);
			holder.container=(RelativeLayout) convertView.findViewById(R.id.broadcast_item_container);
			holder.channelNameTv=(TextView) convertView.findViewById(R.id.textView_item_broadcast_channelname);
			holder.playNameTv=(AlwaysScrollTextview) convertView.findViewById(R.id.textView_item_broadcast_name);
			holder.moreBtn=(ImageView) convertView.findViewById(R.id.imageView_item_broadcast_gointo);
			holder.voice=(ImageView) convertView.findViewById(R.id.imageView_item_broadcast_voice);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		String channelName = list.get(position).getLive_name();
		String playName = list.get(position).getProgram_name();
		holder.channelNameTv.setText(channelName);
		holder.playNameTv.setText(playName);
		// Auto-focus is cleared on every bind because a recycled row may have been the selected
		// one; only the selected position turns it back on.
		holder.playNameTv.setCanAutoFocus(false);
		if (position == selection) {
			// The selected row shows the program name after a fixed prefix.
			holder.playNameTv.setText("正在播放："+playName);
			holder.playNameTv.setCanAutoFocus(true);
		}
		// Odd and even rows alternate between two light backgrounds, while the selected row takes
		// the highlight color on either parity; with selection 3, row 3 is highlighted, row 1 gets
		// #f6f6f6 and row 2 gets white.
		if (position%2!=0) {
			if (position==selection) {
				Logger.e("==", "if this display means the selection =position" + position);
				holder.container.setBackgroundColor(Color.parseColor("#cf2b66"));
			}else{
				holder.container.setBackgroundColor(Color.parseColor("#f6f6f6"));
			}
			
		}else{
			if (position==selection) {
				Logger.e("==", "if this display means the selection =position" + position);
				holder.container.setBackgroundColor(Color.parseColor("#cf2b66"));
			}else{
				holder.container.setBackgroundColor(Color.parseColor("#ffffff"));
			}
			
		}
		// Reads the holder field, which was assigned above for this row.
		init(position);
		
		holder.voice.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				return false;
			}
		});
		// The listener captures this position and reads the entry from the list when clicked, then
		// passes its frequency, program name, program and live IDs, type and source on.
		holder.moreBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//跳转直播详情
				IntentUtil.BroadCastTODetail(context, list.get(position).getFrequency(),
						list.get(position).getProgram_name(),
						list.get(position).getProgramId(),
						list.get(position).getLiveId(),
						list.get(position).getType(),
						list.get(position).getLive_source());
			}
		});
		return convertView;
	}
	private class ViewHolder{
		private RelativeLayout container;
		private TextView channelNameTv;
		private AlwaysScrollTextview playNameTv;
		private ImageView moreBtn;
		private ImageView voice;
	}
	/**
	 * Both branches set the same properties (voice visibility, margins, channel text color, button
	 * padding and image), so a recycled row never keeps the selected look. For the program label,
	 * the selected branch uses left and right margins of 60 and 114 before conversion, and the
	 * other branch uses 202 and 20.
	 */
	private void init(int position) {
		holder.channelNameTv.setTextSize(resUtil.px2sp2px(28));
		if (selection==position) {
			// 第一行
			RelativeLayout.LayoutParams voiceP = (RelativeLayout.LayoutParams) holder.voice
					.getLayoutParams();
			holder.voice.setVisibility(View.VISIBLE);
			voiceP.leftMargin = resUtil.px2dp2px(45, true);
			voiceP.rightMargin = resUtil.px2dp2px(16, true);
			voiceP.topMargin = resUtil.px2dp2px(29, false);
			voiceP.bottomMargin = resUtil.px2dp2px(29, false);
			
			holder.channelNameTv.setTextColor(Color.parseColor("#ffffff"));
			
			// 第二行
			RelativeLayout.LayoutParams channelP = (RelativeLayout.LayoutParams) holder.playNameTv
					.getLayoutParams();
			channelP.leftMargin = resUtil.px2dp2px(60, true);
			channelP.rightMargin=resUtil.px2dp2px(114, true);
			
			// 第三行
			RelativeLayout.LayoutParams gointoP = (RelativeLayout.LayoutParams) holder.moreBtn
					.getLayoutParams();
			gointoP.rightMargin = resUtil.px2dp2px(30, true);
			holder.moreBtn.setPadding(resUtil.px2dp2px(30, true), 0, resUtil.px2dp2px(50, true), 0);
			holder.moreBtn.setImageResource(R.drawable.broadcast_activity_selectchannel_more);
		} else {
			// 第一行
			RelativeLayout.LayoutParams voiceP = (RelativeLayout.LayoutParams) holder.voice
					.getLayoutParams();
			holder.voice.setVisibility(View.INVISIBLE);
			voiceP.leftMargin = resUtil.px2dp2px(45, true);
			voiceP.rightMargin = resUtil.px2dp2px(16, true);
			voiceP.topMargin = resUtil.px2dp2px(29, false);
			voiceP.bottomMargin = resUtil.px2dp2px(29, false);
			
			holder.channelNameTv.setTextColor(Color.parseColor("#121212"));
			
			// 第二行
			RelativeLayout.LayoutParams channelP = (RelativeLayout.LayoutParams) holder.playNameTv
					.getLayoutParams();
			channelP.leftMargin = resUtil.px2dp2px(202, true);
			channelP.rightMargin = resUtil.px2dp2px(20, true);
			
			// 第三行
			RelativeLayout.LayoutParams gointoP = (RelativeLayout.LayoutParams) holder.moreBtn
					.getLayoutParams();
			gointoP.rightMargin = resUtil.px2dp2px(32, true);
			holder.moreBtn.setPadding(resUtil.px2dp2px(30, true), 0, resUtil.px2dp2px(52, true), 0);
			holder.moreBtn.setImageResource(R.drawable.broadcast_item_gointo);
			
		}
		
	}

}
