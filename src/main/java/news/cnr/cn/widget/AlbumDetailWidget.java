/*
 * A panel that lists an album's programs, loads them from a remote endpoint in pages, and plays a
 * chosen program through an application-wide media service and its MediaPlayer. Up to three album
 * tabs, built from the anchor entity, pick the album id. setListData resets paging and fetches the
 * first page. getData either replaces the list adapter or appends to it, depending on isLoadMore.
 * Playing a program stores its stream URL on the application and restarts the service. The service
 * then broadcasts "mediaServiceCreate" with a tag, and the inner receiver reacts: "start" runs
 * setSeekBar, which caches the duration and starts a timer that keeps the SeekBar in step with the
 * player. The timer, the SeekBar listener and the click handler share currentPosition,
 * currentProgress, isChanging and isSeekProgress, and curPosition indexes dataList for previous
 * and next.
 */
package news.cnr.cn.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import news.cnr.cn.HiveViewCNRApplication;
import news.cnr.cn.R;
import news.cnr.cn.activity.AnchorDetailActivity;
import news.cnr.cn.adapter.AlbumListAdapter;
import news.cnr.cn.entity.AlbumEntity;
import news.cnr.cn.entity.AnchorDetailEntity;
import news.cnr.cn.entity.AnchorProgramAudioEntity;
import news.cnr.cn.entity.AnchorProgramEntity2;
import news.cnr.cn.servers.AnchorProgramRequest;
import news.cnr.cn.servers.NetWorkUtils;
import news.cnr.cn.utils.Logger;
import news.cnr.cn.utils.ResolutionUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * One onClick serves the back button, the album tabs and the three transport buttons, dispatched
 * by view id.
 */
public class AlbumDetailWidget extends BaseWidget implements View.OnClickListener {
    private ImageView back;
    private ListView play_list;
    private TextView list1Album, list2Album1, list2Album2;
    private TextView list3Album1, list3Album2, list3Album3;
    private TextView albumList2Line2, albumList3Line1, albumList3Line2, albumList3Line3;
    private RelativeLayout albumListLine1, albumList2Line1;
    private AlbumListAdapter adapter;
    private ArrayList<AnchorProgramEntity2> dataList;
    /**
     * Stays -1 until setListData supplies an album; it is sent as the programId query parameter.
     */
    private int albumId = -1;
    /**
     * Index into dataList of the current program; previous and next step it within 0 to size-1.
     */
    private int curPosition = 0;
    /**
     * Set once any row is clicked; from then on the play button restarts the service with the URL
     * already stored, instead of choosing one from curPosition.
     */
    private boolean someItemIsClick = false;
    /**
     * True only between a "start" broadcast that found a player and the next stop or back;
     * previous and next do nothing while it is false.
     */
    private boolean isNextAble;

    private View rootView;
    private SeekBar seekbar;
    private Receiver receiver; //广播
    /**
     * An item offset, not a page number: it goes into the "start" parameter and grows by size on
     * each load-more, so requests go 0, 10, 20 and so on.
     */
    private int page = 0;
    private int size = 10;
    /**
     * Written by onScroll and read by onScrollStateChanged, so a load-more fires only when
     * scrolling settles near the end.
     */
    private boolean mLastItemVisible = false;
    /**
     * True while a load-more request is outstanding; it blocks overlapping requests and tells the
     * response to append rather than replace.
     */
    private boolean isLoadMore = false;

    private ProgressBar progressBar;
    private CircleImageView mediaImg;
    private AlwaysScrollTextview playTitle;
    private ImageView mediaStart, mediaBack, mediaForword;
    private String imgUrl;
    public ResolutionUtil resUtil;//分辨率适配工具
    private LinearLayout llLine2,llLine3,albumList1, albumList2, albumList3;
    private AnchorDetailEntity anchorInfo;

    /**
     * All three constructors end in init, so the layout is inflated and the receiver registered as
     * soon as the view exists.
     */
    public AlbumDetailWidget(Context context) {
        super(context);
        init();
    }

