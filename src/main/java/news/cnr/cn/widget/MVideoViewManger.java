package news.cnr.cn.widget;

import android.app.Activity;
import android.net.Uri;
import android.view.WindowManager;
import android.widget.VideoView;

/**
 * Drives the VideoView of a MyLinearLayout: plays a URL, pauses or resumes on a tap, stops, and
 * switches full screen, hiding the status bar and telling the screen through NotifyScreenChange.
 */
public class MVideoViewManger {

    public interface NotifyScreenChange {
        void notifyScreenChange(boolean isFullScreen);
    }

    private final Activity activity;
    private final VideoView videoView;
    private final NotifyScreenChange notifyScreenChange;

    public MVideoViewManger(Activity activity, VideoView videoView, NotifyScreenChange notifyScreenChange) {
        this.activity = activity;
        this.videoView = videoView;
        this.notifyScreenChange = notifyScreenChange;
    }

    public void play(String url) {
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
    }

    public void onClickVideo() {
        if (videoView.isPlaying()) {
            videoView.pause();
        } else {
            videoView.start();
        }
    }

    public void stop() {
        videoView.stopPlayback();
    }

    public void setFullScreen(boolean fullScreen) {
        if (fullScreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (notifyScreenChange != null) {
            notifyScreenChange.notifyScreenChange(fullScreen);
        }
    }
}
