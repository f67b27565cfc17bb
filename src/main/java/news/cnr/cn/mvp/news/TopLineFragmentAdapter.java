/*
 * Backs a RecyclerView news feed with one list of NewsEntity, where each item's news_sub_type is
 * used directly as the view type that picks its holder. Two synthetic entries share that list: a
 * carousel entry pinned at index 0, which gets its focus images later through addFocusNews, and a
 * footer entry whose load type sets the footer text and whether tapping it fires the refresh
 * listener. Holders read the click listener and nest parent in their constructors, so
 * setJumpNewsDetails and setNestParent must be called before the first layout. On each bind a
 * holder re-reads mDatas at its position and usually tags its item view with the entity, so one
 * shared detail listener can tell which item was tapped.
 */
package news.cnr.cn.mvp.news;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;

import me.angeldevil.autoscrollviewpager.AutoScrollViewPager;

import news.cnr.cn.R;
import news.cnr.cn.entity.FocusNewsEntity;
import news.cnr.cn.entity.NewsEntity;
import news.cnr.cn.widget.MyLinearLayout;

/**
 * Feed adapter over NewsEntity items. An optional focus carousel sits at index 0 and an
 * optional load-more footer item sits at the end.
 */
public class TopLineFragmentAdapter extends RecyclerView.Adapter<TopLineFragmentAdapter.MyViewHolder> {
    /**
     * Single source of positions: while hasFocus holds, index 0 is the carousel entry, and the
     * footer, when present, is last. getmDatas hands out this same list, so outside edits change
     * the adapter without any notify call.
     */
    private ArrayList<NewsEntity> mDatas = new ArrayList<>();
    private OnClickListener jumpNewsDetails;
    private MyLinearLayout videoView;
    private PtrClassicFrameLayout parent;
    /**
     * Set only by addFocusNews once focus data arrives; ScroolImgHolder stays hidden while this is
     * null.
     */
    private NewsEntity newsFocusRecommend;
    /**
     * Cleared for good when addFocusNews receives no data; after that, clearDate stops inserting a
     * carousel entry.
     */
    private boolean hasFocus;
    /**
     * Footer entry, null when the adapter was built without load-more. Sub type -1 routes it to
     * LoadMoreHolder, and its load type (1 to 4) selects the footer state.
     */
    private NewsEntity loadMoreView;
    private Context context;

    public TopLineFragmentAdapter(Context context, boolean hasFocus, boolean hasMoreLoad) {
        this.context = context;
        this.hasFocus = hasFocus;
        if (hasMoreLoad) {
            loadMoreView = new NewsEntity();
            // Starting at load type 1 makes the footer show its idle, clickable state.
            loadMoreView.setNews_sub_type(-1);
            loadMoreView.setLoadType(1);
        }
        // On the still-empty list this only inserts a fresh carousel entry when hasFocus is true,
        // so index 0 exists before addFocusNews reads it.
        clearDate();
    }

    /**
     * Redraws the whole list. Per LoadMoreHolder: 1 is idle, 2 loading, 3 failed, 4 finished. Any
     * other value leaves the footer as it was last drawn. Does nothing when there is no footer.
     */
    public void setLoadType(int type) {
        if (loadMoreView != null) {
            loadMoreView.setLoadType(type);
            notifyDataSetChanged();
        }
    }

    public NewsEntity getLoadMoreView() {
        return loadMoreView;
    }

    public void setJumpNewsDetails(OnClickListener jumpNewsDetails) {
        this.jumpNewsDetails = jumpNewsDetails;
    }

    public void setVideoView(MyLinearLayout videoView) {
        this.videoView = videoView;
    }

    public void setNestParent(PtrClassicFrameLayout parent) {
        this.parent = parent;
    }

    /**
     * Reuses the old first entry instead of a new one, so focus news already attached survives a
     * refresh. The footer is dropped with everything else. No notify call is made, so the caller
     * must redraw. When hasFocus is false, the old first item is discarded like the rest.
     */
    public void clearDate() {
        NewsEntity newsRecommend = null;
        if (mDatas.size() > 0) {
            newsRecommend = mDatas.get(0);
        }
        mDatas.clear();
        if (hasFocus) {
            if (newsRecommend == null) {
                newsRecommend = new NewsEntity();
            }
            newsRecommend.setNews_sub_type(-2);
            mDatas.add(newsRecommend);
        }
    }

    public ArrayList<NewsEntity> getmDatas() {
        return mDatas;
    }