    public AlbumDetailWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AlbumDetailWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Chooses the tab layout from the album count: 0 or 1 shows the single line (with "没有节目" for
     * 0), 2 shows the two-tab row, and 3 shows the three-tab row. Any other count matches no case
     * and leaves visibility as the layout set it. With no anchor entity, only the listeners are
     * wired.
     */
    private void initBanner(){
        resUtil = new ResolutionUtil(app);
        llLine2=(LinearLayout)rootView.findViewById(R.id.anchor_detail_album_list_line2);
        llLine3=(LinearLayout)rootView.findViewById(R.id.anchor_detail_album_list_line3);
        albumList1 = (LinearLayout) rootView.findViewById(R.id.ll_anchor_detail_ablum_list);
        albumList2 = (LinearLayout) rootView.findViewById(R.id.ll_anchor_detail_ablum_list2);
        albumList3 = (LinearLayout) rootView.findViewById(R.id.ll_anchor_detail_ablum_list3);
        albumListLine1 = (RelativeLayout) rootView.findViewById(R.id.anchor_detail_album_list_line1);
        albumList2Line1=(RelativeLayout)rootView.findViewById(R.id.anchor_detail_album_list_line2_album1);
        albumList2Line2=(TextView)rootView.findViewById(R.id.anchor_detail_album_list_line2_album2);
        albumList3Line1=(TextView)rootView.findViewById(R.id.anchor_detail_album_list_line3_album1);
        albumList3Line2=(TextView)rootView.findViewById(R.id.anchor_detail_album_list_line3_album2);
        albumList3Line3=(TextView)rootView.findViewById(R.id.anchor_detail_album_list_line3_album3);
        list1Album=(TextView)rootView.findViewById(R.id.tv_anchor_detail_ablum1_1);
        list2Album1=(TextView)rootView.findViewById(R.id.tv_anchor_detail_ablum2_1);
        list2Album2=(TextView)rootView.findViewById(R.id.tv_anchor_detail_ablum2_2);
        list3Album1=(TextView)rootView.findViewById(R.id.tv_anchor_detail_ablum3_1);
        list3Album2=(TextView)rootView.findViewById(R.id.tv_anchor_detail_ablum3_2);
        list3Album3=(TextView)rootView.findViewById(R.id.tv_anchor_detail_ablum3_3);

        // The tab listeners are attached whatever the count, so any tab the switch makes visible
        // already reaches onClick; list1Album gets no listener, so the single-album line does not
        // respond to taps.
        list3Album2.setClickable(true);
        list3Album1.setClickable(true);
        list2Album2.setClickable(true);
        list2Album1.setClickable(true);
        list3Album3.setClickable(true);
        list3Album2.setOnClickListener(this);
        list3Album1.setOnClickListener(this);
        list2Album2.setOnClickListener(this);
        list2Album1.setOnClickListener(this);
        list3Album3.setOnClickListener(this);
        if(anchorInfo!=null){
            // getList() must be non-null here, because its size selects the case.
            switch (anchorInfo.getList().size()) {
                case 0://没有节目
                    llLine2.setVisibility(View.INVISIBLE);
                    llLine3.setVisibility(View.INVISIBLE);
                    albumList1.setVisibility(View.VISIBLE);
                    albumList2.setVisibility(View.INVISIBLE);
                    albumList3.setVisibility(View.INVISIBLE);
                    albumListLine1.setVisibility(View.VISIBLE);
                    albumList2Line1.setVisibility(View.INVISIBLE);
                    albumList2Line2.setVisibility(View.INVISIBLE);
                    albumList3Line1.setVisibility(View.INVISIBLE);
                    albumList3Line2.setVisibility(View.INVISIBLE);
                    albumList3Line3.setVisibility(View.INVISIBLE);
                    list1Album.setText("没有节目");
                    // The 30 is scaled through resUtil, the same way as the other tab texts.
                    list1Album.setTextSize(resUtil.px2sp2px(30));
                    break;

                case 1://一个专辑
                    llLine2.setVisibility(View.INVISIBLE);
                    llLine3.setVisibility(View.INVISIBLE);
                    albumList1.setVisibility(View.VISIBLE);
                    albumList2.setVisibility(View.INVISIBLE);
                    albumList3.setVisibility(View.INVISIBLE);
                    albumListLine1.setVisibility(View.VISIBLE);
                    albumList2Line1.setVisibility(View.INVISIBLE);
                    albumList2Line2.setVisibility(View.INVISIBLE);
                    albumList3Line1.setVisibility(View.INVISIBLE);
                    albumList3Line2.setVisibility(View.INVISIBLE);
                    albumList3Line3.setVisibility(View.INVISIBLE);
                    list1Album.setText(anchorInfo.getList().get(0).getTitle());
                    list1Album.setTextSize(resUtil.px2sp2px(30));
                    break;
                case 2:
                    llLine2.setVisibility(View.VISIBLE);
                    llLine3.setVisibility(View.INVISIBLE);
                    albumList1.setVisibility(View.INVISIBLE);
                    albumList2.setVisibility(View.VISIBLE);
                    albumList3.setVisibility(View.INVISIBLE);
                    albumListLine1.setVisibility(View.INVISIBLE);
                    albumList2Line1.setVisibility(View.VISIBLE);
                    albumList2Line2.setVisibility(View.VISIBLE);
                    albumList3Line1.setVisibility(View.INVISIBLE);
                    albumList3Line2.setVisibility(View.INVISIBLE);
                    albumList3Line3.setVisibility(View.INVISIBLE);
                    // Titles are placed by list index, and onClick later loads the album id at
                    // that same index, so tab order and list order must agree.
                    list2Album1.setText(anchorInfo.getList().get(0).getTitle());
                    list2Album2.setText(anchorInfo.getList().get(1).getTitle());
                    list2Album1.setTextSize(resUtil.px2sp2px(30));
                    list2Album2.setTextSize(resUtil.px2sp2px(30));
                    list2Album1.setOnClickListener(this);
                    list2Album2.setOnClickListener(this);
                    break;
                case 3:
                    llLine2.setVisibility(View.INVISIBLE);
                    llLine3.setVisibility(View.VISIBLE);
                    albumList1.setVisibility(View.INVISIBLE);
                    albumList2.setVisibility(View.INVISIBLE);
                    albumList3.setVisibility(View.VISIBLE);
                    albumListLine1.setVisibility(View.INVISIBLE);
                    albumList2Line1.setVisibility(View.INVISIBLE);
                    albumList2Line2.setVisibility(View.INVISIBLE);
                    albumList3Line1.setVisibility(View.VISIBLE);
                    albumList3Line2.setVisibility(View.VISIBLE);
                    albumList3Line3.setVisibility(View.VISIBLE);
                    list3Album1.setText(anchorInfo.getList().get(0).getTitle());
                    list3Album2.setText(anchorInfo.getList().get(1).getTitle());
                    list3Album3.setText(anchorInfo.getList().get(2).getTitle());
                    list3Album1.setTextSize(resUtil.px2sp2px(30));
                    list3Album2.setTextSize(resUtil.px2sp2px(30));
                    list3Album3.setTextSize(resUtil.px2sp2px(30));
                    list3Album1.setOnClickListener(this);
                    list3Album2.setOnClickListener(this);
                    list3Album3.setOnClickListener(this);
                    break;
            }
        }
    }

