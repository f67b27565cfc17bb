package news.cnr.cn.mvp.news;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import news.cnr.cn.R;
import news.cnr.cn.entity.FocusInfo;
import news.cnr.cn.mvp.news.view.INewsDetailsFocusView;

/**
 * The pictures of a focus or picture news, one page each, with the title, the page number and the
 * current picture's text. A tap on a picture switches full screen (text hidden) on and off; the
 * current picture's address goes to the activity for download.
 */
public class NewsDetailsFocusFragment extends Fragment implements INewsDetailsFocusView {

    public interface OnScreenChangeListener {
        void onShowFullScreen();

        void onShowNoFullScreen();
    }

    private ArrayList<FocusInfo> imgs;
    private String title;
    private int index;
    private boolean fullScreen;
    private OnScreenChangeListener onScreenChangeListener;
    private NewsDetailsActivity newsDetailsActivity;
    private View textPanel;
    private TextView titleTv, numTv, contentTv;

    public static NewsDetailsFocusFragment newInstance(ArrayList<FocusInfo> imgs, String title, int index) {
        NewsDetailsFocusFragment fragment = new NewsDetailsFocusFragment();
        Bundle args = new Bundle();
        args.putSerializable("imgs", imgs);
        args.putString("title", title);
        args.putInt("index", index);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnScreenChangeListener(OnScreenChangeListener onScreenChangeListener) {
        this.onScreenChangeListener = onScreenChangeListener;
    }

    public void setNewsDetailsActivity(NewsDetailsActivity newsDetailsActivity) {
        this.newsDetailsActivity = newsDetailsActivity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_news_details_focus, container, false);
        imgs = (ArrayList<FocusInfo>) getArguments().getSerializable("imgs");
        title = getArguments().getString("title");
        index = getArguments().getInt("index");
        textPanel = root.findViewById(R.id.focus_text);
        titleTv = (TextView) root.findViewById(R.id.focus_title);
        numTv = (TextView) root.findViewById(R.id.focus_num);
        contentTv = (TextView) root.findViewById(R.id.focus_content);
        contentTv.setMovementMethod(new ScrollingMovementMethod());
        ViewPager pager = (ViewPager) root.findViewById(R.id.focus_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imgs.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView img = new ImageView(container.getContext());
                Glide.with(NewsDetailsFocusFragment.this).load(imgs.get(position).getImgUrl())
                        .placeholder(R.drawable.img_default).into(img);
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switchFullScreen();
                    }
                });
                container.addView(img);
                return img;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                index = position;
                showNum();
                showContent();
            }
        });
        pager.setCurrentItem(index);
        showTitle();
        if (!imgs.isEmpty()) {
            showNum();
            showContent();
        }
        return root;
    }

    private void switchFullScreen() {
        fullScreen = !fullScreen;
        textPanel.setVisibility(fullScreen ? View.GONE : View.VISIBLE);
        if (onScreenChangeListener != null) {
            if (fullScreen) {
                onScreenChangeListener.onShowFullScreen();
            } else {
                onScreenChangeListener.onShowNoFullScreen();
            }
        }
    }

    /** Scrolls the picture text back to its start. */
    public void resetContentView() {
        contentTv.scrollTo(0, 0);
    }

    @Override
    public void showTitle() {
        titleTv.setText(title);
    }

    @Override
    public void showContent() {
        FocusInfo info = imgs.get(index);
        contentTv.setText(info.getContent());
        resetContentView();
        newsDetailsActivity.setDownLoadImgUrl(info.getImgUrl());
    }

    @Override
    public void showNum() {
        numTv.setText((index + 1) + "/" + imgs.size());
    }
}
