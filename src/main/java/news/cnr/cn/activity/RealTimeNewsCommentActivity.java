/*
 * Shows a real-time news item's vote widget and its comment list. onCreate must request the
 * no-title window before the content view is set, and must run initView before initData, because
 * initData writes into the title and comment widgets that initView looks up. initData reads the
 * item id and title from the intent. It then starts two independent loads: a NetWorkController
 * vote query that fills up to three vote slots, and a Volley POST whose JSON "data" array becomes
 * the list adapter. The id sits in a static field readable through getId. The arrow button hides
 * or shows the vote widget and re-anchors the list under whatever stays visible.
 */
package news.cnr.cn.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import news.cnr.cn.HiveViewCNRApplication;
import news.cnr.cn.R;
import news.cnr.cn.adapter.NewsCommentAdapter;
import news.cnr.cn.constant.ApiConstant;
import news.cnr.cn.entity.NewsCommentEntity;
import news.cnr.cn.entity.VoteEntity;
import news.cnr.cn.servers.NetWorkController;
import news.cnr.cn.utils.Logger;
import news.cnr.cn.utils.Md5Utils;
import news.cnr.cn.widget.CNRCommentWidget;
import news.cnr.cn.widget.VoteWidget;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述:实时新闻
 *
 */
public class RealTimeNewsCommentActivity extends BaseActivity {

    /**
     * Static, so every instance shares it and the most recently created activity's id wins; it is
     * -1 when the intent carries no "id" extra.
     */
    private static int id;

    private LinearLayout anmictrl;

    private ListView commentList;

    private ImageView up_down;

    private VoteWidget vw;

    private ArrayList<NewsCommentEntity> commentData = null;

    private NetWorkController commController;

    private NewsCommentAdapter adapter;

    private NetWorkController voteController;

    private int voteWidth;

    /**
     * True while the vote widget is shown; only the up_down click handler flips it.
     */
    private boolean isOpen = true;

    private CNRCommentWidget wComment;
    /**
     * Sent as the "page" form value; nothing here changes it, so only the first page of 20
     * comments is requested.
     */
    private int page = 1;

    private String title;
    private ImageView back;
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before any content is added, so this
        // must stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_realtimenews);

        HiveViewCNRApplication.getInstances().setType_rdzw(1);

