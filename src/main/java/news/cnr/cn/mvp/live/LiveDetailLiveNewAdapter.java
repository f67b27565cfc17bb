/*
 * Shows the messages of a live detail feed in a RecyclerView, using one card layout for every row.
 * Each row's type decides which of three child views is visible: the picture message view for 1,
 * the text message view for 2 and 3 (which receives the type), or an HTML-rendered text view for
 * 5. addItem puts a new message at the top, while bindData swaps the whole list.
 */
package news.cnr.cn.mvp.live;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.List;

import news.cnr.cn.R;
import news.cnr.cn.entity.LiveDetailLiveVideoNewEntity;
import news.cnr.cn.widget.LiveVideoDetailMessagePicView;
import news.cnr.cn.widget.LiveVideoDetailMessageTextView;

public class LiveDetailLiveNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity mContext;
    private List<LiveDetailLiveVideoNewEntity> datas;

    /**
     * Keeps the caller's list by reference, and addItem later writes into it.
     */
    public LiveDetailLiveNewAdapter(Activity mContext, List<LiveDetailLiveVideoNewEntity> datas) {
        this.mContext = mContext;
        this.datas = datas;

    }

    // 绑定数据
    public void bindData(Activity mContext, List<LiveDetailLiveVideoNewEntity> datas) {
        this.mContext = mContext;
        this.datas = datas;
        notifyDataSetChanged();
    }
    /**
     * Inserts at index 0 so the newest message shows first. The list must accept add, and the
     * caller sees the change because it holds the same list object.
     */
    public void addItem(LiveDetailLiveVideoNewEntity datas){
        this.datas.add(0,datas);
        notifyItemInserted(0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // There is only one view type, so the i argument goes unused and every holder carries all
        // three child views.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_livedetail_newlivevideo,viewGroup,false);
        RecyclerView.ViewHolder holder = new MyViewHolde(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        MyViewHolde holde = (MyViewHolde) viewHolder;


        // Each branch sets the visibility of all three views, because a reused holder may still
        // show the child of its previous type.
        if(datas.get(i).getType() == 1){
            holde.livevideoPicNew.setData(datas.get(i).getUrl(), datas.get(i).getName(), datas.get(i).getContent(), datas.get(i).getTime());
            holde.livevideoTextNew.setVisibility(View.GONE);
            holde.livevideoPicNew.setVisibility(View.VISIBLE);
            holde.tvMessage.setVisibility(View.GONE);
        }

        if(datas.get(i).getType() == 2){
            // Types 2 and 3 share the text view, which receives the type as its last argument.
            holde.livevideoTextNew.setData(datas.get(i).getName(), datas.get(i).getContent(), datas.get(i).getTime(),2);
            holde.livevideoPicNew.setVisibility(View.GONE);

            holde.livevideoTextNew.setVisibility(View.VISIBLE);
            holde.tvMessage.setVisibility(View.GONE);
        }

        if(datas.get(i).getType() == 3){
            holde.livevideoTextNew.setData(datas.get(i).getName(), datas.get(i).getContent(), datas.get(i).getTime(),3);
            holde.livevideoPicNew.setVisibility(View.GONE);
            holde.livevideoTextNew.setVisibility(View.VISIBLE);
            holde.tvMessage.setVisibility(View.GONE);

        }

        if(datas.get(i).getType() ==  5){
            // The content is parsed as HTML, so its markup is rendered rather than shown as text.
            holde.tvMessage.setText(Html.fromHtml(datas.get(i).getContent()));
            holde.tvMessage.setVisibility(View.VISIBLE);
            holde.livevideoTextNew.setVisibility(View.GONE);
            holde.livevideoPicNew.setVisibility(View.GONE);
        }
        // Type 4, like any value outside 1 to 5, changes nothing here, so the holder keeps the
        // views and content from its previous bind.
        if(datas.get(i).getType() == 4){
        }

    }





    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Holder whose three child views are assigned by ButterKnife.bind in the constructor.
     */
    public class MyViewHolde extends RecyclerView.ViewHolder {
        @Bind(R.id.livevideo_pic_new)
        LiveVideoDetailMessagePicView livevideoPicNew;
        @Bind(R.id.livevideo_text_new)
        LiveVideoDetailMessageTextView livevideoTextNew;
        @Bind(R.id.tv_message)
        TextView tvMessage;

        public MyViewHolde(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
