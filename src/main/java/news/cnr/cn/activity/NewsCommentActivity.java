/*
 * Shows the comment list for one news item. onCreate injects the annotated views and then calls
 * setData. setData picks a post endpoint and a fetch endpoint from the application's comment type,
 * reads the id, title and push id from the launching intent, and passes them to the title and
 * comment widgets. It then calls getCommentList, which posts a Volley form request whose fields
 * depend on the same comment type. On success, the "data" array of the reply is parsed with Gson
 * and shown through a freshly built adapter.
 */
package news.cnr.cn.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.ListView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import news.cnr.cn.HiveViewCNRApplication;
import news.cnr.cn.R;
import news.cnr.cn.adapter.NewsCommentAdapter;
import news.cnr.cn.constant.ApiConstant;
import news.cnr.cn.entity.NewsCommentEntity;
import news.cnr.cn.utils.Logger;
import news.cnr.cn.utils.Md5Utils;
import news.cnr.cn.widget.CNRCommentWidget;
import news.cnr.cn.widget.CNRSimpleTitleWidget;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsCommentActivity extends BaseActivity {

    /**
     * Holds the comments from the last successful response; it is null until one arrives and is
     * replaced, not appended to, on each response.
     */
    private ArrayList<NewsCommentEntity> list = null;

    /**
     * Both values are turned into strings with + "" in getParams, for every comment type.
     */
    private int page = 1;
    private int size = 20;
    /**
     * Id read from the "newsId" extra, or -1 when absent; it is sent to the server and is also the
     * input of the hash for types 1, 3 and the fallback case.
     */
    private int curId;
    private String curTitle;
    /**
     * Both endpoints are chosen in setData; a comment type other than 1, 2 or 3 leaves both null.
     */
    private String sendUrl;
    private String getUrl;
    /**
     * Read from the "pushId" extra; for comment type 2 it is used in place of curId as "aid" when
     * it is non-null.
     */
    private String push_id;

    @ViewInject(R.id.listView_news_comment)
    private ListView commentList;

    @ViewInject(R.id.cNRCommentWidget_news_comment)
    private CNRCommentWidget wComment;

    @ViewInject(R.id.cNRSimpleTitleWidget_news_comment)
    private CNRSimpleTitleWidget titleW;

    private NewsCommentAdapter adapter;

    /** Opens the comment list of the news with the given id (the "newsId" extra). */
    public static void start(Context context, int newsId) {
        // Only "newsId" is put here, so an activity opened through this method gets null for
        // curTitle and push_id.
        context.startActivity(new Intent(context, NewsCommentActivity.class).putExtra("newsId", newsId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, because Android rejects window
        // features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_news_comment);
        // Fills the @ViewInject fields; setData uses titleW and wComment, so it must run after
        // this call.
        ViewUtils.inject(this);
        setData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a default branch exists, so no request code gets handling beyond the superclass
        // call.
        switch (requestCode) {
            default:
                break;
        }

    }

    private void setData() {
        // The comment type is read again in getParams, so the endpoint chosen here and the fields
        // sent there come from the same setting.
        switch (HiveViewCNRApplication.getInstances().getCommentType()) {
            case 1:
                sendUrl = "http://ncomment.news.example/jk_comment_redzhuiw.html";
                getUrl = "http://ncomment.news.example/jk_comment_getredzhuiw.html";
                break;
            case 2://普通
                sendUrl = "http://ncomment.news.example/jk_comment_newscomment.html";
                getUrl = "http://ncomment.news.example/jk_comment_getnews.html";
                break;
            case 3://焦点图
                sendUrl = "http://ncomment.news.example/jk_comment_jiaodt.html";
                getUrl = "http://ncomment.news.example/jk_comment_getjiaodt.html";
                break;
        }

        titleW.setBack(1);
        curId = getIntent().getIntExtra("newsId", -1);
        curTitle = getIntent().getStringExtra("newsTitle");
        push_id = getIntent().getStringExtra("pushId");
        titleW.setTitle(curTitle);
        wComment.setId(curId);
        wComment.setNewsTitle(curTitle, push_id);
        Logger.e("==", "news id in commentactivity" + curId + "title :" + curTitle);
        // Runs last so that getUrl and curId are already set when Volley calls getParams and sends
        // the request.
        getCommentList();
    }

    private void getCommentList() {
        // With POST, Volley form-encodes the map returned by getParams into the request body.
        StringRequest request = new StringRequest(Request.Method.POST, getUrl,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Logger.e("==","getUrl:"+getUrl+"the news comment list :" + response);
                        Gson gson = new Gson();
                            JSONObject obj = null;
                        try {
                            // The reply must be a JSON object with a "data" array; bad JSON or a
                            // missing key throws JSONException, which is caught, so the list view
                            // keeps its previous adapter.
                            obj = new JSONObject(response);
                            // TypeToken keeps the List<NewsCommentEntity> element type, which
                            // erasure would otherwise drop, so Gson builds entity objects rather
                            // than maps.
                            list = gson.fromJson(obj
                                    .getJSONArray("data")
                                    .toString(), new TypeToken<List<NewsCommentEntity>>() {
                            }
                                    .getType()
                            );
                            adapter = new NewsCommentAdapter(list, NewsCommentActivity.this);
                            commentList.setAdapter(adapter);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged, so the list view stays as it was.
                Log.e("==", "comment_error" + error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> map = new HashMap<String, String>();
                int commentType = HiveViewCNRApplication.getInstances().getCommentType();
                Log.e("==", "curId:" + curId + "commentType:" + commentType);
                // Example: with type 1 and curId 42, the request sends rdzwid=42, page=1, size=20,
                // type=0, and hashcode set to the MD5 of "42" followed by RANDSTR.
                if (1 == commentType) {
                    map.put("rdzwid", curId+"");
                    map.put("page", page + "");
                    map.put("size", size + "");
                    map.put("type", "0");
                    map.put("hashcode", Md5Utils.MD5Encode(curId + ApiConstant.RANDSTR));
                    Log.e("==", "act::commentbyrdzwid" + " rdzwid::" + curId+" page::" + page+" size::" + size+
                            " type::0 hashcode::" + Md5Utils.MD5Encode(curId+ApiConstant.RANDSTR));
                } else if (3 == commentType) {
                    // Types 3 and 2 both send act=commentbyjdtid; only type 3 sends the id as
                    // "jdtid".
                    map.put("act", "commentbyjdtid");
                    map.put("jdtid", curId+"");
                    map.put("page", page + "");
                    map.put("size", size + "");
                    map.put("hashcode", Md5Utils.MD5Encode(curId + ApiConstant.RANDSTR));
                } else if (2 == commentType) {
                    // The hash uses the same aid that is sent. For example, a push id "p7" gives
                    // aid "p7" and a hash of "p7"+RANDSTR, and the news id is ignored.
                    String aid = push_id != null ? push_id : curId + "";
                    map.put("act", "commentbyjdtid");
                    map.put("aid", aid);
                    map.put("page", page + "");
                    map.put("size", size + "");
                    map.put("hashcode", Md5Utils.MD5Encode(aid + ApiConstant.RANDSTR));
                } else {
                    // This branch covers any other comment type, for which setData left getUrl
                    // null.
                    map.put("aid", curId+"");
                    map.put("page", page + "");
                    map.put("size", size + "");
                    map.put("hashcode", Md5Utils.MD5Encode(curId + ApiConstant.RANDSTR));
                }
                return map;
            }
        };

        // The application's request queue is used. The page stays 1, so only the first 20 comments
        // are fetched.
        HiveViewCNRApplication.getInstances().getQueue().add(request);
    }
}
