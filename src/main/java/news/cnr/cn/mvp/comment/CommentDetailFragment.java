/*
 * Fragment for a comment-detail screen with a "new" and a "hot" comment list, two default text
 * views and an ad image and button. initView fills only the new list, with placeholder rows. A
 * click on a row in either list sets isFocus and asks the presenter to switch.
 * switch2CommentFragment, part of the ICommentViewDetails view contract, puts a CommentFragment
 * into the comment_send_layout container and passes it the isFocus value.
 */
package news.cnr.cn.mvp.comment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnItemClick;

import java.util.ArrayList;

import news.cnr.cn.BaseFragment;
import news.cnr.cn.R;
import news.cnr.cn.mvp.comment.presenter.CommentDetailPresenter;
import news.cnr.cn.mvp.comment.view.ICommentViewDetails;
import news.cnr.cn.mvp.common.CommentFragment;
import news.cnr.cn.utils.ActivityUtils;

public class CommentDetailFragment extends BaseFragment<ICommentViewDetails, CommentDetailPresenter> implements ICommentViewDetails {

    @Bind(R.id.comment_new_list)
    ListView comment_new_list;
    @Bind(R.id.comment_hot_list)
    ListView comment_hot_list;
    @Bind(R.id.comment_ad_iv)
    ImageView comment_ad_iv;
    @Bind(R.id.comment_ad_bt)
    Button comment_ad_bt;
    @Bind(R.id.comment_tv_default_hot)
    TextView comment_tv_default_hot;
    @Bind(R.id.comment_tv_default_new)
    TextView comment_tv_default_new;

    CommentFragment commentFragment;
    /**
     * Starts false. Only the two item-click handlers set it, always to true, and
     * switch2CommentFragment reads it.
     */
    boolean isFocus = false;


    @Override
    public CommentDetailPresenter initPresenter() {
        return new CommentDetailPresenter();
    }

    @Override
    public int getFragLayoutResID() {
        return R.layout.fragment_comment_detail;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // Builds five placeholder strings, "i=0" through "i=4", and shows them through
        // NewListAdapter. The hot list gets no adapter here, and initHotListView leaves it as it
        // is.
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            list.add("i="+i);
        }
        comment_new_list.setAdapter(new NewListAdapter(list,getContext()));
    }

    @Override
    public void initHotListView(ArrayList<String> data) {

    }

    @Override
    public void switch2CommentFragment() {
        // Each call makes a new CommentFragment with the fixed argument "123" and copies the
        // current isFocus into it before the replace. This local hides the commentFragment field,
        // so the field stays unset.
        CommentFragment commentFragment = CommentFragment.getInstance("123");
        commentFragment.setFoucus(isFocus);
        ActivityUtils.replaceFragment(getActivity(), R.id.comment_send_layout, commentFragment, null, false, false);

    }

    /**
     * ButterKnife sends a hot-list row click here, and position is the tapped row index. isFocus
     * is set before the presenter call, so any CommentFragment built during that call is given
     * true.
     */
    @OnItemClick(R.id.comment_hot_list)
    public void onHotItemClick(int position) {
        isFocus = true;
        presenter.switchCommentFragment();
        Log.e("======","===comment_hot_list==="+position);
        Toast.makeText(getActivity(),"=======位置："+position,Toast.LENGTH_SHORT).show();
    }

    /**
     * Does the same as onHotItemClick for the new-comment list, including the log line and the
     * toast that show the position.
     */
    @OnItemClick(R.id.comment_new_list)
    public void onNewItemClick(int position) {
        isFocus = true;
        presenter.switchCommentFragment();
        Log.e("======","===comment_new_list==="+position);
        Toast.makeText(getActivity(),"=======位置："+position,Toast.LENGTH_SHORT).show();
    }
}
