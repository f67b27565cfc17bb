/*
 * Passes each size change of the video view to one registered VideoSizeChange listener, such as
 * the comment layer, so that an overlay can match the video's height.
 */
package news.cnr.cn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * VideoView that tells a listener the size it takes on screen, so an overlay can follow it.
 */
public class MyVideoView extends VideoView {
    private VideoSizeChange videoSizeChange;

    public interface VideoSizeChange {
        void onVideoSizeChange(int width, int height);
    }

    public MyVideoView(Context context) {
        super(context);
    }

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoSizeChange(VideoSizeChange videoSizeChange) {
        this.videoSizeChange = videoSizeChange;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Changes that happen while no listener is set are dropped, so a listener set later hears
        // only the next change.
        if (videoSizeChange != null) {
            videoSizeChange.onVideoSizeChange(w, h);
        }
    }
}