        initView();
        initData();
        setListener();

    }

    private void initData() {
        // A missing extra gives -1, and that value still flows into the comment widget, the vote
        // query and the comment request.
        id = getIntent().getIntExtra("id", -1);
        title = getIntent().getStringExtra("bidortrack");
        tv_title.setBackgroundDrawable(null);
        tv_title.setText(title);
        // Selecting the title is what lets a TextView with marquee ellipsizing scroll a long
        // title.
        tv_title.setSelected(true);

        wComment.setId(id);
        wComment.setNewsTitle(title, "title");

        voteController = new NetWorkController(this,
                new NetWorkController.NetWorkCallBack() {

                    @Override
                    public <T> void loadDone(T entity) {

                    }

                    @Override
                    public <T> void loadDone(List<T> list) {

                        Logger.e("11", "look the  vote date list :" + list);
                        // The cast relies on the callback delivering an ArrayList of VoteEntity.
                        // The switch fills one slot per entry, up to three: two entries fill slots
                        // 1 and 2 and leave slot 3 untouched. An empty list or more than three
                        // entries fills nothing.
                        ArrayList<VoteEntity> listVe = (ArrayList<VoteEntity>) list;
                        switch (listVe.size()) {
                            case 1:

                                vw.setInfo1(listVe.get(0));
                                break;
                            case 2:
                                vw.setInfo1(listVe.get(0));
                                vw.setInfo2(listVe.get(1));
                                break;
                            case 3:
                                vw.setInfo1(listVe.get(0));
                                vw.setInfo2(listVe.get(1));
                                vw.setInfo3(listVe.get(2));
                                break;

                        }

                    }

                    @Override
                    public void respCode(String code) {

                    }
                }, false);

        voteController.getInquire(new StringBuilder(id + "").toString());

        // Runs alongside the vote query, so the two responses may arrive in either order.
        getCommentData();

    }

    private void getCommentData() {
        StringRequest request = new StringRequest(Request.Method.POST,
                "http://comment.example/jk_comment_getredzhuiw.html", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Logger.e("11", "look the zuiwen commentlist data :" + s);
                Gson gson = new Gson();
                JSONObject obj;
                try {
                    obj = new JSONObject(s);
                    // Each successful response builds a fresh adapter over the parsed list; on
                    // JSONException the list keeps whatever adapter it had, or none.
                    commentData = gson.fromJson(obj.getJSONArray("data")
                            .toString(), new TypeToken<List<NewsCommentEntity>>() {
                            }.getType());

                    adapter = new NewsCommentAdapter(commentData,
                            RealTimeNewsCommentActivity.this);
                    commentList.setAdapter(adapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Network errors are ignored, so the list simply stays empty.
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }) {
            // Supplies the POST form body. The hashcode is the MD5 of the id text followed by
            // ApiConstant.RANDSTR; for id 42 it hashes "42" with that constant appended.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("act", "commentbyrdzwid");
                map.put("rdzwid", id + "");
                map.put("page", page + "");
                map.put("size", "20");
                map.put("type", "1");
                map.put("hashcode", Md5Utils.MD5Encode((id+"") + ApiConstant.RANDSTR));
                Logger.e("11", "look the id & hashcode :" + id + "---" + Md5Utils.MD5Encode((id + "") + ApiConstant.RANDSTR));
                return map;
            }
        };

        // Volley delivers the response listener on the main thread, so the adapter can be set
        // there directly.
        HiveViewCNRApplication.getInstances().getQueue().add(request);
    }

    private void initView() {

        commentList = (ListView) findViewById(R.id.lv_commentlist_rtncact);
        vw = (VoteWidget) findViewById(R.id.voteWidget);
        up_down = (ImageView) findViewById(R.id.iv_updown_rtncact);
        anmictrl = (LinearLayout) findViewById(R.id.anmictrl);

        back = (ImageView) findViewById(R.id.imageView_simple_title_back);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) back.getLayoutParams();

        tv_title = (TextView) findViewById(R.id.textView_simple_title_content);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv_title.getLayoutParams();
        // The params object is changed in place during onCreate, before the first layout pass, so
        // the new width applies without calling setLayoutParams.
        params.width = resUtil.px2dp2px(550, true);

        wComment = (CNRCommentWidget) findViewById(R.id.cNRCommentWidget_rtnews);

    }

    private void setListener() {

        up_down.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Closing hides the widget and anchors the list below anmictrl so it moves up into
                // the freed space; opening anchors it below the vote widget again.
                if (isOpen) {//close
                    Logger.e("==", "if this display means this click is on up_down");
                    vw.setVisibility(View.GONE);

                    isOpen = false;

                    up_down.setImageResource(R.drawable.xiala);

                    ((RelativeLayout.LayoutParams) commentList.getLayoutParams())
                            .addRule(RelativeLayout.BELOW, R.id.anmictrl);

                } else {//open
                    vw.setVisibility(View.VISIBLE);

                    ((RelativeLayout.LayoutParams) commentList.getLayoutParams())
                            .addRule(RelativeLayout.BELOW, R.id.voteWidget);

                    isOpen = true;

                    up_down.setImageResource(R.drawable.shouqi);

                }

            }
        });

        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Measures the vote widget and keeps its measured height in voteWidth, which upAnim only
        // logs.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.MATCH_PARENT, View.MeasureSpec.EXACTLY);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.WRAP_CONTENT, View.MeasureSpec.EXACTLY);
        vw.measure(widthMeasureSpec, heightMeasureSpec);

        voteWidth = vw.getMeasuredHeight();

    }

    /**
     * 投票部件向上移除的动画
     */
    public void upAnim() {

        Logger.e("==", "look the widget vote height :" + voteWidth);
        // Slides the widget up by the scaled 200 offset over 500 ms with acceleration. fillAfter
        // holds the end position until onAnimationEnd hides the widget.
        TranslateAnimation traAnimVw = new TranslateAnimation(0, 0, 0, -resUtil.px2dp2px(200, false));
        traAnimVw.setDuration(500);
        traAnimVw.setInterpolator(this, android.R.anim.accelerate_interpolator);
        traAnimVw.setFillAfter(true);
        traAnimVw.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animation.cancel();

                vw.setVisibility(View.GONE);
            }
        });

        TranslateAnimation traAnimList = new TranslateAnimation(0, 0, 0, -resUtil.px2dp2px(200, false));
        traAnimList.setDuration(500);
        traAnimList
                .setInterpolator(this, android.R.anim.accelerate_interpolator);
        traAnimList.setFillAfter(true);

        vw.setAnimation(traAnimVw);

    }

    public void downAnim() {
    }

    /**
     * Returns the id stored by the latest initData, or 0 before any instance has run it.
     */
    public static int getId() {
        return id;
    }

}
