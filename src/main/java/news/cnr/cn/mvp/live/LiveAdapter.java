/*
 * Turns a list of LiveItemEntity records into swipeable cards for a SwipeFlingAdapterView,
 * choosing a card body from each item's type string: a picture, an audio card with a play button,
 * or a video card with a cover and a TextureVideoView. Video playback goes to an
 * OnMediaPlayListener. Audio goes through the shared RadioManger: a play tap records the tapped
 * holder and position, playOrPauseMusic starts, pauses or resumes the stream, and the service's
 * stateChange callback then redraws that holder through changePlayView. currentItemIndex and
 * clickView link a tap to the callbacks that follow it.
 */
package news.cnr.cn.mvp.live;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.sprylab.android.widget.TextureVideoView;

import java.util.List;

import news.cnr.cn.R;
import news.cnr.cn.entity.LiveItemEntity;
import news.cnr.cn.service.RadioManger;
import news.cnr.cn.service.RadioService;
import news.cnr.cn.utils.Tip;
import news.cnr.cn.widget.AutoLineTextView;
import news.cnr.cn.widget.tindercard.SwipeFlingAdapterView;

// 现场 滑动数据源适配器
public class LiveAdapter extends BaseAdapter implements RadioService.musicViewUpdate{
    /**
     * These are the values of the item's type string, compared as decimal text "1" to "5"; any
     * other text falls back to the picture layout.
     */
    public static final int TYPE_PIC = 1;
    public static final int TYPE_AUDIO = 2;
    public static final int TYPE_VIDEO = 3;
    public static final int TYPE_LIVE = 4;
    public static final int TYPE_LIVE_AUDIO = 5;

    public interface OnMediaPlayListener {
        void onVideoPlayClick(TextureVideoView video, String mUrl);

        void onAudioPlayClick(View view, String mUrl);
    }

    public OnMediaPlayListener onMediaPlayListener;

    public Context context;
    private SwipeFlingAdapterView flingContainer;
    private int currentItemIndex;
    /**
     * Holds the audio card that was tapped last; viewPause and stateChange redraw only this
     * holder, using currentItemIndex as its position.
     */
    private ViewHolder clickView;

    public LiveAdapter(List<LiveItemEntity> apps, Context context,  SwipeFlingAdapterView flingContainer) {
        datas = apps;
        this.context = context;
        this.flingContainer = flingContainer;
        // Binds the shared radio service on construction, before any playRadio call from
        // playOrPauseMusic.
        RadioManger.getRadioManger().bindRadioService(context);

    }

    public void setData(List<LiveItemEntity> images) {
        datas = images;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Maps the item's type text to a layout code: "3" gives TYPE_VIDEO, "5" gives
        // TYPE_LIVE_AUDIO, and "9" or "" falls through to TYPE_PIC. The type must be non-null
        // because equals is called on it.
        return datas.get(position).getType().equals(TYPE_PIC+"") ? TYPE_PIC :
                datas.get(position).getType().equals(TYPE_VIDEO+"")?TYPE_VIDEO:
                        datas.get(position).getType().equals(TYPE_LIVE+"")?TYPE_LIVE:
                                datas.get(position).getType().equals(TYPE_AUDIO+"")?TYPE_AUDIO:
                                datas.get(position).getType().equals(TYPE_LIVE_AUDIO+"")?TYPE_LIVE_AUDIO:TYPE_PIC;
    }


