/*
 * Shows live items in a RecyclerView. Each row is inflated from item_more_live and gets its
 * entity's title and a picture that Glide loads from pic_url. bindData replaces the whole list and
 * refreshes every row. A click on a row's card view goes to an optional listener, with the row's
 * layout position.
 */
package news.cnr.cn.mvp.live;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.util.List;

import news.cnr.cn.R;
import news.cnr.cn.entity.HomeCourtEntity;

/**
 * @title 正在直播adapter
 * <p>
 */
public class MoreLiveAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity mContext;
    /**
     * The list is read on every bind and count, so it must not be null once the RecyclerView asks
     * for items.
     */
    private List<HomeCourtEntity> datas;


    public MoreLiveAdapter(Activity mContext, List<HomeCourtEntity> datas) {
        this.mContext = mContext;
        this.datas = datas;
    }

    public void bindData(List<HomeCourtEntity> datas) {
        this.datas = datas;
        // notifyDataSetChanged redraws all rows, because the adapter does not know which items
        // changed.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more_live, parent, false);
        return new MoreLiveViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((MoreLiveViewHolder) holder).tvMoreTitle.setText(datas.get(position).getTitle());
        // Glide.with(Activity) ties the image request to that activity's lifecycle.
        Glide.with(mContext).load(datas.get(position).getPic_url()).into(((MoreLiveViewHolder) holder).ivMoreLive);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * The listener stays null until it is set, and clicks are dropped while it is null.
     */
    OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * The holder is an inner class so that onClick can read the adapter's current
     * onItemClickListener.
     */
    class MoreLiveViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @Bind(R.id.iv_more_live)
        ImageView ivMoreLive;
        @Bind(R.id.tv_more_title)
        TextView tvMoreTitle;
        @Bind(R.id.cv_more_live_item)
        View cvMoreLiveItem;

        public MoreLiveViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Only the card view listens for clicks, so taps elsewhere in the row do nothing.
            cvMoreLiveItem.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                // getLayoutPosition is the row's position as laid out, which indexes into the list
                // passed to bindData.
                onItemClickListener.onItemClick(v, this.getLayoutPosition());
            }
        }
    }
}