    /**
     * Must run before any album tab is tapped, because each tab case in onClick reads
     * anchorInfo.getList(); each call redraws the tabs for the new entity.
     */
    public void setAnchorEntity(AnchorDetailEntity entity) {
        anchorInfo = entity;
        initBanner();
    }

    /**
     * Runs once, during construction. The receiver registered here stays until
     * onDetachedFromWindow unregisters it. initView must come before setListener, which uses
     * play_list and seekbar.
     */
    public void init() {
        rootView = mInflater.inflate(R.layout.widget_album_play, null);
        addView(rootView);
        IntentFilter filter = new IntentFilter("mediaServiceCreate");
        // The highest priority puts this receiver first if the broadcast is ever sent as an
        // ordered one.
        filter.setPriority(Integer.MAX_VALUE);
        receiver = new Receiver();
        app.registerReceiver(receiver, filter);
        initView();
        initData();
        setListener();
    }

    private void initData() {
        // Starts empty, so the play button's isEmpty check holds before the first response
        // arrives.
        dataList = new ArrayList<>();
    }

    /**
     * A fresh Timer and task are made on each "start"; the stop broadcast, the back button and
     * onDetachedFromWindow cancel them.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Playback position in milliseconds as shown on the SeekBar; the timer writes it and a drag
     * overrides it.
     */
    private int currentPosition = 0;
    /**
     * The last SeekBar value reported by the change listener, used as the seek target when a drag
     * ends.
     */
    private int currentProgress = 0;
    /**
     * The current program's length in milliseconds; 0 means not read yet, and the receiver sets it
     * back to 0 on each "start".
     */
    private int duration = 0;

    private boolean isChanging=false;//互斥变量，防止定时器与SeekBar拖动时进度冲突
    private boolean isSeekProgress=false;//拖动SeekBar后跳过一次播放器进度读取

