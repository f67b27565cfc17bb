/*
 * Renders a user's posts into recycled rows: title, time, text, up to three pictures, place, and
 * an optional video or audio clip. The caller's type switches the title source, the details button
 * and which delete request is sent, while isMyself decides whether deleting is offered. getView
 * resets the recycled holder, then setlocation sizes its views and setlistener attaches listeners,
 * before content and media handlers follow. Audio plays through a MediaPlayer made per tap and
 * released by its completion, error or setup-failure path.
 */
package news.cnr.cn.adapter;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import news.cnr.cn.R;
import news.cnr.cn.activity.HomeCourtcontentActivity;
import news.cnr.cn.activity.ImageViewPagerActivity;
import news.cnr.cn.activity.VideoPlayActivity;
import news.cnr.cn.entity.User_sendjoinconcerned_entity;
import news.cnr.cn.servers.NetWorkController;
import news.cnr.cn.utils.StringUtils;
import news.cnr.cn.widget.JustifyTextView;

public class UserSendAdapter extends CNRBaseAdapter<User_sendjoinconcerned_entity>{

	private LayoutInflater inflater;
	private ViewHolder holder;
	private BitmapUtils bitmapUtils;
	private Context context;
	/**
	 * Scratch LayoutParams reused by setlocation for each view it adjusts; it carries nothing
	 * between calls.
	 */
	private RelativeLayout.LayoutParams params;
	private boolean isMyself;//是否是我的信息界面
	/**
	 * Selects the post kind: 3 shows the anchor name as title and hides delete, 2 can show the
	 * details button, and 1 to 3 each pick a different delete request.
	 */
	int type;
	
