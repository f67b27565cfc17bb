/*
 * Builds a comment bar in code: a horizontal LinearLayout in which the comment widget takes the
 * spare width and a text label shows the collected state. getInstance stores the news id as an
 * argument, and onCreateView parses it to an int for the widget. The title comes from a
 * NewsDetailsActivity host and falls back to an empty string. setIscollect may be called before
 * the view exists; the value is kept and applied when the view is built.
 */
package news.cnr.cn.mvp.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import news.cnr.cn.entity.NewsEntity;
import news.cnr.cn.mvp.news.NewsDetailsActivity;
import news.cnr.cn.widget.CNRCommentWidget;

/**
 * The comment bar under a news: the app's comment input (CNRCommentWidget) for the news with the
 * given id, titled after the host's news, and whether the user has collected it.
 */
public class CommentFragment extends Fragment {
    private CNRCommentWidget commentWidget;
    private TextView collectTv;
    private boolean iscollect;

    public static CommentFragment getInstance(String id) {
        CommentFragment fragment = new CommentFragment();
        Bundle args = new Bundle();
        args.putString("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String id = getArguments().getString("id");
        String title = "";
        if (getActivity() instanceof NewsDetailsActivity) {
            NewsEntity news = ((NewsDetailsActivity) getActivity()).getNewsRecommend();
            if (news != null && news.getTitle() != null) {
                title = news.getTitle();
            }
        }
        LinearLayout root = new LinearLayout(getActivity());
        commentWidget = new CNRCommentWidget(getActivity());
        // The id must be a decimal int string; null or any other text makes parseInt throw.
        commentWidget.setId(Integer.parseInt(id));
        commentWidget.setNewsTitle(title, id);
        // A zero width with weight 1 gives the widget all the width that the label does not use.
        root.addView(commentWidget, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        collectTv = new TextView(getActivity());
        root.addView(collectTv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setIscollect(iscollect);
        return root;
    }

    /** Takes the focus off the comment input, e.g. when the keyboard has closed. */
    public void disCommentFocus() {
        commentWidget.clearFocus();
    }

    public void setIscollect(boolean iscollect) {
        this.iscollect = iscollect;
        // Before onCreateView the label is null, so only the field is set, and onCreateView
        // applies it later.
        if (collectTv != null) {
            collectTv.setText(iscollect ? "已收藏" : "未收藏");
        }
    }
}
