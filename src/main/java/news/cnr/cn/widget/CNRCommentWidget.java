/*
 * A comment input bar that filters and counts what the user types, then sends the text when the
 * send button is tapped. On send it checks the login state and takes one of two paths: a live room
 * message sent through NetWorkController, or a Volley form POST to a URL chosen by the
 * application-wide comment type. The host must call setId, setNewsTitle and, for live rooms,
 * setAnchorId before the user sends, because both paths read those fields when they build the
 * request. sendUrl is chosen in initView and changes only when refreshCommentType runs, so call
 * that method if the comment type changes after the widget is built.
 */
package news.cnr.cn.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import news.cnr.cn.HiveViewCNRApplication;
import news.cnr.cn.R;
import news.cnr.cn.activity.LiveDetailActivity;
import news.cnr.cn.constant.ApiConstant;
import news.cnr.cn.servers.NetWorkController;
import news.cnr.cn.utils.IntentUtil;
import news.cnr.cn.utils.Logger;
import news.cnr.cn.utils.Md5Utils;
import news.cnr.cn.utils.SharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CNRCommentWidget extends BaseWidget implements View.OnClickListener {

    private EditText comment;
    private TextView countTv;
    private ImageView send;
    private RelativeLayout rootView;
    private RelativeLayout parents;
    /**
     * News id given through setId; comment types 1, 3 and the default send it as the item id and
     * hash it.
     */
    private int curId;
    private String sendUrl;
    private String otherSend;
    /**
     * Used only by the live room path, passed as the first argument of sendLeaveMessage.
     */
    private String anchor_id;
    private NetWorkController controller;
    private String newsTitle;
    
    /**
     * Repeats the URL choice made in initView so a comment type changed later takes effect. A
     * value other than 1, 2 or 3 leaves sendUrl as it was, which may still be null.
     */
    public void refreshCommentType(){
        switch (HiveViewCNRApplication.getInstances().getCommentType()) {
        case 1:
            sendUrl = "http://comments.example/jk_comment_redzhuiw.html";
            break;
        case 2:
            sendUrl = "http://comments.example/jk_comment_newscomment.html";
            break;
        case 3:
            sendUrl = "http://comments.example/jk_comment_jiaodt.html";
            break;
        }
    }

    public CNRCommentWidget(Context context) {
        super(context);
        initView();
       
    }

    public CNRCommentWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public CNRCommentWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * The widget is built in code at construction time, so each constructor must call this before
     * any setter touches comment or send.
     */
    private void initView() {
        rootView = (RelativeLayout) mInflater
                .inflate(R.layout.widget_comment, null);
        addView(rootView);
        countTv = (TextView) rootView.findViewById(R.id.count);
        RelativeLayout.LayoutParams countLayoutParams = (RelativeLayout.LayoutParams) countTv
                .getLayoutParams();
        countLayoutParams.leftMargin = resolution.px2dp2px(20, true);
        parents = (RelativeLayout) rootView
                .findViewById(R.id.rl_widget_comment_parents);
        comment = (EditText) rootView.findViewById(R.id.editText_widget_comment);
        // Two filters run in order: the length cap from ApiConstant.INPUTCOUNT, then a character
        // check.
        comment.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
                ApiConstant.INPUTCOUNT), new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                    Spanned dest, int dstart, int dend) {
                // The check covers the whole inserted range, so a paste is judged as one unit.
                // Pasting "hi there" is dropped whole because the space is not in the allowed set,
                // while "好!" passes: CJK ideographs count as letters for
                // Character.isLetterOrDigit.
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    String bracket = Character.toString(c);
                    Log.e("jf", "bracket:" + bracket);
                    if (!Character.isLetterOrDigit(c) &&!",.!@#?^&*_-()*%$¥￥:;<>/[]{}~`'、，。！？：“”‘……（）".contains(bracket)) {
                        Toast.makeText(getContext(),R.string.particuliarsign, Toast.LENGTH_SHORT).show();
                        // Returning an empty string replaces the inserted text with nothing, so
                        // none of the chunk is kept.
                        return "";
                    }
                }
                // Returning null tells the framework to accept the input unchanged.
                return null;
            }
        } });
        comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,int count) {
                // The counter appears only once the text wraps past one line. With 100 characters
                // it reads "44/144".
                if(comment.getLineCount() > 1){
                    countTv.setVisibility(View.VISIBLE);
                    countTv.setText( new StringBuilder((144 -s.length())+"").append("/144").toString());
                }else{
                    countTv.setVisibility(View.GONE);
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // The warning fires at 144 characters or more, which is the same upper bound that
                // sendActive and sendComment enforce.
                if (s.length() > 143) {
                    Toast.makeText(getContext(),  "字数太多,最多支持144字！", Toast.LENGTH_LONG).show();
                }
            }
        });
        send = (ImageView) rootView.findViewById(R.id.textView_widget_send);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) parents.getLayoutParams();

        RelativeLayout.LayoutParams editP = (RelativeLayout.LayoutParams) comment.getLayoutParams();
        // px2dp2px takes a second flag that differs between horizontal margins and widths (true)
        // and vertical ones (false), and each call here follows that pattern.
        editP.topMargin = resolution.px2dp2px(17, false);
        editP.bottomMargin = resolution.px2dp2px(17, false);
        editP.leftMargin = resolution.px2dp2px(38, true);
        editP.width = resolution.px2dp2px(500, true);
        comment.setPadding(resolution.px2dp2px(8, true),
                resolution.px2dp2px(12, false), resolution.px2dp2px(8, true),
                resolution.px2dp2px(12, false));
        comment.setTextSize(resolution.px2sp2px(27));
        comment.setTextColor(Color.parseColor("#9ca6ab"));

        RelativeLayout.LayoutParams sendP = (RelativeLayout.LayoutParams) send.getLayoutParams();
        sendP.rightMargin = resolution.px2dp2px(38, true);
        sendP.leftMargin = resolution.px2dp2px(20, true);
        sendP.topMargin = resolution.px2dp2px(17, false);
        sendP.bottomMargin = resolution.px2dp2px(17, false);
        sendP.width = resolution.px2dp2px(160, true);
        sendP.height = resolution.px2dp2px(60, false);

        comment.setHint(R.string.comment_hint);
        // Picks the POST endpoint for sendComment: types 1, 2 and 3 map to three different pages.
        // Any other value leaves sendUrl null.
        switch (HiveViewCNRApplication.getInstances().getCommentType()) {
        case 1:
            sendUrl = "http://comments.example/jk_comment_redzhuiw.html";
            break;
        case 2:
            sendUrl = "http://comments.example/jk_comment_newscomment.html";
            break;
        case 3:
            sendUrl = "http://comments.example/jk_comment_jiaodt.html";
            break;

        default:
            break;
        }

        comment.setOnClickListener(this);
        send.setOnClickListener(this);
    }

    /**
     * Swaps the send button background to the comment_send_text drawable.
     */
    protected void convertSend2Send() {
        send.setBackgroundResource(R.drawable.comment_send_text);
    }

    // 设置新闻id
    @Override
    public void setId(int id) {
        // Overrides View.setId to record the news id in curId. super is not called, so this call
        // does not change the view id that getId returns.
        Logger.e("==", "news id  in commentwidget" + id);
        this.curId = id;
    }

	/**
	 * The second argument has two roles: the value "liveActive" routes sends to the live room
	 * path, and for comment type 2 it is also posted as c_aid and used as the hash input.
	 */
	public void setNewsTitle(String title,String sendType) {
		this.newsTitle = title;
	    this.otherSend = sendType;//用来区分是活动还是评论
	    Log.d("TAG", "=========== title : "+title);
	}

    
    public void setAnchorId(String id) {
    	this.anchor_id = id;
    }
    
    /**
     * Replaces the hint that initView set from R.string.comment_hint.
     */
    public void setEditHint(String hint){
        comment.setHint(hint);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.editText_widget_comment:
            // A tap on the edit text only marks it focusable.
            comment.setFocusable(true);
            break;
        case R.id.textView_widget_send:
	            String str = comment.getText().toString();
	            // A user who is not logged in goes to the login screen and the typed text stays in
	            // the field. Nothing is sent.
	            if (!SharedPreferencesUtil.getLogininfo(getContext())) {
	                IntentUtil.thisToLoginActivity(getContext(), 0, 3);
	            } else {
	            	// The comparison is done on the constant, so a null otherSend falls through to
	            	// sendComment.
	            	if("liveActive".equals(otherSend)){
	            		sendActive(str);
	            	}else{
	  	                sendComment(str);
	            	}
	            }

            break;
        default:
            break;
        }

    }

    /**
     * Sends to the live room. The callback only reports success. The text is cleared and the host
     * refreshed right after the call is made, without waiting for the reply.
     */
    private void sendActive(String str) {
    	// 直播互动室评论
        NetWorkController sendActive = new NetWorkController(getContext(),
        		new NetWorkController.NetWorkCallBack() {
                    @Override
                    public void respCode(String code) {
                        // Only the response code "N00000" brings up the success toast. Any other
                        // code is ignored without a message.
                        if ("N00000".equals(code)) {
                            Toast.makeText(getContext(), "发送成功",
                                    Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public <T> void loadDone(List<T> list) {
                    }

                    @Override
                    public <T> void loadDone(T entity) {
                    }
                }, false);
        if (TextUtils.isEmpty(str)) {
            Toast.makeText(getContext(), R.string.inputcomment,
                    Toast.LENGTH_LONG).show();
        } else {
            // Lengths from 3 to 144 pass. Input "ok" (2 characters) only shows the commentcount
            // toast.
            if (str.length() < 3) {
                Toast.makeText(getContext(), R.string.commentcount,
                        Toast.LENGTH_LONG).show();
                return;
            } else if (str.length() > 144) {
                Toast.makeText(getContext(), R.string.commentcountismore,
                        Toast.LENGTH_LONG).show();
                return;
            }
          //发送互动室信息
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("content", comment.getText().toString().trim());
            Logger.e("11", "look the hudong anchor id and cur id  :" + anchor_id + "--" + curId);
            
            // Sends str as typed, untrimmed, together with anchor_id.
            sendActive.sendLeaveMessage(anchor_id, str);
            // Runs straight after the call above, so the field is empty even if the message later
            // fails.
            comment.setText("");
            //刷新互动区
            if (getContext() instanceof LiveDetailActivity) {
                ((LiveDetailActivity) getContext()).Refresh();
            }
        }
    
    }

	private void sendComment(String str) {
		
        // The request is built on every tap but is queued only if the length checks below pass.
        // The endpoint is taken from sendUrl at this point.
        StringRequest request = new StringRequest(Request.Method.POST, sendUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Logger.e("==1", "the comment response :" + response);
                        try {
                            JSONObject obj = new JSONObject(response);
                            
                            // Both status checks use getString, which throws JSONException if
                            // "status" is missing, so that case ends in the failure toast.
                            if ("1".equals(obj.getString("status"))) {
                                Toast.makeText(getContext(), "评论成功",
                                        Toast.LENGTH_LONG).show();
                            }
                            // When status is "0", the server's own "message" text is shown.
                            if ("0".equals(obj.getString("status"))) {
                                Toast.makeText(getContext(), obj.getString("message"),
                                        Toast.LENGTH_LONG).show();
                            }
                            // Clears the field after any response that parses, including statuses
                            // other than "1" and "0".
                            comment.setText("");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A response that does not parse keeps the typed text so the user can
                            // retry.
                            Toast.makeText(getContext(), "评论失败",
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("TAG", "评论失败:" + error.toString());
                        // Network or HTTP errors show the same failure toast and leave the text in
                        // place.
                        Toast.makeText(getContext(), "评论失败",
                                Toast.LENGTH_LONG).show();
                    }
                }) {
            // Volley calls this when it builds the request body, so the message is read from the
            // field at that moment, not from the str argument.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
            	Log.e("==", "sendUrl:" + sendUrl + "\ntitle:" + newsTitle + ",id:" + curId);
                HashMap<String, String> map = new HashMap<String, String>();
                // The comment type is read again here, not taken from sendUrl, so the form fields
                // follow the current type even if sendUrl was set earlier.
                int commentType = HiveViewCNRApplication.getInstances()
                        .getCommentType();
                // Type 1 names the item c_rdzwid and adds a "type" value from the application. The
                // user fields come from saved user info under keys "6" (uid), "1" (username) and
                // "0" (head_url).
                if (1 == commentType) {
                    String htmlStr = newsTitle;
                    map.put("act", "comment");
                    map.put("c_title", htmlStr);
                    map.put("c_status", "1");
                    map.put("c_rdzwid", curId + "");
                    map.put("message", comment.getText().toString().trim());
                    map.put("uid", SharedPreferencesUtil.getUserInfo(getContext(), "6"));
                    map.put("username", SharedPreferencesUtil.getUserInfo(getContext(), "1"));
                    map.put("head_url", SharedPreferencesUtil.getUserInfo(getContext(), "0"));
                    map.put("type",HiveViewCNRApplication.getInstances().getType_rdzw()+"");
                    map.put("status", "1");
                    // The hash covers only the id and ApiConstant.RANDSTR, not the message. For
                    // curId 42 it is MD5Encode("42" + RANDSTR).
                    map.put("hashcode", Md5Utils.MD5Encode(curId+ ApiConstant.RANDSTR));
                } else if (3 == commentType) {
                    // Type 3 names the item c_jdtid and sends no "status" field.
                    map.put("act", "comment");
                    map.put("c_title", newsTitle);
                    map.put("c_status", "1");
                    map.put("c_jdtid", curId + "");
                    map.put("message", comment.getText().toString().trim());
                    map.put("uid", SharedPreferencesUtil.getUserInfo(getContext(), "6"));
                    map.put("username", SharedPreferencesUtil.getUserInfo(getContext(), "1"));
                    map.put("head_url", SharedPreferencesUtil.getUserInfo(getContext(), "0"));
                    map.put("hashcode", Md5Utils.MD5Encode(curId + ApiConstant.RANDSTR));
                } else if (2 == commentType) {
                    // Type 2 identifies the article by otherSend rather than curId.
                    map.put("act", "comment");
                    map.put("c_aid", otherSend);
                    map.put("c_title", newsTitle);
                    map.put("c_status", "1");
                    map.put("message", comment.getText().toString().trim());
                    map.put("uid", SharedPreferencesUtil.getUserInfo(getContext(), "6"));
                    map.put("head_url", SharedPreferencesUtil.getUserInfo(getContext(), "0"));
                    map.put("username", SharedPreferencesUtil.getUserInfo(getContext(),"1"));
                    map.put("status", "1");
                    // The hash input here is otherSend, so it matches the c_aid value sent above.
                    map.put("hashcode", Md5Utils.MD5Encode(otherSend
                            + ApiConstant.RANDSTR));
                } else {
                    // Any other type sends curId as c_aid and hashes curId.
                    map.put("act", "comment");
                    map.put("c_aid", curId + "");
                    map.put("c_title", newsTitle);
                    map.put("c_status", "1");
                    map.put("message", comment.getText().toString().trim());
                    map.put("uid", SharedPreferencesUtil.getUserInfo(getContext(), "6"));
                    map.put("head_url", SharedPreferencesUtil.getUserInfo(getContext(), "0"));
                    map.put("username", SharedPreferencesUtil.getUserInfo(getContext(), "1"));
                    map.put("status", "1");
                    map.put("hashcode", Md5Utils.MD5Encode(curId
                            + ApiConstant.RANDSTR));
                }
                Log.e("TAG", sendUrl + ":张小明:" + map.toString());
                return map;
            }
            
        };
        // These are the same empty and 3 to 144 length checks that sendActive uses. A failure
        // shows a toast and nothing is queued.
        if (TextUtils.isEmpty(str)) {
            Toast.makeText(getContext(), R.string.inputcomment,
                    Toast.LENGTH_LONG).show();
        } else{
        	 if (str.length() < 3) {
                 Toast.makeText(getContext(), R.string.commentcount,
                         Toast.LENGTH_LONG).show();
                 return;
             } else if (str.length() > 144) {
                 Toast.makeText(getContext(), R.string.commentcountismore,
                         Toast.LENGTH_LONG).show();
                 return;
             }
        	 // Adds the request to the application's shared Volley queue. The reply arrives later
        	 // through the listeners defined above.
        	 HiveViewCNRApplication.getInstances().getQueue().add(request);
        }
	}

}
