package news.cnr.cn.mvp.news;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import news.cnr.cn.R;
import news.cnr.cn.common.model.AbsModel;
import news.cnr.cn.entity.NewsDetailEntity;
import news.cnr.cn.entity.NewsEntity;
import news.cnr.cn.mvp.news.model.NewsModel;
import news.cnr.cn.mvp.news.view.INewsDetailsCommenView;
import news.cnr.cn.utils.StringUtils;
import news.cnr.cn.utils.Tip;
import news.cnr.cn.widget.MVideoViewManger;
import news.cnr.cn.widget.MyLinearLayout;

/**
 * The detail of a news that is no focus or picture news: title, source and time, the HTML body,
 * and its audio or video, played in place. The loaded detail and its collected flag go to
 * NewsDetailsActivity, which hosts it.
 */
public class NewsDetailsCommenFragment extends Fragment implements INewsDetailsCommenView {
    private int m_id;
    private boolean fromTopic;
    private NewsEntity newsRecommend;
    private TextView titleTv, infoTv;
    private ImageView videoImg;
    private WebView web;
    private MyLinearLayout player;

    public void setM_id(int m_id) {
        this.m_id = m_id;
    }

    public void setFromTopic(boolean fromTopic) {
        this.fromTopic = fromTopic;
    }

    public void setNewsRecommend(NewsEntity newsRecommend) {
        this.newsRecommend = newsRecommend;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_news_details_commen, container, false);
        titleTv = (TextView) root.findViewById(R.id.commen_title);
        infoTv = (TextView) root.findViewById(R.id.commen_info);
        videoImg = (ImageView) root.findViewById(R.id.commen_video);
        web = (WebView) root.findViewById(R.id.commen_web);
        player = (MyLinearLayout) root.findViewById(R.id.commen_player);
        player.initInfor(root.findViewById(R.id.commen_scroll), getActivity(), (MVideoViewManger.NotifyScreenChange) getActivity());
        titleTv.setText(newsRecommend.getTitle());
        new NewsModel().loadNewsDetail(m_id, fromTopic, new AbsModel.OnLoadListener<NewsDetailEntity>() {
            @Override
            public void onSuccess(NewsDetailEntity details) {
                if (isAdded())
                    showNewsDetailCommen(details);
            }

            @Override
            public void onFailure(String msg) {
                if (isAdded())
                    Tip.tipshort(getActivity(), "信息获取失败！");
            }
        });
        return root;
    }

    @Override
    public void onPause() {
        super.onPause();
        player.hideVideo();
    }

    @Override
    public void showNewsDetailCommen(NewsDetailEntity details) {
        NewsDetailsActivity activity = (NewsDetailsActivity) getActivity();
        activity.setNewsDetails(details);
        activity.setIscollect("1".equals(details.getFlag()));
        titleTv.setText(details.getTitle());
        String info = "来源: " + details.getNews_source();
        if (!TextUtils.isEmpty(details.getCreate_time())) {
            info += "  " + StringUtils.getChatTime(Long.parseLong(details.getCreate_time()));
        }
        infoTv.setText(info);
        // Pictures in the body are kept within the screen width.
        web.loadDataWithBaseURL(null, "<style>img{max-width:100%;height:auto}</style>" + details.getContent(),
                "text/html", "utf-8", null);
        final String url = details.getAudio_video_url();
        if (!TextUtils.isEmpty(url)) {
            videoImg.setVisibility(View.VISIBLE);
            videoImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    player.playVideoView(videoImg, url, 0);
                }
            });
        }
    }
}