    /**
     * Takes the footer out first so new items land before it, then puts it back only when the
     * batch has more than 3 items. For example, a batch of 4 gets a footer; a batch of 3 leaves
     * the list with none, which ends paging in the UI. The footer keeps its previous load type, so
     * callers reset it with setLoadType. Items are appended without any duplicate check.
     */
    public void addData(ArrayList<NewsEntity> incomes) {
        if (loadMoreView != null) {
            mDatas.remove(loadMoreView);
        }
        mDatas.addAll(incomes);
        if (loadMoreView != null && incomes.size() > 3) {
            mDatas.add(loadMoreView);
        }
        notifyDataSetChanged();
    }

    /**
     * Relies on index 0 being the carousel entry that clearDate placed there. The focus list is
     * attached to that entry, which is then remembered for ScroolImgHolder.
     */
    public void addFocusNews(ArrayList<FocusNewsEntity> dates) {
        if (dates != null && dates.size() > 0) {
            NewsEntity newsRecommend = mDatas.get(0);
            newsRecommend.setFocusNews(dates);
            newsFocusRecommend = newsRecommend;
            notifyDataSetChanged();
        } else {
            // With null or empty data, the carousel entry is removed once, and hasFocus is cleared
            // so later calls and clearDate leave index 0 alone.
            if (hasFocus) {
                mDatas.remove(0);
                notifyDataSetChanged();
            }
            hasFocus = false;
        }

    }

    @Override
    public int getItemViewType(int position) {
        // The sub type itself is the view type, so the sentinels -1 and -2 share one int space
        // with real sub types.
        return mDatas.get(position).getNews_sub_type();
    }

    // -1 is the load-more footer, -2 the focus image carousel
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        MyViewHolder holder = null;
        // Java matches switch labels by value, not by order, so 61 to 63 and 71 are still reached
        // even though they come after default. Every unlisted sub type, such as 1, 3, 4, 6, 11 and
        // 72, falls to AudioNewsHolder, which picks its badge from the sub type.
        switch (viewType) {
            case 0:
                holder = new TxtHolder(viewGroup);
                break;
            case 2:
                holder = new VideoPlayViewHolder(viewGroup);
                break;
            case 5:
                holder = new TopicNewsHolder(viewGroup);
                break;
            case 7:
                holder = new PictureNewsHolder(viewGroup, viewType);
                break;
            case 8:
                holder = new PictureNewsHolder2(viewGroup);
                break;
            case -1:
                holder = new LoadMoreHolder(viewGroup);
                break;
            case -2:
                holder = new ScroolImgHolder(viewGroup);
                break;
            default:
                holder = new AudioNewsHolder(viewGroup);
                break;

            case 61:
            case 62:
            case 63:
                holder = new PictureNewsHolder(viewGroup, viewType);
                break;
            case 71:
                holder = new PictureNewsHolder(viewGroup, viewType);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Each holder looks up its own entity in mDatas from the position.
        holder.initValue(position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Fallback row with a thumbnail, title and a badge whose image or visibility depends on the
     * sub type.
     */
    class AudioNewsHolder extends MyViewHolder {
        private ImageView imgIcon, imgSign;
        private TextView itemType, itemTxt;

        public AudioNewsHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_audio_news, parent, false));
            initView(parent);
        }

        private void initView(ViewGroup parent) {
            imgIcon = (ImageView) itemView.findViewById(R.id.imgIcon);
            imgSign = (ImageView) itemView.findViewById(R.id.imgSign);
            itemType = (TextView) itemView.findViewById(R.id.itemType);
            itemTxt = (TextView) itemView.findViewById(R.id.itemTxt);
            // The listener is captured once here, so changing jumpNewsDetails later does not
            // affect holders that already exist.
            itemView.setOnClickListener(jumpNewsDetails);
        }

        @Override
        void initValue(int index) {
            NewsEntity newsRecommend = mDatas.get(index);
            String imgUrl = newsRecommend.getPoster_url();
            String itemTxtStr = newsRecommend.getTitle();
            newsRecommend.getNews_source();
            // The tag carries the entity to the shared detail listener.
            itemView.setTag(newsRecommend);
            ((View) imgIcon.getParent()).setVisibility(View.VISIBLE);
            imgSign.setVisibility(View.VISIBLE);
            // Sub types not listed here keep whatever badge image the view last showed.
            switch (newsRecommend.getNews_sub_type()) {
                case 1:
                    imgSign.setImageResource(R.drawable.news_video);
                    break;
                case 3:
                    initAudio(imgSign);
                    break;
                case 4:
                    ((View) imgIcon.getParent()).setVisibility(View.GONE);
                    imgSign.setVisibility(View.GONE);
                    break;
                case 6:
                case 11:
                case 72:
                    imgSign.setVisibility(View.GONE);
                    break;
            }
            // A null URL or title leaves the content from the holder's previous bind in place.
            if (imgUrl != null) {
                setImgUrl(imgIcon, imgUrl);
            }
            if (itemTxtStr != null) {
                itemTxt.setText(itemTxtStr);
            }
        }

