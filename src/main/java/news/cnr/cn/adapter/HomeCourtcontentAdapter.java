/*
 * Binds a list of posts (HotorNewEntity) into recycled ListView rows. Each row shows the
 * publisher, text that can be expanded, location and distance from the device, a picture grid, and
 * a video or audio section chosen by the item's url type. getView inflates or reuses a row and
 * caches its views in a ViewHolder. It then rescales margins and text through ResolutionUtil,
 * fills the content and wires click handlers. Like and dislike clicks go through volleyMethod,
 * whose network reply adjusts counts kept per report id in likeMap and dislikeMap, writes the new
 * count into the TextView remembered for that row position, and calls notifyDataSetChanged so the
 * next bind reads the stored counts.
 */
package news.cnr.cn.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.lidroid.xutils.BitmapUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import news.cnr.cn.HiveViewCNRApplication;
import news.cnr.cn.R;
import news.cnr.cn.activity.BaidumapActivity;
import news.cnr.cn.activity.HomeCourtcontentActivity;
import news.cnr.cn.activity.ImageViewPagerActivity;
import news.cnr.cn.activity.VideoPlayActivity;
import news.cnr.cn.entity.HotorNewEntity;
import news.cnr.cn.servers.NetWorkController;
import news.cnr.cn.utils.IntentUtil;
import news.cnr.cn.utils.ResolutionUtil;
import news.cnr.cn.utils.SharedPreferencesUtil;
import news.cnr.cn.utils.StringUtils;
import news.cnr.cn.utils.SysUtils;
import news.cnr.cn.widget.AudioPlayWidget;
import news.cnr.cn.widget.CircleImageView;
import news.cnr.cn.widget.HeadPicWidget;

/**
 * 动态列表listview的适配器
 */
public class HomeCourtcontentAdapter extends BaseAdapter implements OnClickListener {
    /**
     * Held by reference, not copied. With a null list, getCount reports zero rows and getItem
     * returns null.
     */
    private List<HotorNewEntity> disList;// 获取listitem的数据
    private Context context;// Activity传来的上下文
    /**
     * Overwritten by the location-row click handler on every click, so it holds the parsed
     * coordinates of the last clicked post, or null.
     */
    private LatLng latlng = null;// 经纬度对象
    private ResolutionUtil resUtil;// 计算适配工具对象

    /**
     * Scratch reference reused by setLocation for one view's layout params after another, so it
     * carries no meaning between calls.
     */
    private RelativeLayout.LayoutParams params;// 使设置的参数有效

    private BitmapUtils bitmapUtil;// 使用bitmapUtils框架显示图片

    /**
     * Keys are row positions, so expanded state follows the row index rather than the item at that
     * index.
     */
    private HashSet<Integer> expandSet = new HashSet<Integer>();// 已展开的行
    /**
     * Written by getView on every bind and by the location click handler. The handler reloads it
     * from its own item before putting it in the intent.
     */
    private String address;
    /**
     * Reassigned at the start of every getView call, so it is always the holder of the row
     * currently being bound. All binding in that call goes through it.
     */
    private ViewHolder holder;
    /**
     * The url_type of the item being bound: 0 collects picture URLs, 1 binds the video section and
     * 2 binds the audio widget.
     */
    private int contentType = 0;

    /**
     * A new controller is created for every like or dislike click.
     */
    private NetWorkController mContorller;

    /**
     * Maps a report id to its current like count. getView seeds it from the entity's top value
     * unless an entry already exists, and volleyMethod's reply raises or lowers it by one.
     */
    private HashMap<Integer, Integer> likeMap = new HashMap<Integer, Integer>();
    /**
     * Maps a report id to its current dislike count, seeded from the entity's step value and
     * changed by the same reply codes as the like count.
     */
    private HashMap<Integer, Integer> dislikeMap = new HashMap<Integer, Integer>();

    /**
     * Maps a row position to the like TextView most recently bound there. The reply callback
     * writes the new count straight into it.
     */
    private HashMap<Integer, TextView> likeTvMap = new HashMap<Integer, TextView>();
    /**
     * Dislike counterpart of likeTvMap, also keyed by row position.
     */
    private HashMap<Integer, TextView> dislikeTvMap = new HashMap<Integer, TextView>();