    /**
     * Both the constructor and setData replace this reference with the caller's list, and every
     * lookup indexes it by adapter position.
     */
    public List<LiveItemEntity> datas;

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself as a boxed Integer, not the entity; a caller that needs the
        // record has to read datas.
        return position;
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // The holder is built per inflated row, with the view type of its position. A row built
        // for another type is inflated again, so the stored type the switch below uses is always
        // the current position's.
        if(convertView == null || ((ViewHolder) convertView.getTag()).viewType != getItemViewType(position)){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_live, parent, false);
            viewHolder = new ViewHolder(convertView, getItemViewType(position));
            convertView.setTag(viewHolder);
        }
        else{
            viewHolder = (ViewHolder)convertView.getTag();
        }
        viewHolder.tvMainliveTitle.setText(datas.get(position).getTitle());
        viewHolder.tvMainliveDes.setText(datas.get(position).getDigest());
        // The report count and its label show only when typeLive is 1; any other value hides both,
        // so a reused card never keeps the previous item's count.
        if (datas.get(position).getTypeLive() == 1) {
            viewHolder.tvMainliveReportCount.setVisibility(View.VISIBLE);
            viewHolder.tv_mainlive_report_title.setVisibility(View.VISIBLE);
            viewHolder.tvMainliveReportCount.setText(datas.get(position).getReport_count()+"");
        } else {
            viewHolder.tvMainliveReportCount.setVisibility(View.GONE);
            viewHolder.tv_mainlive_report_title.setVisibility(View.GONE);
        }
        switch (viewHolder.viewType) {
            case TYPE_PIC:
                Glide.with(context).load(datas.get(position).getPic_url()).into(viewHolder.ivPic);
                break;
            case TYPE_AUDIO:
            case TYPE_LIVE_AUDIO:
                Glide.with(context).load(datas.get(position).getPic_url()).into(viewHolder.ivPic);
                // describe must be non-null. An empty value hides the type label; a non-empty one
                // shows it and sets the text.
                if (datas.get(position).getDescribe().isEmpty()) {
                    viewHolder.tv_type.setVisibility(View.GONE);
                } else {
                    viewHolder.tv_type.setVisibility(View.VISIBLE);
                    viewHolder.tv_type.setText(datas.get(position).getDescribe());
                }
                // The position travels on the button's tag and is read back by the click listener
                // set in ViewHolder. That listener is attached once per holder, while the holder
                // is bound again to different positions.
                viewHolder.play_btn.setTag(position);
                // Redraws the button from the current playback, so a rebound card shows pause only
                // when its own URL is the one playing.
                changePlayView(viewHolder,position);
                break;
            case TYPE_VIDEO:
            case TYPE_LIVE:
                Glide.with(context).load(datas.get(position).getPic_url()).into(viewHolder.ivPic);
                // The cover and play button are made visible again on every bind, because an
                // earlier click on this holder may have hidden them.
                viewHolder.ivPic.setVisibility(View.VISIBLE);
                viewHolder.vPlay.setVisibility(View.VISIBLE);
                if (datas.get(position).getDescribe().isEmpty()) {
                    viewHolder.tv_type.setVisibility(View.GONE);
                } else {
                    viewHolder.tv_type.setVisibility(View.VISIBLE);
                    viewHolder.tv_type.setText(datas.get(position).getDescribe());
                }
                final ViewHolder holder = viewHolder;
                // The listener is replaced on each bind and captures this position, so a tap plays
                // the item shown now. With no listener registered, the tap does nothing and the
                // cover stays.
                viewHolder.vPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onMediaPlayListener != null) {
                            holder.vPlay.setVisibility(View.GONE);
                            holder.ivPic.setVisibility(View.GONE);
                            onMediaPlayListener.onVideoPlayClick(holder.video,
                                    datas.get(position).getView_url());
                        }
                    }
                });
                // Completion brings back the cover and play button so the card can be started
                // again.
                viewHolder.video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        holder.ivPic.setVisibility(View.VISIBLE);
                        holder.vPlay.setVisibility(View.VISIBLE);
                    }
                });
                viewHolder.video.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mediaPlayer, int i, int i1) {
                        // Returns false for every info event, so none of them is reported as
                        // handled.
                        return false;
                    }
                });
                viewHolder.video.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                        // On error the cover and button are restored the same way; returning false
                        // reports the error as not handled here.
                        holder.ivPic.setVisibility(View.VISIBLE);
                        holder.vPlay.setVisibility(View.VISIBLE);
                        return false;
                    }
                });
                break;
        }
        return convertView;
    }

    /**
     * Holds the views of one card. The shared header views come from the binder, and the body
     * views are looked up after the stub is inflated with the layout for viewType. Body fields of
     * the other types stay null; a TYPE_PIC holder, for example, has no play_btn, progress or
     * video. That is why getView switches on viewType before it touches them.
     */
    class ViewHolder{
        View viewItem;
        int index;
        /**
         * The type this holder was built for; getView compares it with the position's type to
         * decide whether the row can be reused.
         */
        public int viewType;

        @Bind(R.id.vs_live) ViewStub vsLive;
        @Bind(R.id.tv_mainlive_title) TextView tvMainliveTitle;
        @Bind(R.id.tv_mainlive_des) AutoLineTextView tvMainliveDes;
        @Bind(R.id.tv_mainlive_comment_count) TextView tvMainliveCommentCount;
        @Bind(R.id.tv_mainlive_report_count) TextView tvMainliveReportCount;
        @Bind(R.id.tv_mainlive_report_title) TextView tv_mainlive_report_title;

        ImageView ivPic;
        TextView tv_type;
        ImageView play_btn;
        View progress;
        View vPlay;
        TextureVideoView video;
        ViewHolder(View view, int type){
            viewItem = view;
            viewType = type;
            // Has to run before the switch, because vsLive is assigned only by this binding.
            ButterKnife.bind(this, view);
            switch (viewType) {
                case TYPE_PIC:
                    vsLive.setLayoutResource(R.layout.item_live_pic);
                    // inflate replaces the stub with the chosen layout, so the findViewById calls
                    // after it search the inflated card body.
                    vsLive.inflate();
                    ivPic = (ImageView) view.findViewById(R.id.iv_main_live_pic);
                    break;
                case TYPE_AUDIO:
                case TYPE_LIVE_AUDIO:
                    vsLive.setLayoutResource(R.layout.item_live_audio);
                    vsLive.inflate();
                    play_btn = (ImageView) view.findViewById(R.id.play_btn);
                    tv_type = (TextView) view.findViewById(R.id.tv_type);
                    progress = view.findViewById(R.id.progress);
                    ivPic = (ImageView) view.findViewById(R.id.iv_main_live_pic);
                    play_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Reads the position that getView stored at the last bind.
                            int position = (int) view.getTag();

                            // Remembered so that later service callbacks redraw this card.
                            clickView = ViewHolder.this;
                            playOrPauseMusic(position, ViewHolder.this);
                        }
                    });
                    break;
                case TYPE_VIDEO:
                case TYPE_LIVE:
                    vsLive.setLayoutResource(R.layout.item_live_video);
                    vsLive.inflate();
                    vPlay = view.findViewById(R.id.iv_main_live_audio_play);
                    ivPic = (ImageView) view.findViewById(R.id.iv_main_live_pic);
                    video = (TextureVideoView) view.findViewById(R.id.video_view);
                    tv_type = (TextView) view.findViewById(R.id.tv_type);
                    break;
            }

        }

    }

    /**
     * Calls emptyUrl on the radio manager, then redraws the last tapped card through
     * changePlayView with the remembered index.
     */
    public void viewPause() {
        RadioManger.getRadioManger().emptyUrl(context);
        if (clickView != null) {
            changePlayView(clickView, currentItemIndex);
        }

    }

    public void setOnMediaPlayListener(OnMediaPlayListener onMediaPlayListener) {
        this.onMediaPlayListener = onMediaPlayListener;
    }

    /**
     * Has the same effect as setOnMediaPlayListener; both write the single listener field.
     */
    public void setOnVideoPlayListener(OnMediaPlayListener onMediaPlayListener) {
        this.onMediaPlayListener = onMediaPlayListener;
    }

    /**
     * Toggles audio for the item at position and updates the tapped holder's button. If the URL is
     * already loaded and playing, it pauses and shows the play icon. If it is loaded but not
     * playing, it resumes and shows the pause icon. For a different URL, playback starts and a
     * spinner replaces the button. A null URL does nothing.
     */
    public void playOrPauseMusic(int position,ViewHolder viewHolder){
        if (datas == null) {
            return ;
        }
        // Stored before the range check, so an out-of-range index is kept; stateChange and
        // changePlayView check bounds on their own.
        this.currentItemIndex = position;
        if (position < 0 || position >= datas.size()) {
            return;
        }
        RadioManger radioManger = RadioManger.getRadioManger();
        LiveItemEntity liveItemEntity = datas.get(position);
        String url = liveItemEntity.getView_url();
        if (url != null) {
            // Registers this adapter as the receiver of playback callbacks only when it is not
            // already registered, so stateChange reaches this instance.
            if (RadioManger.getRadioManger().getMusicVU() != this) {
                RadioManger.getRadioManger().setMusicReceive(this);
            }
            if (url.equals(radioManger.getPlayingUrl())) {
                if (radioManger.isPlaying()) {
                    radioManger.pausePlay(context);
                    viewHolder.play_btn.setImageResource(R.drawable.video_play);
                } else {
                    radioManger.continuePlay(context);
                    viewHolder.progress.setVisibility(View.INVISIBLE);
                    viewHolder.play_btn.setVisibility(View.VISIBLE);
                    viewHolder.play_btn.setImageResource(R.drawable.video_pause);
                }
            }else {
                // The spinner stays and the button is hidden until a later stateChange calls
                // changePlayView, which shows the button again.
                RadioManger.getRadioManger().playRadio(context, url);
                viewHolder.progress.setVisibility(View.VISIBLE);
                viewHolder.play_btn.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void updatePreGress(int currentPosition, int duration) {

    }

    /**
     * Shows the pause icon only when the playing URL equals this item's view_url and the player
     * reports playing. A null URL, an index outside datas or another item's URL all give the play
     * icon. Example: item 3 has URL u; while u plays it shows pause, and while u is paused it
     * shows play. In every case the spinner is hidden and the button shown, so the holder must be
     * an audio card.
     */
    private void changePlayView(ViewHolder viewHolder ,int position){
        if(viewHolder!=null){
            String playUrl = RadioManger.getRadioManger().getPlayingUrl();
            if (playUrl != null && position >= 0 && position < datas.size()
                    && playUrl.equals(datas.get(position).getView_url())) {
                if (RadioManger.getRadioManger().isPlaying()) {
                    viewHolder.play_btn.setImageResource(R.drawable.video_pause);
                } else {
                    viewHolder.play_btn.setImageResource(R.drawable.video_play);
                }
            } else {
                viewHolder.play_btn.setImageResource(R.drawable.video_play);
            }
            viewHolder.progress.setVisibility(View.INVISIBLE);
            viewHolder.play_btn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void stateChange(int state) {
        // The empty branch skips the write when the index is outside the list, for example -1, or
        // past the end after the list has shrunk.
        if (currentItemIndex < 0 || currentItemIndex >= datas.size()) {
        }else{
            LiveItemEntity liveItemEntity = datas.get(currentItemIndex);
            liveItemEntity.setPlay_state(state);
        }
        // state 2: playback error
        if (state == 2) {
            Tip.tipshort(context, "音频播放失败");
        }
        if(clickView!=null){
            changePlayView(clickView,currentItemIndex);
        }
    }
}
