package news.cnr.cn.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The news feed list of the mvp screens; callers use the plain RecyclerView surface, and the
 * floating video player (MyLinearLayout) follows its scrolling.
 */
public class MyRecyclerView extends RecyclerView {

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