    /**
     * Set only by the four-argument constructor and left null by the three-argument one.
     */
    private HomeCourtcontentActivity activity;
    /**
     * Copied from the clicked item and passed to the map screen along with the coordinates and
     * address.
     */
    private String head_pic;

    private void getToast(String tip) {
        Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();
    }

    /**
     * The resource string is looked up on the adapter's context. Any exception from the lookup or
     * from the toast is caught and printed, so a bad id cannot break the network reply that calls
     * this.
     */
    private void getToast(int restId) {
        try {
            Toast.makeText(context, "" +context.getResources().getString(restId), Toast.LENGTH_SHORT).show();
        } catch(Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Restarts the playback service so it picks up the new URL: if the application object reports
     * the service running, its intent is stopped first, then the URL is stored and the same intent
     * is started again.
     */
    public void startMediaPlay(String url) {
        if (HiveViewCNRApplication.getInstances().isMediaServiceStart()) {
            context.stopService(HiveViewCNRApplication.getInstances().getIntentService());
        }
        HiveViewCNRApplication.getInstances().setBroadCastUrl(url);
        context.startService(HiveViewCNRApplication.getInstances().getIntentService());
    }

    /**
     * Leaves activity null. Both constructors build their own ResolutionUtil from the given
     * context, which setLocation uses to scale design pixel values.
     */
    public HomeCourtcontentAdapter(List<HotorNewEntity> disList, Context context, BitmapUtils bitmapUtil) {
        this.context = context;
        this.disList = disList;
        this.resUtil = new ResolutionUtil(context);
        this.bitmapUtil = bitmapUtil;

    }

    /**
     * Same setup as the three-argument constructor, and also keeps the hosting activity.
     */
    public HomeCourtcontentAdapter(List<HotorNewEntity> disList, Context context, BitmapUtils bitmapUtil, HomeCourtcontentActivity activity) {
        this.context = context;
        this.disList = disList;
        this.resUtil = new ResolutionUtil(context);
        this.bitmapUtil = bitmapUtil;
        this.activity = activity;
    }

    /**
     * The order of steps matters. The holder is resolved first, then picture URLs are gathered and
     * counts reconciled with the maps before the like and dislike listeners are attached. The
     * closing switch sets video and audio visibility for all three url types, including type 0,
     * which the first branch leaves untouched.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final HotorNewEntity item;
        if (convertView == null) {
            // Inflating with a null parent returns the row unattached, and the ListView adds it
            // itself. The holder is stored as the tag so reused rows skip the findViewById
            // lookups.
            convertView = LayoutInflater.from(context).inflate(R.layout.track_listview_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Activity传来的数据集合不为空时，设置显示内容及点赞和踩的数量
        final ArrayList<String> picurlList = new ArrayList<String>();
        if (disList != null) {
            item = disList.get(position);
            contentType = item.getUrl_type();
            // Up to three URLs are collected, and empty ones or ones ending in "null" are skipped.
            // A post with only pic_url1 and pic_url3 set yields a two-entry list, so the grid
            // shows two images.
            if (contentType == 0) {
                ListAddString(picurlList, item.getPic_url1());
                ListAddString(picurlList, item.getPic_url2());
                ListAddString(picurlList, item.getPic_url3());
            } else if (contentType == 1) {
                holder.videoLayout.setVisibility(View.VISIBLE);
                holder.audioWidget.setVisibility(View.GONE);
                // The listener captures this bind's item, so a recycled row plays the URL of the
                // item it currently shows.
                holder.videoPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d("TAG", "video play is clicked.  position is " + position);
                        Uri uri = Uri.parse(item.getAudio_video_url());
                        Intent intent = new Intent(context, VideoPlayActivity.class);
                        intent.putExtra("uri", uri);
                        // An empty URL string, or one whose parsed path is null, shows the toast
                        // instead of opening the player.
                        if(uri.getEncodedPath() != null && !"".equals(item.getAudio_video_url())) {
                            context.startActivity(intent);
                        } else {
                            getToast("无效的视频地址！");
                        }
                    }
                });
                bitmapUtil.display(holder.videoMicroImage, item.getVideo_pic_url());
                Log.d("TAG", "Video::" + item.toString());
            } else if (contentType == 2) {
                holder.videoLayout.setVisibility(View.GONE);
                holder.audioWidget.setVisibility(View.VISIBLE);
                // The audio widget receives the whole item and the context and handles its own
                // playback from there.
                holder.audioWidget.setData(item, context);
            }
            // 设置布局的坐标
            holder.setLocation(position);
            // 设置监听
            holder.setListener(position, holder, picurlList);
            // 对listview的子布局加gridview
            holder.picGridview.setAdapter(new PicAdapter(picurlList, context, bitmapUtil));
            // 加载发帖者头像
            bitmapUtil.display(holder.publisherHeadpic, item.getHead_pic());
            // 设置发帖的名字
            holder.publisherTitleTv.setText(item.getTitle());
            // 设置发帖者的内容
            holder.publisherContentTv.setText(Html.fromHtml(item.getContent().trim()));
            // 设置踩的数量
            // 可以在点击后改变数据集内对应的对象的属性值，调用notifyDataSetChanged()方法进行界面刷新
            int dislikecount;
            // A value stored for this report wins over the entity's own step count, so a count
            // changed by a like or dislike reply survives notifyDataSetChanged and view recycling.
            if (dislikeMap.get(item.getReportId()) != null) {
                dislikecount = dislikeMap.get(item.getReportId());
            } else {
                dislikecount = item.getStep();
            }
            holder.dislikecourtTv.setText(dislikecount + "");
            // 设置赞的数量
            int likecount;
            if (likeMap.get(item.getReportId()) != null) {

                likecount = likeMap.get(item.getReportId());
            } else {
                likecount = item.getTop();
            }

            holder.likecourtTv.setText(likecount + "");
            // Because these maps are keyed by position, the reply callback updates whichever
            // TextView was last bound to that position.
            likeTvMap.put(position, holder.likecourtTv);
            dislikeTvMap.put(position, holder.dislikecourtTv);
            // Both maps are seeded on every bind, so the reply callback always finds a count for
            // any report whose buttons could be clicked. Counts are keyed by report id, not by
            // row index, so they follow the item if the list is refreshed or reordered.
            likeMap.put(item.getReportId(), likecount);
            dislikeMap.put(item.getReportId(), dislikecount);
            // 设置时间
            String time = StringUtils.getDateTimeWithMonthAndDayToHour(item.getCreate_time());
            holder.timeTv.setText(time);
            // 设置地址
            address = item.getAddress();
            // 为获取的到address进行处理
            if (!item.getSite().equals("")) {
                holder.locationTv.setText(item.getSite());
            } else {
                holder.locationTv.setText(SysUtils.getAddress(address));
            }

            // 设置发帖人名字
            holder.publisherNameTv.setText(item.getNick_name());
            // 设置发布者身份
            String user_type = item.getUser_type();

            String desc;
            // A null user_type clears the identity text.
            // For "4" and "5", an empty descr falls back to a fixed label. Every other type
            // ignores descr.
            if (user_type != null) {
                desc = item.getDescr();
                if (user_type.equals("4")) {
                    if (TextUtils.isEmpty(desc)) {
                        desc = "记者";
                    }
                    // The identity text colour depends on the type: "4" uses #FFA200, "5" uses
                    // #5096dc and any other non-null type uses #A0A0A0.
                    holder.publisherreResourceTv.setTextColor(Color.parseColor("#FFA200"));
                } else if (user_type.equals("5")) {
                    // For type "5" the avatar is replaced with a fixed drawable after the remote
                    // head picture was requested above.
                    holder.publisherHeadpic.setImageResource(R.drawable.host);
                    // 如果主持人信息为空，则直接显示主持人
                    if (TextUtils.isEmpty(desc)) {
                        desc = "主持人";
                    }
                    holder.publisherreResourceTv.setTextColor(Color.parseColor("#5096dc"));


                } else {
                    // Any type other than "4" or "5" shows this fixed label whatever descr holds.
                    desc = "网友";
                    holder.publisherreResourceTv.setTextColor(Color.parseColor("#A0A0A0"));
                }
                holder.publisherreResourceTv.setText(desc);
            } else {
                holder.publisherreResourceTv.setText("");
            }
            // 设置位置
            LatLng lat1 = null;
            LatLng lat2;
            // 判断从服务器获取的经纬度是否为正常数据，并且新闻列表经纬度获取不为空，则计算距离
            if (!TextUtils.isEmpty(item.getLatitude()) && !TextUtils.isEmpty(item.getLongitude())) {
                // Both strings must be non-empty before they are parsed. Double.parseDouble throws
                // NumberFormatException for non-numeric text.
                lat1 = new LatLng(Double.parseDouble(item.getLatitude()), Double.parseDouble(item.getLongitude()));
                // 定位的经纬度为空，则说明没有获取到位置
            }
            // The device location comes from the application object. When it is null, or the post
            // has no coordinates, the distance shows the unknown label.
            lat2 = HiveViewCNRApplication.getInstances().getLatlng();
            if (lat1 != null && lat2 != null) {
                holder.distanceTv.setText(getDistanse(lat1, lat2));
            } else {
                holder.distanceTv.setText("未知");
            }
            // 仅当有经纬度的时候GPS标志才可点击
            if (lat1 == null) {

                holder.locationImg.setClickable(false);
            } else {

                holder.locationImg.setClickable(true);
            }
            // Captures this bind's position and report id. Type 1 asks for a like.
            holder.zan_rl1.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {// 赞
                    // When not logged in, a toast is shown and IntentUtil opens the login screen
                    // with the arguments 2 and 1, and no request is sent.
                    if (SharedPreferencesUtil.getLogininfo(context)) {
                        volleyMethod(position, item.getReportId(), 1);
                    } else {
                        Toast.makeText(context, "未登录，请先登录!", Toast.LENGTH_SHORT).show();
                        IntentUtil.thisToLoginActivity(context, 2, 1);
                    }
                }
            });
            holder.zan_rl2.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {// 踩
                    if (SharedPreferencesUtil.getLogininfo(context)) {
                        // Type 0 asks for a dislike. The login check matches the like button.
                        volleyMethod(position, item.getReportId(), 0);
                    } else {
                        Toast.makeText(context, "未登录，请先登录!", Toast.LENGTH_SHORT).show();
                        IntentUtil.thisToLoginActivity(context, 2, 1);
                    }
                }
            });
        }
        if(holder != null && disList != null) {
            // The url type is read again from the list. A value outside 0 to 2 leaves whatever
            // visibility the recycled row last had.
            switch (disList.get(position).getUrl_type()) {
                case 0:
                    holder.videoLayout.setVisibility(View.GONE);
                    holder.audioWidget.setVisibility(View.GONE);
                    break;
                case 1:
                    holder.videoLayout.setVisibility(View.VISIBLE);
                    holder.audioWidget.setVisibility(View.GONE);
                    break;
                case 2:
                    holder.videoLayout.setVisibility(View.GONE);
                    holder.audioWidget.setVisibility(View.VISIBLE);
                    break;
            }
        }
        return convertView;
    }

    // 将位置坐标数据进行计算距离进行加单位处理
    private String getDistanse(LatLng latlng1, LatLng latlng2) {
        String dis = null;
        String s;
        // DistanceUtil.getDistance returns the distance between the two points, which the branches
        // below treat as metres.
        double distance = DistanceUtil.getDistance(latlng1, latlng2);
        // 保留小数点后两位
        DecimalFormat df = new DecimalFormat("0.00");

        // Distances over 1000 metres are shown in kilometres, and exactly 1000 stays in metres.
        // With the "0.00" pattern, 1534.2 becomes "1.53公里", 850.456 becomes "850.46米", and 0.5
        // becomes "0.50米".
        if (distance > 1000) {
            distance = distance / 1000;
            s = String.valueOf(df.format(distance));
            dis = s + "公里";
        } else {
            s = String.valueOf(df.format(distance));
            dis = s + "米";
        }
        return dis;
    }

    // 将获取的图片地址加入集合，为了大图浏览传值
    private void ListAddString(ArrayList<String> picurlList, String picUrl) {
        // 去除不能进行大图浏览的图片的显示及地址添加
        if (TextUtils.isEmpty(picUrl) || picUrl.endsWith("null"))
            return;
        // 正确的图片将其地址加入集合，传到ImageViewPagerActivity中
        picurlList.add(picUrl);
    }

    // 控件的绑定及状态设置
    private class ViewHolder {
        /**
         * ViewHolder is a non-static inner class, so its methods read and write adapter fields
         * such as params, resUtil, expandSet and disList directly.
         */
        private RelativeLayout zan_rl1, zan_rl2; // 点踩的外面两个RelativeLayout

        private RelativeLayout rl, containerRl;// 包含locationImg和distanceTv的相对布局,整个listiem的RelativeLayout
        private TextView timeTv, locationTv;// 时间和地址
        private TextView distanceTv;// 距离
        private TextView publisherTitleTv;// 发帖标题
        private TextView publisherContentTv;// 发帖内容
        private ImageView locationImg;// 是GPS标
        private CircleImageView publisherHeadpic;// 用户头像
        private ImageView titleImg;// 该图标为”...“
        private TextView yueduTv;// 该按钮为”阅读全文“
        private TextView publisherNameTv;// 设置发帖人名字
        private TextView publisherreResourceTv;// 设置发布者身份（如：记者，网友，主持人）
        private View ladInclude;// 包含点赞和踩的布局

        private GridView picGridview;// 配图

        private TextView likecourtTv;// 展示“赞”按钮
        private TextView dislikecourtTv;// 展示“踩”按钮
        private AudioPlayWidget audioWidget;

        private FrameLayout videoLayout;
        private ImageView videoPlay;
        private ImageView videoMicroImage;

        /**
         * Views are looked up once per inflated row. The like and dislike views are searched
         * inside the included layout, so their ids only need to be unique within that include.
         */
        public ViewHolder(View convertView) {
            audioWidget = (AudioPlayWidget) convertView.findViewById(R.id.audio_widget_layout);
            videoLayout = (FrameLayout) convertView.findViewById(R.id.video_layout);
            videoPlay = (ImageView) convertView.findViewById(R.id.video_play);
            videoMicroImage = (ImageView) convertView.findViewById(R.id.video_micro_image);
            rl = (RelativeLayout) convertView.findViewById(R.id.rl1);
            timeTv = (TextView) convertView.findViewById(R.id.bid_listview_time);
            locationTv = (TextView) convertView.findViewById(R.id.bid_listview_location);
            publisherTitleTv = (TextView) convertView.findViewById(R.id.bid_listview_publishertitle);
            publisherContentTv = (TextView) convertView.findViewById(R.id.bid_listview_publishcontent);
            locationImg = (ImageView) convertView.findViewById(R.id.bid_listview_locationimg);
            publisherHeadpic = (CircleImageView) convertView.findViewById(R.id.bid_listview_publisherpic);
            yueduTv = (TextView) convertView.findViewById(R.id.bid_listview_yueduquanwen);
            publisherNameTv = (TextView) convertView.findViewById(R.id.bid_listview_publishername);
            publisherreResourceTv = (TextView) convertView.findViewById(R.id.bid_listview_publisherresource);
            picGridview = (GridView) convertView.findViewById(R.id.track_picgrideview);
            distanceTv = (TextView) convertView.findViewById(R.id.bid_listview_distance);
            titleImg = (ImageView) convertView.findViewById(R.id.bid_listview_publishertitle_img);
            // 应用 include 合入layout文件
            ladInclude = (View) convertView.findViewById(R.id.LikeAndDislike);
            likecourtTv = (TextView) ladInclude.findViewById(R.id.likecourt);

            zan_rl1 = (RelativeLayout) ladInclude.findViewById(R.id.zan_cai_include_rl1);
            dislikecourtTv = (TextView) ladInclude.findViewById(R.id.dislikecourt);
            zan_rl2 = (RelativeLayout) ladInclude.findViewById(R.id.zan_cai_include_rl2);
            // 包含所有控件的外部相对布局
            containerRl = (RelativeLayout) convertView.findViewById(R.id.bid_container);
        }

        // 布局参数设置
        private void setLocation(int position) {
            /**
             * 地址部分
             */
            params = (RelativeLayout.LayoutParams) rl.getLayoutParams();
            // Each cast assumes the view's parent is a RelativeLayout, and a different parent type
            // would throw ClassCastException. px2dp2px takes a design pixel value plus a flag that
            // is true for widths and horizontal margins and false for most vertical ones.
            params.bottomMargin = resUtil.px2dp2px(8, false);

            params = (RelativeLayout.LayoutParams) distanceTv.getLayoutParams();
            // Text sizes are scaled separately through px2sp2px.
            distanceTv.setTextSize(resUtil.px2sp2px(18));
            params.leftMargin = resUtil.px2dp2px(12, true);
            params.rightMargin = resUtil.px2dp2px(13, true);

            params = (RelativeLayout.LayoutParams) timeTv.getLayoutParams();
            timeTv.setTextSize(resUtil.px2sp2px(20));

            params = (RelativeLayout.LayoutParams) locationTv.getLayoutParams();
            params.leftMargin = resUtil.px2dp2px(7, true);
            locationTv.setTextSize(resUtil.px2sp2px(20));

            params = (RelativeLayout.LayoutParams) locationImg.getLayoutParams();
            params.leftMargin = resUtil.px2dp2px(15, true);
            /**
             * 用户信息
             */
            // 用户头像
            params = (RelativeLayout.LayoutParams) publisherHeadpic.getLayoutParams();
            params.topMargin = resUtil.px2dp2px(20, false);
            params.leftMargin = resUtil.px2dp2px(24,true);
            // Width and height use the same value and flag, so the avatar stays square after
            // scaling.
            params.width = resUtil.px2dp2px(90, true);
            params.height = resUtil.px2dp2px(90, true);

            /**
             * 标题
             */
            params = (RelativeLayout.LayoutParams) titleImg.getLayoutParams();
            params.leftMargin = resUtil.px2dp2px(34, true);
            params.rightMargin = resUtil.px2dp2px(9, true);
            params.topMargin = resUtil.px2dp2px(13, false);
            params.bottomMargin = resUtil.px2dp2px(12, false);
            // 标题文字
            params = (RelativeLayout.LayoutParams) publisherTitleTv.getLayoutParams();
            params.leftMargin = resUtil.px2dp2px(34, true);
            params.rightMargin = resUtil.px2dp2px(22, true);
            params.topMargin = resUtil.px2dp2px(10, false);
            params.bottomMargin = resUtil.px2dp2px(10, false);
            publisherTitleTv.setTextSize(resUtil.px2sp2px(30));

            params = (RelativeLayout.LayoutParams) yueduTv.getLayoutParams();
            params.rightMargin = resUtil.px2dp2px(33, true);
            params.topMargin = resUtil.px2dp2px(12, false);
            yueduTv.setTextSize(resUtil.px2sp2px(18));
            yueduTv.setPadding(resUtil.px2dp2px(20, true), resUtil.px2dp2px(20, true), resUtil.px2dp2px(20, false),
                    resUtil.px2dp2px(20, false));
            /**
             * 正文
             */
            params = (RelativeLayout.LayoutParams) publisherContentTv.getLayoutParams();
            params.leftMargin = resUtil.px2dp2px(33, true);
            params.rightMargin = resUtil.px2dp2px(33, true);
            publisherContentTv.setTextSize(resUtil.px2sp2px(30));
            // The extra line spacing comes from the scaled value, and the 1.0 multiplier leaves
            // the font's own spacing unchanged.
            publisherContentTv.setLineSpacing(resUtil.px2dp2px(12, false), 1.0f);

            // 设置用户信息
            // 发表动态的人名称
            params = (RelativeLayout.LayoutParams) publisherNameTv.getLayoutParams();
            params.topMargin = resUtil.px2dp2px(25, false);
            params.leftMargin = resUtil.px2dp2px(19, true);
            publisherNameTv.setTextSize(resUtil.px2sp2px(30));

            // 发表动态的人身份
            params = (RelativeLayout.LayoutParams) publisherreResourceTv.getLayoutParams();
            params.leftMargin = resUtil.px2dp2px(19, true);
            params.topMargin = resUtil.px2dp2px(12, false);
            publisherreResourceTv.setTextSize(resUtil.px2sp2px(22));

            /**
             * 图片
             */
            params = (RelativeLayout.LayoutParams) picGridview.getLayoutParams();
            // The grid gets a fixed scaled width, and its cells share that width.
            params.width = resUtil.px2dp2px(400, true);
            params.leftMargin = resUtil.px2dp2px(34, true);
            params.bottomMargin = resUtil.px2dp2px(20, false);
            picGridview.setVerticalSpacing(resUtil.px2dp2px(20, true));

            /**
             * 底部
             */
            params = (RelativeLayout.LayoutParams) ladInclude.getLayoutParams();
            params.rightMargin = resUtil.px2dp2px(33, true);
            params.topMargin = resUtil.px2dp2px(28, false);

            params = (RelativeLayout.LayoutParams) likecourtTv.getLayoutParams();
            params.leftMargin = resUtil.px2dp2px(8, true);
            params.rightMargin = resUtil.px2dp2px(22, true);
            likecourtTv.setTextSize(resUtil.px2sp2px(20));

            params = (RelativeLayout.LayoutParams) dislikecourtTv.getLayoutParams();
            params.leftMargin = resUtil.px2dp2px(8, true);
            dislikecourtTv.setTextSize(resUtil.px2sp2px(20));

            params = (RelativeLayout.LayoutParams) containerRl.getLayoutParams();
            params.leftMargin = resUtil.px2dp2px(20, true);
            params.bottomMargin = resUtil.px2dp2px(40, true);
            params.rightMargin = resUtil.px2dp2px(20, true);
        }

        // 设置监听
        private void setListener(int position, ViewHolder holder, final ArrayList<String> list) {

            // Fetches the same item getView bound at this position, so the listeners act on the
            // row's current item.
            final HotorNewEntity item = disList.get(position);
            rl.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 跳转到百度地图
                    // 判断位置坐标是否有从服务器获取
                    String latitude = item.getLatitude();
                    String longitude = item.getLongitude();

                    // Cleared before parsing, so a post without coordinates cannot reuse the
                    // previous click's location.
                    latlng = null;
                    if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
                        latlng = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));

                    }
                    address = item.getAddress();
                    head_pic = item.getHead_pic();
                    Log.e("TAG", latitude + "\n" + longitude + "\n" + latlng);
                    // 正确的经纬数据，是百度坐标，否则无法在地图上准确显示位置
                    if (latlng != null) {
                        Intent intent = new Intent(context, BaidumapActivity.class);
                        intent.putExtra("latitude", latlng.latitude);
                        intent.putExtra("longitude", latlng.longitude);
                        intent.putExtra("address", address);
                        intent.putExtra("head_pic", head_pic);
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, "无法获取准确位置", Toast.LENGTH_SHORT).show();
                    }

                }
            });
            // 阅读全文点击时展开
            publisherContentTv.setMaxLines(expandSet.contains(position) ? 1000 : 5);
            yueduTv.setText(expandSet.contains(position) ? "收起" : "阅读全文");
            yueduTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each row keeps its own state by position. Expanded shows up to 1000 lines,
                    // and collapsed goes back to 5.
                    if (expandSet.contains(position)) {
                        // Only this row's own views are updated, so no notifyDataSetChanged is
                        // needed. The set keeps the state for later binds of the same position.
                        expandSet.remove(position);
                        publisherContentTv.setMaxLines(5);
                        yueduTv.setText("阅读全文");
                    } else {
                        expandSet.add(position);
                        publisherContentTv.setMaxLines(1000);
                        yueduTv.setText("收起");
                    }
                }
            });
            // 点击头像，显示用户信息和用户动态
            publisherHeadpic.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Log.e("TAG", "显示用户信息");
                    // getUser_type may be null here. Type "5" rows open no user dialog.
                    if(!"5".equals(item.getUser_type())) {
                        Dialog dialog = new Dialog(context, R.style.my_dialog);
                        dialog.setCancelable(true);
                        dialog.setCanceledOnTouchOutside(true);
                        HeadPicWidget widget = new HeadPicWidget(context);
                        // The widget fetches the user's data itself by user id. The dialog is
                        // shown right away and closes on back or an outside touch.
                        widget.volleyMethod(item.getUserId());
                        dialog.setContentView(widget);
                        dialog.show();
                    }
                }
            });
            // pos is the index within this row's URL list, so the viewer opens at the tapped
            // image.
            picGridview.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                    Intent intent = new Intent(context, ImageViewPagerActivity.class);
                    intent.putExtra("position", pos);
                    intent.putExtra("imgUrls", list);
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getCount() {
        int count = 0;
        if (disList != null) {
            count = disList.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        Object item = null;
        if (disList != null) {
            // Returns the entity itself. An out-of-range position throws from the list's get.
            item = disList.get(position);
        }
        return item;
    }

    @Override
    public long getItemId(int position) {
        // The row index serves as the id, so ids are not stable when the list changes.
        return position;
    }


    /*
     * type: 1 点赞，0 踩
     */
    private void volleyMethod(final int position, final int reportId, final int type) {
        // The final false is passed through to NetWorkController. Only respCode does work here,
        // and both loadDone callbacks are left empty.
        mContorller = new NetWorkController(context, new NetWorkController.NetWorkCallBack() {

            @Override
            public void respCode(String respStr) {
                // Each code is checked separately, and each adjusts at most one count by one. A
                // code not listed changes no count, but the refresh below still runs.
                if ("N00025".equals(respStr)) {
                    getToast(R.string.yicaiguo);
                }
                if ("N00021".equals(respStr)) {
                    getToast(R.string.yidingguo);
                }
                if ("N00027".equals(respStr)) {
                    Log.d("TAG", "2131034281");
                    getToast(R.string.dingsuccess);
                    // Counts change by response code, not by the clicked type. Each unboxing here
                    // relies on getView having already put an entry for this report, which it
                    // does before wiring the like and dislike listeners.
                    int like = likeMap.get(reportId);
                    likeMap.put(reportId, like + 1);
                }
                if ("N00028".equals(respStr)) {
                    Log.d("TAG", "2131034282");
                    getToast(R.string.caisuccess);
                    int dislike = dislikeMap.get(reportId);
                    dislikeMap.put(reportId, dislike + 1);
                }
                if ("N00029".equals(respStr)) {
                    getToast(R.string.canceldingsuccess);
                    int like = likeMap.get(reportId);
                    likeMap.put(reportId, like - 1);
                }
                if ("N00030".equals(respStr)) {
                    getToast(R.string.cancelcaisuccess);
                    int dislike = dislikeMap.get(reportId);
                    dislikeMap.put(reportId, dislike - 1);

                }
                // Only the TextView of the clicked type is rewritten directly.
                // notifyDataSetChanged then rebinds visible rows from both maps, so a change to
                // the other count shows on the next bind.
                if (type == 1) {
                    likeTvMap.get(position).setText("" + likeMap.get(reportId));
                }
                if (type == 0) {
                    dislikeTvMap.get(position).setText("" + dislikeMap.get(reportId));
                }
                notifyDataSetChanged();
            }

            @Override
            public <T> void loadDone(List<T> listValues) {
            }

            @Override
            public <T> void loadDone(T obj) {
            }

        }, false);
        // Sends the report id and the type, and the reply arrives later through respCode.
        mContorller.sendTopStep(reportId, type);
    }

    /**
     * Left empty, because every click in the row is handled by anonymous listeners set in getView
     * and setListener.
     */
    @Override
    public void onClick(View v) {

    }
}
