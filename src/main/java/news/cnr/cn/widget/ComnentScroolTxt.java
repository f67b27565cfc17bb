/*
 * Shows the comment list as moving text over the video. Once setState(1) starts it, a Runnable
 * ticks every 1.5 s. Each shown tick takes the comment at index modulo the list size, adds a
 * TextView for it and slides that view across the layer over 6 s before removing it. The tick
 * reposts itself even when it shows nothing, so it stops only through setState with another value
 * or on detaching. Rows come from the video height that MyVideoView reports through
 * onVideoSizeChange.
 */
package news.cnr.cn.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Danmaku layer over the live video: while running (state 1) and once the video plays, it sends
 * one comment every 1.5 s from the right edge to the left, on rows within the video's height.
 */
public class ComnentScroolTxt extends FrameLayout implements MyVideoView.VideoSizeChange {
    private static final int ROW_HEIGHT_DP = 30;
    private final ArrayList<String> msgs = new ArrayList<>();
    /**
     * Counts comments shown. It picks both the message (modulo the list size) and the row (modulo
     * the row count), and setDanmuDate resets it to 0.
     */
    private int index;
    private boolean videoLoadSuccess;
    private int videoHeight;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // A skipped tick still reposts below and leaves index unchanged, so showing picks up
            // where it stopped once the video loads or the layer is shown again.
            if (videoLoadSuccess && !msgs.isEmpty() && getVisibility() == View.VISIBLE) {
                showMsg(msgs.get(index % msgs.size()));
                index++;
            }
            postDelayed(this, 1500);
        }
    };

    public ComnentScroolTxt(Context context) {
        super(context);
    }

    public ComnentScroolTxt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDanmuDate(ArrayList<String> datas) {
        msgs.clear();
        msgs.addAll(datas);
        index = 0;
    }

    /**
     * A new comment goes next in line.
     */
    public void addMsg(String msg) {
        // On an empty list the position is 0, which also avoids a modulo by zero.
        msgs.add(msgs.isEmpty() ? 0 : index % msgs.size(), msg);
    }

    public void setVideoLoadSuccess(boolean videoLoadSuccess) {
        this.videoLoadSuccess = videoLoadSuccess;
    }

    /**
     * 1 runs the comments, any other state stops them.
     */
    public void setState(int state) {
        // Removing first means a repeated setState(1) restarts the single tick chain instead of
        // adding a second one at double the rate.
        removeCallbacks(next);
        if (state == 1) {
            post(next);
        }
    }

    /**
     * Shows or hides the comments and returns the new visibility.
     */
    public int changState() {
        setVisibility(getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        return getVisibility();
    }

    @Override
    public void onVideoSizeChange(int width, int height) {
        videoHeight = height;
    }

    private void showMsg(String msg) {
        final TextView tv = new TextView(getContext());
        tv.setText(msg);
        tv.setTextColor(Color.WHITE);
        tv.setShadowLayer(2, 1, 1, Color.BLACK);
        tv.setSingleLine();
        int rowHeight = (int) (ROW_HEIGHT_DP * getResources().getDisplayMetrics().density);
        // Before any size report videoHeight is 0 and the whole layer height is used. For example,
        // density 2 gives rowHeight 60 px, a 500 px video gives 8 rows, and comment index 10 lands
        // on row 2 with topMargin 120.
        int area = videoHeight > 0 ? Math.min(videoHeight, getHeight()) : getHeight();
        int rows = Math.max(1, area / rowHeight);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, rowHeight);
        params.topMargin = (index % rows) * rowHeight;
        addView(tv, params);
        // Starting one layer width to the right and ending one width to the left carries the text
        // fully across in the 6000 ms.
        tv.setTranslationX(getWidth());
        tv.animate().translationX(-getWidth()).setDuration(6000).withEndAction(new Runnable() {
            @Override
            public void run() {
                // Without this, every finished comment would stay as a child of the layer.
                removeView(tv);
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
