package news.cnr.cn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The root of a screen with a text input: when its height changes (the soft keyboard opens or
 * closes), it tells the listener whether the keyboard was hidden (the layout grew).
 */
public class ResizeFrameLayout extends FrameLayout {

    public interface OnResizeListener {
        void OnResize(boolean hide);
    }

    private OnResizeListener mListener;

    public ResizeFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmListener(OnResizeListener mListener) {
        this.mListener = mListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first layout (old height 0) and width-only changes are no keyboard event.
        if (mListener != null && oldh != 0 && h != oldh) {
            mListener.OnResize(h > oldh);
        }
    }
}