        private void initAudio(ImageView imgSign) {
            imgSign.setImageResource(news.cnr.cn.R.drawable.news_sound);
        }
    }

    /**
     * Holders live in a recycled pool per view type, so a holder built for 71 only ever binds 71
     * items. That is why the badge hidden for 71 is never shown again.
     */
    class PictureNewsHolder extends MyViewHolder {
        private TextView title;
        private ImageView imgSign, first_image;
        private int type;

        public PictureNewsHolder(ViewGroup parent, int type) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_pic_news, parent, false));
            this.type = type;
            initView(parent);
        }

        private void initView(ViewGroup parent) {
            title = (TextView) itemView.findViewById(R.id.title);
            imgSign = (ImageView) itemView.findViewById(R.id.imgSign);
            first_image = (ImageView) itemView.findViewById(R.id.first_image);
            itemView.setOnClickListener(jumpNewsDetails);
        }

        @Override
        void initValue(int index) {
            NewsEntity newsRecommend = mDatas.get(index);
            String titleTxt = newsRecommend.getTitle();
            String imgUrl = newsRecommend.getPoster_url();
            itemView.setTag(newsRecommend);
            // Sub types 61 to 63 show the inquiries title instead of the title, with a different
            // badge drawn at CENTER_INSIDE.
            if(newsRecommend.getNews_sub_type() == 61
                    ||newsRecommend.getNews_sub_type() == 62
                    ||newsRecommend.getNews_sub_type() == 63) {

                titleTxt = newsRecommend.getInquiries_title();
                imgSign.setImageResource(R.drawable.upload_livebutton_normal);
                imgSign.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            }else if(newsRecommend.getNews_sub_type() == 71){

                imgSign.setVisibility(View.GONE);
            }else {
                imgSign.setImageResource(R.drawable.news_photo1);

            }

            if (titleTxt != null) {
                title.setText(titleTxt);
            }
            if (imgUrl != null) {
                setImgUrl(first_image, imgUrl);
            }
        }
    }

    /**
     * Loads through Glide as a bitmap using the adapter's context; the default image shows until
     * the load finishes.
     */
    private void setImgUrl(ImageView imageView, String imgUrl) {
        Glide.with(context).load(imgUrl).asBitmap()
                .placeholder(R.drawable.img_default)
                .into(imageView);
    }

    /**
     * Two-image row: poster_url fills the first image and poster_url2 the second, each skipped
     * when null.
     */
    class PictureNewsHolder2 extends MyViewHolder {
        private TextView title;
        private ImageView second_image1, second_image2;

        public PictureNewsHolder2(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_pic_news2, parent, false));
            initView(parent);
        }

        private void initView(ViewGroup parent) {
            title = (TextView) itemView.findViewById(R.id.title);
            second_image1 = (ImageView) itemView.findViewById(R.id.second_image1);
            second_image2 = (ImageView) itemView.findViewById(R.id.second_image2);
            itemView.setOnClickListener(jumpNewsDetails);
        }

        @Override
        void initValue(int index) {
            NewsEntity newsRecommend = mDatas.get(index);
            String titleTxt = newsRecommend.getTitle();
            String imgUrl1 = newsRecommend.getPoster_url();
            String imgUrl2 = newsRecommend.getPoster_url2();
            itemView.setTag(newsRecommend);
            if (titleTxt != null) {
                title.setText(titleTxt);
            }
            if (imgUrl1 != null) {
                setImgUrl(second_image1, imgUrl1);
            }
            if (imgUrl2 != null) {
                setImgUrl(second_image2, imgUrl2);
            }
        }
    }

    /**
     * The footer has no tag and no detail listener; its click behaviour is set each time a state
     * is drawn.
     */
    class LoadMoreHolder extends MyViewHolder {

        protected TextView footerTv;
        protected ProgressBar footerBar;

        public LoadMoreHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.loadmore_default_footer, parent, false));
            initView(parent);
        }

        private void initView(ViewGroup parent) {
            footerTv = (TextView) itemView.findViewById(R.id.loadmore_default_footer_tv);
            footerBar = (ProgressBar) itemView.findViewById(R.id.loadmore_default_footer_progressbar);

        }

        @Override
        void initValue(int index) {
            NewsEntity newsRecommend = mDatas.get(index);
            // States 1 and 3 attach the refresh listener; 2 and 4 remove it, so taps do nothing
            // while loading or after the end.
            switch (newsRecommend.getLoadType()) {
                case 1:
                    showNormal();
                    break;
                case 2:
                    showLoading();
                    break;
                case 3:
                    showFail();
                    break;
                case 4:
                    showNomore();
                    break;
            }
        }

        public void showNormal() {
            footerTv.setText("点击加载更多");
            footerBar.setVisibility(View.GONE);
            // The refresh listener is read at bind time, so one set after the holder was created
            // still takes effect on the next redraw.
            itemView.setOnClickListener(onClickRefreshListener);
        }

        public void showLoading() {
            footerTv.setText("正在加载中...");
            footerBar.setVisibility(View.VISIBLE);
            itemView.setOnClickListener(null);
        }

        public void showFail() {
            footerTv.setText("加载失败，点击重新");
            footerBar.setVisibility(View.GONE);
            itemView.setOnClickListener(onClickRefreshListener);
        }

        public void showNomore() {
            footerTv.setText("已经加载完毕");
            footerBar.setVisibility(View.GONE);
            itemView.setOnClickListener(null);
        }


    }

    protected OnClickListener onClickRefreshListener;


    public void setOnClickRefreshListener(OnClickListener onClickRefreshListener) {
        this.onClickRefreshListener = onClickRefreshListener;
    }

    /**
     * Carousel row bound to newsFocusRecommend; its item view is tagged with that entity, not with
     * mDatas at the position.
     */
    class ScroolImgHolder extends MyViewHolder {
        private ArrayList<FocusNewsEntity> focusNewses;
        private AutoScrollViewPager pager;
        TextView title, pageIndex;

        public ScroolImgHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_scrool_img, parent, false));
            initView();
        }

        private void initView() {
            pager = (AutoScrollViewPager) itemView.findViewById(R.id.auto_scroll_pager);
            // Reads the nest parent at creation time, so setNestParent must come first.
            pager.setNestParent(parent);
            title = (TextView) itemView.findViewById(R.id.title);
            pageIndex = (TextView) itemView.findViewById(R.id.pageIndex);
            pager.setScrollFactgor(5);
            // The pager keeps up to 4 pages on each side of the current one attached.
            pager.setOffscreenPageLimit(4);
            // Stores the tapped page index on the focus entity, then forwards to the shared detail
            // listener with the tagged item view, so the handler sees both the entry and the page.
            pager.setOnPageClickListener(new AutoScrollViewPager.OnPageClickListener() {
                @Override
                public void onPageClick(AutoScrollViewPager autoScrollPager, int position) {
                    ((NewsEntity) itemView.getTag()).setPosition(position);
                    jumpNewsDetails.onClick(itemView);
                }
            });
            // Stays hidden until a bind finds focus data.
            itemView.setVisibility(View.GONE);
        }


        @Override
        void initValue(int index) {
            // Without focus data the view keeps its current state, which for a new holder is
            // hidden.
            if (newsFocusRecommend != null) {
                itemView.setVisibility(View.VISIBLE);
                itemView.setTag(newsFocusRecommend);
                focusNewses = newsFocusRecommend.getFocusNews();
                // A new PagerAdapter is built on every bind over the focusNewses field, so each
                // redraw rebuilds the pages.
                pager.setAdapter(new PagerAdapter() {
                    @Override
                    public int getCount() {
                        return focusNewses.size();
                    }

                    @Override
                    public boolean isViewFromObject(View view, Object o) {
                        return view == o;
                    }

                    @Override
                    public Object instantiateItem(ViewGroup container, int position) {
                        // Inflated against the pull frame for its layout params, then attached to
                        // the pager's container by hand; destroyItem removes it again.
                        View focus_img = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_focus_img, parent, false);
                        FocusNewsEntity focusNews = focusNewses.get(position);


                        ImageView view = (ImageView) focus_img.findViewById(R.id.headerImg);
                        setImgUrl(view, focusNews.getPosterUrl());
                        container.addView(focus_img);
                        return focus_img;
                    }

                    @Override
                    public void destroyItem(ViewGroup container, int position, Object object) {
                        container.removeView((View) object);
                    }
                });

                pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Title and counter change only when a page is selected. For example,
                        // position 2 of 5 shows "3/5".
                        FocusNewsEntity focusNews = focusNewses.get(position);
                        title.setText(focusNews.getTitle());
                        pageIndex.setText((position + 1) + "/" + focusNewses.size());
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                // Restarts auto scrolling, with interval argument 2000, on every bind.
                pager.startAutoScroll(2000);
                pager.invalidate();
            }
        }

    }


    /**
     * Text-only row: it sets no tag and no click listener, so it cannot be tapped through to
     * details.
     */
    class TxtHolder extends MyViewHolder {
        private TextView itemTxt;

        public TxtHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_txt_news, parent, false));
            initView(parent);
        }

        private void initView(ViewGroup parent) {
            itemTxt = (TextView) itemView.findViewById(R.id.headerContent);
        }

        @Override
        void initValue(int index) {
            NewsEntity newsRecommend = mDatas.get(index);
            String titleTxt = newsRecommend.getTitle();
            if (titleTxt != null) {
                itemTxt.setText(titleTxt);
            }
        }
    }

    /**
     * Reuses the picture layout with a fixed badge image for every item.
     */
    class TopicNewsHolder extends MyViewHolder {
        private ImageView imgSign, itemIcon;
        private TextView itemTxt;

        public TopicNewsHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_pic_news, parent, false));
            initView(parent);
        }

        private void initView(ViewGroup parent) {
            imgSign = (ImageView) itemView.findViewById(R.id.imgSign);
            itemIcon = (ImageView) itemView.findViewById(R.id.first_image);
            itemTxt = (TextView) itemView.findViewById(R.id.title);
            itemView.setOnClickListener(jumpNewsDetails);
        }

        @Override
        void initValue(int index) {
            NewsEntity newsRecommend = mDatas.get(index);
            String titleTxt = newsRecommend.getTitle();
            String imgUrl = newsRecommend.getPoster_url();
            itemView.setTag(newsRecommend);
            imgSign.setImageResource(R.drawable.news_special);
            if (imgUrl != null) {
                setImgUrl(itemIcon, imgUrl);
            }
            if (titleTxt != null) {
                itemTxt.setText(titleTxt);
            }
            itemView.invalidate();
        }
    }

    /**
     * Tagged with a VideoHold instead of the entity, so taps go to videoView playback, not to the
     * detail listener.
     */
    class VideoPlayViewHolder extends MyViewHolder {
        private VideoHold videoHold;
        private ImageView video;
        private TextView title;

        public VideoPlayViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_video_play, parent, false));
            initView(parent);
        }

        private void initView(ViewGroup parent) {
            video = (ImageView) itemView.findViewById(R.id.videoPlay);
            title = (TextView) itemView.findViewById(R.id.title);

            videoHold = new VideoHold();
            itemView.setTag(videoHold);
            // If videoView is already bound to this row's image, the tap goes to its manager;
            // otherwise playback starts on this image with the stored URL and index. With no
            // videoView set, the tap does nothing.
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (videoView != null) {
                        VideoHold videoHold = (VideoHold) view.getTag();
                        String videoUrl = videoHold.playUrl;
                        if (videoView.getCurrentBindView() == videoHold.video) {
                            videoView.getVideoManger().onClickVideo();
                        } else {
                            videoView.playVideoView(videoHold.video, videoUrl, videoHold.index);
                        }

                    }
                }
            });
        }

        @Override
        void initValue(int index) {
            NewsEntity newsRecommend = mDatas.get(index);
            String titleTxt = newsRecommend.getTitle();
            String videoUrl = newsRecommend.getAudio_video_url();
            String thumUrl = newsRecommend.getVideo_pic_url();
            // Rewritten on every bind so that the click handler always sees the item currently
            // shown.
            videoHold.playUrl = videoUrl;
            videoHold.index = index;
            videoHold.video = video;
            if (titleTxt != null) {
                title.setText(titleTxt);
            }
            if (thumUrl != null) {
                setImgUrl(video, thumUrl);
            }
        }
    }

    /**
     * Mutable record shared between bind and click through the item view's tag.
     */
    public static class VideoHold {
        public String playUrl;
        public ImageView video;
        public int index;
    }

    /**
     * Base holder: the adapter calls initValue with the adapter position, and subclasses read
     * mDatas at that position.
     */
    abstract class MyViewHolder extends RecyclerView.ViewHolder {
        public MyViewHolder(View itemView) {
            super(itemView);
        }

        abstract void initValue(int index);
    }
}