    /**
     * Called from the "start" broadcast. It does nothing when the application has no player yet.
     * Otherwise it enables the SeekBar and previous/next, sets the maximum from the duration,
     * installs a drag listener bound to this player, and starts the sync timer.
     */
    private  void    setSeekBar(int position) {
        final MediaPlayer mediaPlayer = HiveViewCNRApplication.getInstances().getmPlayer();
        Log.e("TAG","mediaPlayer is "+mediaPlayer);
        if (mediaPlayer != null) {
            seekbar.setEnabled(true);
            isNextAble=true;
            try {
                // Duration is cached: the player is asked only while it is still 0, so the SeekBar
                // max is set by the first successful read after each "start".
                if (duration == 0) {
                    duration = mediaPlayer.getDuration();
                    seekbar.setMax(duration);
                }
            }catch (Exception e){
                e.printStackTrace();
                Log.e("TAG","非法播放器状态");
            }

            // Replaces any earlier listener, so drags always act on the player fetched in this
            // call.
            seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                // On release, seeks to the dragged value and clears isChanging so the timer goes
                // back to polling; an IllegalStateException from an unprepared player is caught,
                // and then isChanging stays true.
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    Log.e("TAG", "onStopTrackingTouch");
                    try {
                        mediaPlayer.seekTo(currentProgress);
                        currentPosition = currentProgress;
                        isChanging = false;
                        Log.e("TAG", "onStopTrackingTouch::seekTo " + currentPosition);
                    }catch (IllegalStateException e){
                        e.printStackTrace();
                    }


                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    Log.e("TAG", "seekbar::onStartTrackingTouch mediaPlayer is " + mediaPlayer);
                    // isChanging makes the timer echo the drag value instead of reading the
                    // player. isSeekProgress makes the first tick after release keep the seek
                    // target instead of a position read before the seek settled.
                    isChanging = true;
                    isSeekProgress=true;
                    try {
                        if (duration == 0) {
                            duration = mediaPlayer.getDuration();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        Log.e("TAG","非法播放器状态");
                    }

                    Log.e("TAG", "duration::"+duration);
                }

                // Also fires for programmatic setProgress calls, because fromUser is not checked,
                // so each timer tick writes its own value back into both fields.
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    currentProgress = progress;
                    currentPosition=progress;
                    Log.e("TAG", "seekbar::currentProgress is " + currentProgress);
                }
            });

            mTimer = new Timer();

            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // The task runs on the Timer's own thread, not the UI thread, and shares these
                    // fields with the SeekBar listener and onClick.
                    if (isChanging) {
                        seekbar.setProgress(currentPosition);
                    } else {
                        try {
                            // Example: a drag ends at 30000, so the next tick skips the read and
                            // shows 30000, and the tick after that polls the player again.
                            if(!isSeekProgress) {
                                currentPosition = mediaPlayer.getCurrentPosition();
                            }else{
                                isSeekProgress=false;
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        seekbar.setProgress(currentPosition);
                        Log.e("TAG", "~~~~~~seekbar::getProgress is " + seekbar.getProgress());
                        Log.e("TAG", "CurrentPosition::CurrentPosition is " + currentPosition);
                    }

                }
            };
            // First tick after 1000 ms, then every 500 ms until the timer is cancelled.
            mTimer.schedule(mTimerTask, 1000L, 500L);
        }
    }

    /**
     * Wires row clicks to playback and end-of-list scrolling to load-more.
     */
    private void setListener() {
        play_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                seekbar.setProgress(0);
                someItemIsClick = true;
                // Picks the first stream, then switches to the last stream whose name is "流畅" if
                // there is one. Example: streams named "高清" then "流畅" give the second URL. Each
                // program needs at least one stream, or get(0) throws.
                String url = dataList.get(position).getStreams().get(0).getUrl();
                for (int i = 0; i < dataList.get(position).getStreams().size(); i++) {
                    if ("流畅".equals(dataList.get(position).getStreams().get(i).getStreamName())) {
                        url = dataList.get(position).getStreams().get(i).getUrl();
                    }
                }
                // The URL is handed to the application, and startMediaPlay then restarts the
                // service that plays it.
                HiveViewCNRApplication.getInstances().setBroadCastUrl(url);
                playTitle.setText(dataList.get(position).getProgramName());
                curPosition = position;
                startMediaPlay();
            }
        });

        back.setOnClickListener(this);
        //滚动到底部加载更多数据
        play_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                Log.d("TAG", mLastItemVisible + " " + page);
                // Fires only when scrolling stops with the end in view and no request pending, so
                // one fling triggers at most one fetch.
                if (scrollState == SCROLL_STATE_IDLE && mLastItemVisible && !isLoadMore) {
                    page = page + size;
                    Log.d("TAG", "page::" + page);
                    // Set before the request goes out; the response or loadMoreFailed clears it.
                    isLoadMore = true;
                    if (progressBar != null) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    getData(page, size);
                }

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True when the last visible row is within one of the end. Example: first 3, 7
                // visible, 11 total gives 10 >= 10, so true. An empty list never counts.
                mLastItemVisible = (totalItemCount > 0) && ((firstVisibleItem + visibleItemCount) >= totalItemCount - 1);
                Log.d("TAG", mLastItemVisible + "");
            }
        });
    }

    /**
     * Looks up the views and sizes the artwork and title. The SeekBar starts disabled until a
     * "start" broadcast finds a player.
     */
    private void initView() {
        back = (ImageView) rootView.findViewById(R.id.imageView_album_title_back);
        seekbar = (SeekBar) rootView.findViewById(R.id.album_play_seekbar);

        seekbar.setEnabled(false);
        isNextAble=false;


        play_list = (ListView) rootView.findViewById(R.id.listView_alubm_play_list);
        mediaImg = (CircleImageView) rootView.findViewById(R.id.circleImageView_album_play_img);
        ViewGroup.LayoutParams mediaImgP = mediaImg.getLayoutParams();
        // Both sides start from 67 and are scaled by resolution, the boolean choosing the axis
        // variant.
        mediaImgP.height = resolution.px2dp2px(67, false);
        mediaImgP.width = resolution.px2dp2px(67, true);


        playTitle = (AlwaysScrollTextview) rootView.findViewById(R.id.alwaysScrollTextview_album_play_title);
        playTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A repeat limit of -1 makes the TextView marquee scroll forever.
        playTitle.setMarqueeRepeatLimit(-1);
        playTitle.setSingleLine(true);
        playTitle.setHorizontallyScrolling(true);
        playTitle.setTextSize(resolution.px2sp2px(30));
        playTitle.setTextColor(Color.WHITE);

        mediaBack = (ImageView) rootView.findViewById(R.id.imageView_album_play_back);
        mediaForword = (ImageView) rootView.findViewById(R.id.imageView_album_play_forword);
        mediaStart = (ImageView) rootView.findViewById(R.id.imageView_album_play_start);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar_album);
        // The spinner stays up until the first response hides it.
        progressBar.setVisibility(View.VISIBLE);

    }

    /**
     * Requests size items from offset page for albumId. On code "000" it parses the programs and,
     * depending on isLoadMore, appends them to the adapter or replaces the adapter. Any other
     * code, an error or no network goes through loadMoreFailed, which only acts on a pending
     * load-more.
     */
    private void getData(int page, int size) {
        String url = "http://api.example/mms4/videoPlayInterface/getProgramsByProgramName.jspa?programId=" + albumId + "&start=" + page + "&limit=" + size + "&programName=&token=YOUR_TOKEN";
        Log.e("==", "url::" + url);
        AnchorProgramRequest request = new AnchorProgramRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                            JSONObject jo = new JSONObject(response);
                            // Only a "code" equal to the string "000" counts as success; any other
                            // value shows the server message.
                            if ("000".equals(jo.get("code"))) {
                                // "programs" is read as text and parsed again by JSONTokener into
                                // the array that is iterated below.
                                JSONArray ja = (JSONArray) new JSONTokener(jo.getString("programs")).nextValue();
                                try {
                                    // The image URL is optional: a missing key is caught here, so
                                    // the program list is still parsed.
                                    imgUrl = (String) jo.get("imageUrl");
                                    Log.d("TAG", "imgUrl::" + jo.get("imageUrl"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                try {
                                    bitmapUtils.display(mediaImg, imgUrl);
                                    Log.d("TAG", "imgUrl::" + imgUrl);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                List<AnchorProgramEntity2> list = new ArrayList<>();
                                for (int i = 0; i < ja.length(); i++) {
                                    // Each element is turned back into JSON text and mapped by
                                    // Gson, one entity per array entry.
                                    list.add(gson.fromJson(ja.get(i).toString(), AnchorProgramEntity2.class));
                                }
                                // The append path hands the new page to the existing adapter and
                                // hides the spinner; dataList is not reassigned here.
                                if (isLoadMore) {
                                    play_list.setFocusable(false);
                                    play_list.setFocusableInTouchMode(false);
                                    isLoadMore = false;
                                    adapter.addData((ArrayList<AnchorProgramEntity2>) list);
                                    adapter.notifyDataSetChanged();
                                    progressBar.setVisibility(View.GONE);
                                } else {
                                    // The replace path builds a new adapter over the new list and
                                    // resets the play icon.
                                    dataList = (ArrayList<AnchorProgramEntity2>) list;
                                    adapter = new AlbumListAdapter(dataList, getContext());
                                    mediaStart.setImageResource(R.drawable.livedetail_start);

                                    //set list Adapter
                                    play_list.setAdapter(adapter);
                                    progressBar.setVisibility(View.GONE);

                                    // The transport buttons get their listeners only here, so
                                    // previous, next and play do nothing until a first page has
                                    // loaded.
                                    mediaBack.setOnClickListener(AlbumDetailWidget.this);
                                    mediaForword.setOnClickListener(AlbumDetailWidget.this);
                                    mediaStart.setOnClickListener(AlbumDetailWidget.this);


                                }
                            } else {
                                Toast.makeText(app, jo.getString("message"), Toast.LENGTH_LONG).show();
                                loadMoreFailed();
                            }
                        } catch (JSONException e) {

                            e.printStackTrace();
                        }
                        // The raw body is logged whether or not parsing succeeded.
                        Log.e("==", response);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Logger.e("==", "volley error :" + volleyError.toString());
                // Only a timeout shows a toast; other Volley errors are only logged before the
                // rollback.
                if (volleyError != null && volleyError instanceof TimeoutError) {
                    Toast.makeText(app, "当前网络环境不佳，请检查您的网络 ", Toast.LENGTH_SHORT).show();
                }
                loadMoreFailed();
            }
        });
        // Uses the application's shared queue.
        if (NetWorkUtils.isNetworkConnected(app)) {
            HiveViewCNRApplication.getInstances().getQueue().add(request);
        } else {
            Toast.makeText(app, "当前网络环境不佳，请检查您的网络 ", Toast.LENGTH_SHORT).show();
            loadMoreFailed();
        }
    }

    /**
     * A load-more that brought no page hides its spinner and steps the offset back, so the next
     * scroll to the end asks for the same page again.
     */
    private void loadMoreFailed() {
        if (isLoadMore) {
            isLoadMore = false;
            // Example: a failed fetch at offset 20 returns page to 10, so the next scroll to the
            // end asks for offset 20 again.
            page = page - size;
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Switches to the given album and requests offset 0 with 10 items; load-more and the current
     * program start afresh.
     */
    public void setListData(int id) {
        albumId = id;
        page = 0;
        curPosition = 0;
        isLoadMore = false;
        // isLoadMore is false, so the response takes the replace path and the new album's list
        // takes the adapter's place.
        getData(0,10);
    }

    /**
     * Stops a running service before starting it again, so each call begins from the URL stored
     * most recently. The SeekBar waits for the service's "start" broadcast.
     */
    public void startMediaPlay() {
        if(HiveViewCNRApplication.getInstances().isMediaServiceStart()){
            getContext().stopService(HiveViewCNRApplication.getInstances().getIntentService());
        }
        getContext().startService(HiveViewCNRApplication.getInstances().getIntentService());
        mediaStart.setImageResource(R.drawable.livedetail_stop);
    }

    /**
     * Consumes every touch that reaches the panel itself, so it does not pass through to views
     * behind it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The spinner is hidden so it does not stay visible if a fetch is still pending.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        // The panel leaves the window with its page, so the receiver that init registered goes
        // too, and with it the "stop" that would have cancelled the progress timer.
        app.unregisterReceiver(receiver);
        // The timer is cancelled and dropped here, as in the back handler.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    public void onClick(View view) {
        // Each branch is keyed on a view id that initBanner, initView or getData gave a listener.
        switch (view.getId()) {
            case R.id.imageView_album_title_back:
                // Hides the panel, lets the hosting activity restore its view, stops the service,
                // and cancels the timer. A null mTimer raises an exception that is caught and
                // reported to Bugly. The SeekBar and previous/next are then disabled.
                this.setVisibility(View.GONE);
                if (getContext() instanceof AnchorDetailActivity) {
                    ((AnchorDetailActivity) getContext()).setContaiberImg();
                }
                if(HiveViewCNRApplication.getInstances().isMediaServiceStart()){
                    getContext().stopService(HiveViewCNRApplication.getInstances().getIntentService());
                }
                try {
                    mTimer.cancel();
                    mTimer = null;
                }catch (Exception e){
                    CrashReport.postCatchedException(e);
                }
                seekbar.setProgress(0);
                seekbar.setEnabled(false);
                isNextAble=false;

                break;
            case R.id.tv_anchor_detail_ablum2_1:
                // Each tab loads the album at its list index, gives the tapped tab one text color
                // and underline color, and gives the others the second pair.
                setListData(anchorInfo.getList().get(0).getAlbumId());
                list2Album1.setTextColor(Color.parseColor("#121212"));
                list2Album2.setTextColor(Color.parseColor("#656565"));
                albumList2Line1.setBackgroundColor(Color.parseColor("#e31962"));
                albumList2Line2.setBackgroundColor(Color.parseColor("#d1d1d1"));
                break;
            case R.id.tv_anchor_detail_ablum2_2:
                setListData(anchorInfo.getList().get(1).getAlbumId());
                list2Album1.setTextColor(Color.parseColor("#656565"));
                list2Album2.setTextColor(Color.parseColor("#121212"));
                albumList2Line1.setBackgroundColor(Color.parseColor("#d1d1d1"));
                albumList2Line2.setBackgroundColor(Color.parseColor("#e31962"));
                break;
            case R.id.tv_anchor_detail_ablum3_1:
                setListData(anchorInfo.getList().get(0).getAlbumId());
                list3Album1.setTextColor(Color.parseColor("#121212"));
                list3Album2.setTextColor(Color.parseColor("#656565"));
                list3Album3.setTextColor(Color.parseColor("#656565"));
                albumList3Line1.setBackgroundColor(Color.parseColor("#e31962"));
                albumList3Line2.setBackgroundColor(Color.parseColor("#d1d1d1"));
                albumList3Line3.setBackgroundColor(Color.parseColor("#d1d1d1"));
                break;
            case R.id.tv_anchor_detail_ablum3_2:
                setListData(anchorInfo.getList().get(1).getAlbumId());
                list3Album1.setTextColor(Color.parseColor("#656565"));
                list3Album2.setTextColor(Color.parseColor("#121212"));
                list3Album3.setTextColor(Color.parseColor("#656565"));
                albumList3Line2.setBackgroundColor(Color.parseColor("#e31962"));
                albumList3Line1.setBackgroundColor(Color.parseColor("#d1d1d1"));
                albumList3Line3.setBackgroundColor(Color.parseColor("#d1d1d1"));

                break;
            case R.id.tv_anchor_detail_ablum3_3:
                setListData(anchorInfo.getList().get(2).getAlbumId());
                list3Album1.setTextColor(Color.parseColor("#656565"));
                list3Album2.setTextColor(Color.parseColor("#656565"));
                list3Album3.setTextColor(Color.parseColor("#121212"));
                albumList3Line3.setBackgroundColor(Color.parseColor("#e31962"));
                albumList3Line2.setBackgroundColor(Color.parseColor("#d1d1d1"));
                albumList3Line1.setBackgroundColor(Color.parseColor("#d1d1d1"));

                break;
            case R.id.imageView_album_play_back:
                // Before the first "start" broadcast, or after a stop, the button does nothing.
                if(isNextAble) {
                    Log.d("TAG", "+++++++BACK");
                    // Moves back one program unless already at index 0, where a toast says it is
                    // the first.
                    if (curPosition > 0) {
                        curPosition--;
                        // Uses the same stream choice as a row click: the first URL, overridden by
                        // the last one named "流畅".
                        String url = dataList.get(curPosition).getStreams().get(0).getUrl();
                        for (int i = 0; i < dataList.get(curPosition).getStreams().size(); i++) {
                            if ("流畅".equals(dataList.get(curPosition).getStreams().get(i).getStreamName())) {
                                url = dataList.get(curPosition).getStreams().get(i).getUrl();
                            }
                        }

                        HiveViewCNRApplication.getInstances().setBroadCastUrl(url);
                        playTitle.setText(dataList.get(curPosition).getProgramName());
                        startMediaPlay();
                    } else {
                        Toast.makeText(getContext(), "已经是第一首了", Toast.LENGTH_LONG).show();
                    }
                    // The progress fields and SeekBar are reset even when the index did not move.
                    currentPosition = 0;
                    currentProgress=0;
                    seekbar.setProgress(0);
                }
                break;
            case R.id.imageView_album_play_start:
                // With the service running and a player present, the button toggles pause and
                // resume and sets the icon to match the new state.
                if (HiveViewCNRApplication.getInstances().isMediaServiceStart() && HiveViewCNRApplication.getInstances().getmPlayer() != null) {
                    mediaStart.setImageResource(R.drawable.livedetail_start);
                    if (HiveViewCNRApplication.getInstances().getmPlayer().isPlaying()) {
                        HiveViewCNRApplication.getInstances().getmPlayer().pause();
                        mediaStart.setImageResource(R.drawable.livedetail_start);
                    } else {
                        HiveViewCNRApplication.getInstances().getmPlayer().start();
                        mediaStart.setImageResource(R.drawable.livedetail_stop);
                    }
                } else {
                    mediaStart.setImageResource(R.drawable.livedetail_stop);
                    // Without a running player, a row chosen earlier is replayed from the URL
                    // already stored. Otherwise the program at curPosition is played, with the
                    // title taken from index 0, and curPosition then set to 0.
                    if (someItemIsClick) {
                        getContext().startService(HiveViewCNRApplication.getInstances().getIntentService());
                    } else if (!dataList.isEmpty()) {
                        String url = dataList.get(curPosition).getStreams().get(0).getUrl();
                        for (int i = 0; i < dataList.get(curPosition).getStreams().size(); i++) {
                            if ("流畅".equals(dataList.get(curPosition).getStreams().get(i).getStreamName())) {
                                url = dataList.get(curPosition).getStreams().get(i).getUrl();
                            }
                        }
                        HiveViewCNRApplication.getInstances().setBroadCastUrl(url);
                        playTitle.setText(dataList.get(0).getProgramName());
                        startMediaPlay();
                        curPosition = 0;
                    }
                }
                break;
            case R.id.imageView_album_play_forword:
                if(isNextAble) {
                    Log.d("TAG", "+++++++forword");
                    // Moves forward one program while one remains in the loaded list; at the last
                    // loaded item, a toast says there are no more.
                    if (curPosition < dataList.size() - 1) {
                        curPosition++;
                        String url = dataList.get(curPosition).getStreams().get(0).getUrl();
                        for (int i = 0; i < dataList.get(curPosition).getStreams().size(); i++) {
                            if ("流畅".equals(dataList.get(curPosition).getStreams().get(i).getStreamName())) {
                                url = dataList.get(curPosition).getStreams().get(i).getUrl();
                            }
                        }

                        // Only the URL and title change here; the SeekBar is set up again when the
                        // restarted service broadcasts "start".
                        HiveViewCNRApplication.getInstances().setBroadCastUrl(url);
                        playTitle.setText(dataList.get(curPosition).getProgramName());
                        startMediaPlay();
                    } else {
                        Toast.makeText(getContext(), "没有更多节目了", Toast.LENGTH_LONG).show();
                    }
                    currentPosition = 0;
                    currentProgress=0;
                    seekbar.setProgress(0);
                }
                break;
        }
    }
    /**
     * Reacts to the "tag" extra of the "mediaServiceCreate" broadcast; each tag is tested
     * separately, and tags not listed are ignored.
     */
    class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("TAG","~~~~~~~~~MEDIASERVICE~~~~~~~~");
            Log.e("TAG","mediaservice:intent::" + intent.getStringExtra("tag"));
            if("start".equals(intent.getStringExtra("tag"))){
                // A new program has its own length, which setSeekBar reads again.
                duration = 0;
                setSeekBar(0);
            }
            if("stop".equals(intent.getStringExtra("tag"))){
                // Stop disables seeking and previous/next and cancels the sync timer, so the
                // SeekBar freezes at 0 until the next "start".
                seekbar.setProgress(0);
                seekbar.setEnabled(false);
                isNextAble=false;
                if(mTimer!=null){
                    try {
                        mTimer.cancel();
                        mTimer = null;
                        mTimerTask = null;
                    }catch (Exception e){
                        CrashReport.postCatchedException(e);
                    }

                }
            }   if("next".equals(intent.getStringExtra("tag"))){
                // Only the shown progress and both position fields are cleared; the timer keeps
                // running and polls the player again.
                seekbar.setProgress(0);
                currentPosition=0;
                currentProgress=0;
            } if("error".equals(intent.getStringExtra("tag"))){
                // Errors are logged only: the SeekBar, timer and buttons keep their state.
                Log.e("TAG", "mediaservice:intent::error::" + intent.getStringExtra("msg"));
            }

        }
    }
}