	public UserSendAdapter(ArrayList<User_sendjoinconcerned_entity> list, Context context, BitmapUtils bitmapUtils, int type
			, boolean isMyself) {
		super(list, context);
		inflater=LayoutInflater.from(context);
		this.bitmapUtils=bitmapUtils;
		this.type=type;
		this.isMyself = isMyself;
		this.context = context;
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if(convertView==null){
			convertView = inflater.inflate(R.layout.user_my_send_join_concerned, null);
			// The holder is built from the item at this position, so only freshly inflated rows
			// get a media layout shown by the constructor.
			holder = new ViewHolder(convertView,list.get(position));
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
			// A recycled row hides both media layouts first; the contentType checks below then
			// show only the one matching the current item.
			holder.videoLayout.setVisibility(View.GONE);
			holder.audioLayout.setVisibility(View.GONE);
		}
		// A new list per bind, captured by the grid's click listener so the viewer receives this
		// post's pictures.
		final ArrayList<String> picurlList=new ArrayList<String>();
		final User_sendjoinconcerned_entity item= list.get(position);
		final int contentType = item.getUrl_type();
		holder.setlocation();
		// setlistener must run before the type-2 block below: it points yueduTv at the holder's
		// empty onClick, and the later listener replaces that.
		holder.setlistener(item, position);
		if (type == 3) {
			holder.titleTv.setText(item.getAnchor_name());
		} else {
			holder.titleTv.setText(item.getTitle());
		}
		// The details button appears only for type 2 posts seen by someone other than the owner;
		// it opens HomeCourtcontentActivity with the inquiry id and type 1.
		if (type == 2 && !isMyself) {
			holder.yueduTv.setVisibility(View.VISIBLE);
			holder.yueduTv.setText("更多详情");
			holder.yueduTv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, HomeCourtcontentActivity.class);
					intent.putExtra("Id", item.getInquiries_id());
					intent.putExtra("type", 1);
					context.startActivity(intent);
				}
			});
		} else {
			holder.yueduTv.setVisibility(View.GONE);
		}
		// send_time must parse as a long; a non-numeric or null value throws NumberFormatException
		// out of getView.
		holder.timeTv.setText(StringUtils.getChatTime(Long.parseLong(item.getSend_time())));
		holder.contentTv.setText(item.getContent());
		
		String pic1 = item.getPic_url1();
		String pic2 = item.getPic_url2();
		String pic3 = item.getPic_url3();
		
		// A picture URL is kept only when it is non-empty and does not end with the text null, so
		// anywhere from zero to three pictures reach the grid.
		if (!TextUtils.isEmpty(pic1) && !pic1.endsWith("null"))
			picurlList.add(pic1);
		
		if (!TextUtils.isEmpty(pic2) && !pic2.endsWith("null"))
			picurlList.add(pic2);
		
		if (!TextUtils.isEmpty(pic3) && !pic3.endsWith("null"))
			picurlList.add(pic3);
		
		// A fresh PicAdapter is set on each bind, replacing the recycled row's pictures.
		holder.picGridview.setAdapter(new PicAdapter(picurlList, context, bitmapUtils));
		holder.picGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Here position is the tapped picture's index in picurlList, shadowing the row
				// position; it is passed along with the URL list.
				Intent intent = new Intent(context,ImageViewPagerActivity.class);
				intent.putExtra("position", position);
				intent.putExtra("imgUrls", picurlList);
				context.startActivity(intent);
			}
		});
		
		// The site is shown when non-empty; a null or empty site falls back to the address.
		if (!"".equals(item.getSite()) && item.getSite()!= null) {
			holder.cityTv.setText(item.getSite());
		} else {
			holder.cityTv.setText(item.getAddress());
		}
		
		// 视频
		if (contentType == 1) {
			holder.videoLayout.setVisibility(View.VISIBLE);
			bitmapUtils.display(holder.videoPic, item.getVideo_pic_url());
			holder.videoPlay.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					

					// Playback is allowed only when conv_status is "11"; any other status shows
					// the under-review toast.
					if ("11".equals(item.getConv_status())) {
						Log.d("TAG", " USER::video play is clicked.");
						
						Uri uri = Uri.parse(item.getAudio_video_url());
						Intent intent = new Intent(context, VideoPlayActivity.class);
						intent.putExtra("uri", uri);
						// The activity starts only if the parsed URI has an encoded path and the
						// URL string is not empty.
						if (uri.getEncodedPath() != null && !"".equals(item.getAudio_video_url())) {
							context.startActivity(intent);
						} else {
							Toast.makeText(context, "无效的视频地址！", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(context, "视频正在审核...", Toast.LENGTH_SHORT).show();
					}
									
				}
			});
		}
		
		// 音频
		if (contentType == 2) {
			holder.audioLayout.setVisibility(View.VISIBLE);

			// The duration is shown with a double-quote mark appended, e.g. 15 becomes 15".
			holder.audioTimes.setText(item.getAudio_video_times() + "\"");
			holder.audioPlay.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					Log.e("TAG", "audio start play");

					if ("11".equals(item.getConv_status())) {
						// A new player is created for each tap and no reference is kept, so only
						// its own listeners or the failure paths release it.
						MediaPlayer mMediaPlayer = new MediaPlayer();
						
						Log.d("TAG", "audioPath is " + item.getAudio_video_url());
						mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mp) {
								// Completion stops and releases the player, ending its life after
								// one playback.
								mp.stop();
								mp.release();		
							}
						});

						mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
							@Override
							public void onPrepared(MediaPlayer mp) {
								// The URL is checked again after preparation; an empty one shows
								// the invalid-address toast instead of starting.
								if (!"".equals(item.getAudio_video_url())	&& item.getAudio_video_url() != null) {
									mp.start();
								} else {
									Toast.makeText(context, "音频地址无效", Toast.LENGTH_SHORT).show();
								}
							}
						});

						mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
							@Override
							public boolean onError(MediaPlayer mp, int what, int extra) {
								Log.e("TAG", "audio error :: " + what + " , " + extra);
								Toast.makeText(context, "播放失败", Toast.LENGTH_SHORT).show();
								mp.release();
								// Returning true marks the error handled, so MediaPlayer does not
								// also call onCompletion, which would release the player a second
								// time.
								return true;
							}
						});

						// setDataSource failures release the player and end this tap.
						try {									
							mMediaPlayer.setDataSource(item.getAudio_video_url());
						} catch (IllegalArgumentException e1) {
							e1.printStackTrace();
							releaseFailedPlayer(mMediaPlayer);
							return;
						} catch (SecurityException e1) {
							e1.printStackTrace();
							releaseFailedPlayer(mMediaPlayer);
							return;
						} catch (IllegalStateException e1) {
							e1.printStackTrace();
							releaseFailedPlayer(mMediaPlayer);
							return;
						} catch (IOException e1) {
							e1.printStackTrace();
							releaseFailedPlayer(mMediaPlayer);
							return;
						}

						try {
							// prepareAsync() returns at once. onPrepared runs when data is
							// ready.
							mMediaPlayer.prepareAsync();
						} catch (IllegalStateException e1) {
							e1.printStackTrace();	
							Log.e("TAG", "MediaPlayer.prepare() ERROR IllegalStateException");
							// If prepareAsync throws, the same release-and-toast path as a
							// setDataSource failure is taken.
							releaseFailedPlayer(mMediaPlayer);
						}
					} else {
						Toast.makeText(context, "音频正在审核...", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
		return convertView;
	}

	/**
	 * Shared cleanup for setup failures: releases the given player and shows the playback-failed
	 * toast; callers must not use the player afterwards.
	 */
	private void releaseFailedPlayer(MediaPlayer mp) {
		mp.release();
		Toast.makeText(context, "播放失败", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Holds the row's views and is also the click listener for yueduTv and contentTv; its onClick
	 * switch has only a default branch, so those clicks do nothing unless replaced.
	 */
	private class ViewHolder implements View.OnClickListener{
		private FrameLayout videoLayout;
		private ImageView videoPlay;
		private ImageView videoPic;
		private LinearLayout audioLayout;
		private TextView audioTimes;
		private ImageView audioPlay;
		
		private TextView titleTv;
		private TextView timeTv;
		private TextView yueduTv;
		private JustifyTextView contentTv;
		private ImageView locationImg;
		private TextView countryTv;
		private TextView cityTv;
		private GridView picGridview;
		private TextView publishDate;
		
		private TextView delete;
		public ViewHolder(View view, final User_sendjoinconcerned_entity item) {
			videoLayout = (FrameLayout)view.findViewById(R.id.user_video_layout);
			audioLayout = (LinearLayout)view.findViewById(R.id.user_audio_layout);
			videoPlay = (ImageView)view.findViewById(R.id.user_media_video_play);
			videoPic = (ImageView)view.findViewById(R.id.user_media_image);
			audioTimes = (TextView) view.findViewById(R.id.user_audio_time);

			audioPlay = (ImageView) view.findViewById(R.id.user_audio_play);
			// url_type 1 is video and 2 is audio, the same codes getView reads as contentType.
			if (item.getUrl_type() == 1) {
				videoLayout.setVisibility(View.VISIBLE);		
			}
			if (item.getUrl_type() == 2) {
				audioLayout.setVisibility(View.VISIBLE);	
			}
			
			titleTv = (TextView)view.findViewById(R.id.my_title);
			timeTv = (TextView)view.findViewById(R.id.my_time);
			countryTv = (TextView)view.findViewById(R.id.my_country);
			cityTv = (TextView)view.findViewById(R.id.my_city);
			yueduTv = (TextView)view.findViewById(R.id.my_yueduquanwen);
			contentTv = (JustifyTextView)view.findViewById(R.id.my_content);
			locationImg = (ImageView)view.findViewById(R.id.my_location_img);
			picGridview = (GridView)view.findViewById(R.id.user_picgrideview);
			publishDate = (TextView)view.findViewById(R.id.my_date_publish);
			delete = (TextView)view.findViewById(R.id.my_delete);
			// Delete is hidden unless the list shows the user's own posts, and always for type 3.
			// These depend only on adapter fields, so setting them once per inflated view still
			// holds for recycled rows.
			if (!isMyself) {
				delete.setVisibility(View.GONE);
			}
			if (type == 3) {
				delete.setVisibility(View.GONE);
			}
		}
		
		/**
		 * Runs on every bind, passing each margin, size and text size through resUtil before use.
		 * It only sets the same computed values again, so repeated calls change nothing further.
		 */
		private void setlocation() {
			//适配
			params = (RelativeLayout.LayoutParams)titleTv.getLayoutParams();
			params.leftMargin = resUtil.px2dp2px(50, true);
			params.rightMargin = resUtil.px2dp2px(50, true);
			params.topMargin = resUtil.px2dp2px(20, false);
			titleTv.setTextSize(resUtil.px2sp2px(34));
			
			params = (RelativeLayout.LayoutParams)delete.getLayoutParams();
			params.rightMargin = resUtil.px2dp2px(20, true);
			params.topMargin = resUtil.px2dp2px(20, false);
			
			params = (RelativeLayout.LayoutParams)publishDate.getLayoutParams();
			params.leftMargin = resUtil.px2dp2px(50, true);
			publishDate.setTextSize(resUtil.px2sp2px(20));
			
			params = (RelativeLayout.LayoutParams)timeTv.getLayoutParams();
			timeTv.setTextSize(resUtil.px2sp2px(20));
			
			params = (RelativeLayout.LayoutParams)yueduTv.getLayoutParams();
			params.rightMargin = resUtil.px2dp2px(50, true);
			params.topMargin = resUtil.px2dp2px(12, false);
			params.width = resUtil.px2dp2px(80, true);
			params.height = resUtil.px2dp2px(40, true);
			yueduTv.setTextSize(resUtil.px2sp2px(20));
			
			params = (RelativeLayout.LayoutParams)contentTv.getLayoutParams();
			params.leftMargin = resUtil.px2dp2px(50, true);
			params.rightMargin = resUtil.px2dp2px(50, true);
			params.topMargin = resUtil.px2dp2px(12, false);
			contentTv.setTextSize(resUtil.px2sp2px(26));
			contentTv.setLineSpacing(resUtil.px2dp2px(12, false), 1);
			
			params = (RelativeLayout.LayoutParams)locationImg.getLayoutParams();
			params.leftMargin = resUtil.px2dp2px(50, true);
			params.bottomMargin = resUtil.px2dp2px(20, false);
			
			params = (RelativeLayout.LayoutParams)countryTv.getLayoutParams();
			params.leftMargin = resUtil.px2dp2px(14, true);
			params.rightMargin = resUtil.px2dp2px(14, true);
			params.bottomMargin = resUtil.px2dp2px(20, false);		
			countryTv.setTextSize(resUtil.px2sp2px(20));
			
			cityTv.setTextSize(resUtil.px2sp2px(20));
			
			params = (RelativeLayout.LayoutParams)picGridview.getLayoutParams();
			params.width = resUtil.px2dp2px(400, true);	
			params.leftMargin = resUtil.px2dp2px(50, true);
			params.rightMargin = resUtil.px2dp2px(50, true);
			params.bottomMargin = resUtil.px2dp2px(20, false);
			picGridview.setColumnWidth(resUtil.px2dp2px(20, true));

		}

		/**
		 * Attaches the row's listeners; the delete handler captures item so the request and the
		 * removal act on the post bound at this moment.
		 */
		private void setlistener(final User_sendjoinconcerned_entity item, final int position) {
			yueduTv.setOnClickListener(this);
			contentTv.setOnClickListener(this);

			
			
			// Delete gets a listener only when isMyself; otherwise the button is hidden and no
			// handler is set here.
			if (isMyself)
				delete.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Each tap creates its own controller; its callback acts only on N00000,
						// so other codes leave the list unchanged.
						NetWorkController controller = null;
						controller =
								new NetWorkController(context, new NetWorkController.NetWorkCallBack() {
									@Override
									public void respCode(String code) {
										if (code.equals("N00000")) {
											Toast.makeText(context, "删除成功！", Toast.LENGTH_SHORT).show();
											// Removes the item captured at bind time. A repeated
											// delete finds nothing to remove.
											list.remove(item);
											// notifyDataSetChanged redraws the list so the removed
											// post disappears from view.
											UserSendAdapter.this.notifyDataSetChanged();
										} 
									}

									@Override
									public <T> void loadDone(List<T> list) {
									}

									@Override
									public <T> void loadDone(T entity) {
									}
								}, false);
						// type picks the request: 1 deletes a disclosure by id, 2 a report by flag
						// and id, and 3 an anchor dynamic message by id; any other type sends
						// nothing.
						switch (type) {

						case 1:

							controller.delDiscloseInfo(item.getId());
							break;
						case 2:

							controller.delReportInfo(item.getFlag(), item.getId());
							break;
						case 3:

							controller.delAnchorDynamicMessage(item.getId());
							break;

						default:
							break;
						}
					}
				});
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			default:
				break;
			}
			
		}
	}

}
