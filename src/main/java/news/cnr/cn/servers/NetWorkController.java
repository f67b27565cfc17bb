/*
 * Builds request URLs for the server endpoints, sends them through the application's shared Volley
 * queue, and turns the JSON replies into entity objects for one caller-supplied NetWorkCallBack.
 * Each public endpoint method only formats a URL from a template, usually with the application's
 * API key, and picks a result class, then hands off to volleyGet or volleyPost. Those two methods
 * pass the reply's code to respCode first, then parse its data field into one entity or a list for
 * loadDone; when the device is offline they replay a reply stored in SharedPreferences instead.
 * Methods that concern another user store that user's id in forUserId, which the request methods
 * copy so addIntegral can post it after a reply coded N00000, when
 * SharedPreferencesUtil.getLogininfo returns true. Each online request also bumps a counter on the
 * application object that periodically clears the Volley disk cache directory.
 */
package news.cnr.cn.servers;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import news.cnr.cn.HiveViewCNRApplication;
import news.cnr.cn.constant.ApiConstant;
import news.cnr.cn.entity.AnchorDetailEntity;
import news.cnr.cn.entity.AnchorEntity;
import news.cnr.cn.entity.AnchorProgramEntity;
import news.cnr.cn.entity.AnchorTrendCommentEntity;
import news.cnr.cn.entity.AnchorTrendEntity;
import news.cnr.cn.entity.ApiKeyEntity;
import news.cnr.cn.entity.BidOrTrackCommentEntity;
import news.cnr.cn.entity.BroadcastEntity;
import news.cnr.cn.entity.ChannelItem;
import news.cnr.cn.entity.CommentEntity;
import news.cnr.cn.entity.DiscloseEntity;
import news.cnr.cn.entity.DiscloseOrTrackDetailEntity;
import news.cnr.cn.entity.EveryAlbumItemEntity;
import news.cnr.cn.entity.ExtendNewsEntity;
import news.cnr.cn.entity.FocusNewsDetailEntity;
import news.cnr.cn.entity.FocusNewsEntity;
import news.cnr.cn.entity.HomeCourtEntity;
import news.cnr.cn.entity.HomeHeadLinesEntity;
import news.cnr.cn.entity.HotorNewEntity;
import news.cnr.cn.entity.InquireEntity;
import news.cnr.cn.entity.LoginEntity;
import news.cnr.cn.entity.NewsDetailEntity;
import news.cnr.cn.entity.NewsEntity;
import news.cnr.cn.entity.PersonDetailEntity;
import news.cnr.cn.entity.PersonInfoById;
import news.cnr.cn.entity.ReadLetterEntity;
import news.cnr.cn.entity.TemplateEntity;
import news.cnr.cn.entity.TopInqFriendsEntity;
import news.cnr.cn.entity.UpdateVersionEntity;
import news.cnr.cn.entity.UserGradeEntity;
import news.cnr.cn.entity.User_Collection;
import news.cnr.cn.entity.User_Friend;
import news.cnr.cn.entity.User_Message;
import news.cnr.cn.entity.User_Search;
import news.cnr.cn.entity.User_sendjoinconcerned_entity;
import news.cnr.cn.entity.UserinfoEntity;
import news.cnr.cn.entity.VerifyFriend;
import news.cnr.cn.entity.VoteEntity;
import news.cnr.cn.entity.ZanEntity;
import news.cnr.cn.utils.Logger;
import news.cnr.cn.utils.SharedPreferencesUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Description : 网络请求中心
 */
public class NetWorkController {
    /**
     * Used for the SharedPreferences cache, the login flag, the cache directory, the connectivity
     * check and every Toast shown by the listeners.
     */
    private Context mContext;
    /**
     * Single receiver for every request made through this instance, so a caller that issues
     * several requests on one controller must tell the replies apart itself, for example by entity
     * type or by the order in which it asked.
     */
    private NetWorkCallBack mCallBack;
    /**
     * One Gson instance maps each data object, or each array element, onto the requested class;
     * JSON fields with no matching Java field are ignored and missing ones keep their Java
     * defaults.
     */
    private Gson gson = new Gson();

    //是否需要缓存
    private boolean canCache = false;
    /**
     * Holds the other user's id from the latest call that assigns it; volleyGet and volleyPost
     * copy it when they build a request. Calls that never assign it send whatever the previous
     * assigning call left, so a fresh controller sends "0". It becomes null when a params map read
     * with get lacks a friendId key.
     */
    private String forUserId = "0";//增加积分的接口时需要用

    //清空DiskBasedCache缓存定义,当请求计数超过该值之后，清空一次缓存
    private int clearTag = 100000000;

    /**
     * isCache turns on saving every reply body that reaches onResponse, whatever its code. Offline
     * reads never check this flag, so with false an offline call still finds entries written under
     * the same key by an earlier cache-enabled controller.
     */
    public NetWorkController(Context c, NetWorkCallBack call, boolean isCache) {
        mContext = c;
        mCallBack = call;
        canCache = isCache;
    }

    /**
     * respCode receives the reply's code before data is parsed; the single-object loadDone
     * receives a data object mapped onto the requested class, and the List overload receives a
     * data array mapped element by element. Java picks the List overload whenever the argument's
     * static type is a List, which is how the request methods select it. A request given a null
     * class only ever triggers respCode.
     */
    public interface NetWorkCallBack {
        <T> void loadDone(T entity);

        <T> void loadDone(List<T> entity);

        void respCode(String code);
    }

    /**
     * to get the APIKEY
     */
    public void getApiKey(String deviceInfo, HashMap<String, String> params) {
        // deviceInfo is the only value placed into the template, and no application API key goes
        // in this URL. Of all the endpoints here, this is the only one that asks for ApiKeyEntity,
        // the one type whose reply in volleyPost can pass a fresh key on to addIntegral.
        String url = String.format(ApiConstant.CHECK_SERVICE, deviceInfo);
        volleyPost(url, ApiKeyEntity.class, params);
    }


    public void getSplahNews() {
        // The constant is used as is, with no placeholders and no API key; the reply is parsed as
        // NewsEntity, delivered singly or as a list depending on whether data is an object or an
        // array.
        String url = ApiConstant.GET_SPLASH_NEWS;
        volleyGet(url, NewsEntity.class);
    }
    /**
     * Uses the same ChannelItem result type as getMoreChannel, so a shared callback cannot tell
     * those two replies apart by type alone.
     */
    public void getChannelList() {
        String url = ApiConstant.GETCHANNELLIST;
        Logger.e("==", "look the channel list url :" + url);
        volleyGet(url, ChannelItem.class);
    }

    public void getMoreChannel() {
        String url = ApiConstant.GET_MORE_CHANNEL;
        Logger.e("11", "the more channel url :" + url);
        volleyGet(url, ChannelItem.class);
    }
    /**
     * A plain GET with no API key; the entity type is FocusNewsEntity, the same one the detail
     * call below does not use, since that call parses FocusNewsDetailEntity.
     */
    public void getFocusNews() {
        String url = ApiConstant.GETFOCUSNEWS;
        Logger.e("11", "looke the focus news url :" + url);
        volleyGet(url, FocusNewsEntity.class);
    }

    /**
     * to get the news list by channelId
     *
     * @param start
     * @param pageSize
     * @param cid
     */

    public void getNewsListById(String start, String pageSize,
                                String cid) {
        // Values are substituted by position as start, pageSize, cid; String.format throws
        // MissingFormatArgumentException if the template holds more specifiers than the arguments
        // given.
        String url = String.format(ApiConstant.GETNEWSBYCID, start, pageSize, cid);
        Logger.e("==", "look the news url :" + url);
        volleyGet(url, NewsEntity.class);
    }

    /**
     * to get user information by nickName (search Function)
     *
     * @param pageNum
     * @param pageSize
     * @param params
     */

    public void getUserListByNickName(int pageNum, int pageSize, HashMap<String, String> params) {
        // The API key comes first, then page number and size; the search terms travel in the POST
        // body from params rather than in the URL.
        String url = String.format(ApiConstant.GET_USER_BY_NICK_NAME, HiveViewCNRApplication.getInstances().getApiKey(), pageNum, pageSize);
        volleyPost(url, User_Search.class, params);
    }
    /**
     * to get anchor trend comment list
     *
     * @param params
    */

    public void getAnchorTrendComment(HashMap<String, String> params) {
        // String.format with no arguments returns the literal unchanged as long as it holds no
        // format specifiers, so this is just a fixed address written inline; the query fields go
        // in the POST body.
        String url = String.format("http://ncomment.cnr.cn/jk_comment_getzhubo.html");
        volleyPost(url, AnchorTrendCommentEntity.class, params);
    }
    /**
     * to send anchor trend comment
     *
     * @param params
     */

    public void sendAnchorTrendComment(HashMap<String, String> params) {
        // Posts to a second fixed address and expects data in the same AnchorTrendCommentEntity
        // shape as the listing call above, so the callback gets the same type from both.
        String url = String.format("http://ncomment.cnr.cn/jk_comment_zhubo.html");
        volleyPost(url, AnchorTrendCommentEntity.class, params);
    }

    /**
     * to get user grade entity
     *
     * @param userScore
     */


    public void getUserGrade(int userScore) {
        // The score is formatted after the API key; the reply is parsed as UserGradeEntity.
        String url = String.format(ApiConstant.GET_USER_GRADE, HiveViewCNRApplication
                .getInstances().getApiKey(), userScore);
        volleyGet(url, UserGradeEntity.class);
    }

    /**
     * to get news detail by docId
     *
     * @param docId
     */

    public void getNewsDetailById(String docId) {
        // docId is a string placed after the API key; the reply maps onto NewsDetailEntity.
        String url = String.format(ApiConstant.GETNEWSDETAIL, HiveViewCNRApplication
                .getInstances().getApiKey(), docId);
        volleyGet(url, NewsDetailEntity.class);
    }

    /**
     * to get focus news Detail by Id
     *
     * @param id
     */

    public void getFocusNewsDetailById(int id) {
        // The int id follows the API key in the template; the reply maps onto
        // FocusNewsDetailEntity.
        String url = String.format(ApiConstant.GETFOCUSNEWSDETAIL, HiveViewCNRApplication
                .getInstances().getApiKey(), id);
        volleyGet(url, FocusNewsDetailEntity.class);
    }

    /**
     * to get broadcast list
     */

    public void getLiveList() {
        // Fixed URL with no key; broadcasts come back as BroadcastEntity items.
        String url = ApiConstant.GETLIVELIST;
        volleyGet(url, BroadcastEntity.class);
    }

    public void getBroadcastDetailAnchorInfo(String id) {
        Logger.e("==", "bd ye  anchor");
        // Only the id fills the template, so no API key is sent and forUserId is left as it was.
        String url = String.format(ApiConstant.GETLIVEDETAILANCHORINFO, id);
        volleyGet(url, AnchorEntity.class);
    }

    /**
     * to get broadcast detail list
     *
     * @param page
     * @param pagesize
     * @param id
     */

    public void getLiveDetailCommentList(String page, String pagesize, String id) {
        // The template receives id first and then page and pagesize, unlike the parameter order
        // page, pagesize, id.
        String url = String.format(ApiConstant.GET_LIVE_COMMENT, id, page, pagesize);
        Logger.e("==", "live list url:" + url);
        volleyGet(url, CommentEntity.class);
    }

    /**
     * 获取主播的动态信息
     *
     * @param page
     * @param pagesize
     * @param id
     */
    public void getAnchorLiveMessageList(String id, int page, int pagesize) {
        // Shares CommentEntity with getLiveDetailCommentList and getAnchorInterActiveList, so the
        // callback cannot tell these replies apart by type; id comes before page and pagesize.
        String url = String.format(ApiConstant.GET_LIVE_MESSAGE, id, page, pagesize);
        Logger.e("==", "anchor list url:" + url);
        volleyGet(url, CommentEntity.class);
    }

    public void getAnchorInterActiveList(String id, int page, int pagesize) {
        // Same argument order and result type as getAnchorLiveMessageList, only the template
        // differs.
        String url = String.format(ApiConstant.GET_ANCHOR_COMMENTLIST, id, page, pagesize);
        Logger.e("==", "anchor list url:" + url);
        volleyGet(url, CommentEntity.class);
    }

    public void getAnchorList(String nickName) {
        // Only the API key goes in the URL; the nickname filter is sent as the nickName form field
        // of the POST body.
        String url = String.format(ApiConstant.GETANCHORLIST, HiveViewCNRApplication
                .getInstances().getApiKey());
        Logger.e("11", "look the achor list url :" + url);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("nickName", nickName);
        volleyPost(url, AnchorEntity.class, params);
    }

    public void getAnchorList(int page, int pagesize) {
        // The paged overload puts page and size in the URL and still sends a nickName field, set
        // to an empty string, so both overloads post a body with the same key.
        String url = String.format(ApiConstant.GETANCHORLIST_PAGE, HiveViewCNRApplication
                .getInstances().getApiKey(), page, pagesize);
        Logger.e("11", "look the achor list url :" + url);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("nickName", "");
        volleyPost(url, AnchorEntity.class, params);
    }

    public void getAnchorDetail(int id) {
        // The id must be stored before volleyGet runs, because volleyGet copies forUserId when it
        // builds the request; the int is turned into a string to fill the template.
        forUserId = id + "";//增加积分的接口
        String url = String.format(ApiConstant.GET_ANCHOR_DETAIL, HiveViewCNRApplication
                .getInstances().getApiKey(), id + "");
        Logger.e("11", "look the achor detail  list url :" + url);
        volleyGet(url, AnchorDetailEntity.class);
    }

    public void sendLeaveMessage(String id, String payStr) {
        String url = String.format(ApiConstant.SEND_LEAVE_MESSAGE, HiveViewCNRApplication
                .getInstances().getApiKey(), id);
        HashMap<String, String> params = new HashMap<String, String>();
        // The message text goes in the content form field; with a null class the caller learns the
        // outcome only through respCode.
        params.put("content", payStr);
        volleyPost(url, null, params);
    }

    /**
     * 注册接口
     */
    public void Register(HashMap<String, String> params, String admin) {
        // admin is the second format value after the API key; the registration fields come from
        // params, and only respCode reports the result.
        String url = String.format(ApiConstant.REGISTERURL, HiveViewCNRApplication
                .getInstances().getApiKey(), admin);
        volleyPost(url, null, params);
    }
    /**
     * 登录接口
     * @param params
     * @param admin
     */

    public void Login(HashMap<String, String> params, String admin) {
        // Credentials come from the caller's params; a data object in the reply is delivered as a
        // LoginEntity.
        String url = String.format(ApiConstant.LOGINURL, HiveViewCNRApplication
                .getInstances().getApiKey(), admin);
        volleyPost(url, LoginEntity.class, params);
    }

    /**
     * 修改昵称
     * @param params
     */

    public void AlertnickName(HashMap<String, String> params) {
        // Only the API key is formatted; the new value is in params and the outcome arrives only
        // through respCode.
        String url = String.format(ApiConstant.ALTERNICKNAME, HiveViewCNRApplication
                .getInstances().getApiKey());
        Log.v("TAG", "修改昵称接口："+url);
        volleyPost(url, null, params);
    }
    /**
     * 修改手机
     * @param params
     */

    public void Alertphone(HashMap<String, String> params) {
        // Same pattern as the nickname change: keyed URL, fields from params, no result class.
        String url = String.format(ApiConstant.ALTERPHONE, HiveViewCNRApplication
                .getInstances().getApiKey());
        Log.v("TAG", "修改手机接口："+url);
        volleyPost(url, null, params);
    }
    /**
     * 修改性别
     * @param params
     * @param admin
     */

    public void Alertsex(HashMap<String, String> params, String admin) {
        // admin is the second format value after the API key, as in Register and Login.
        String url = String.format(ApiConstant.ALTERSEX, HiveViewCNRApplication
                .getInstances().getApiKey(),admin);
        Log.v("TAG", "修改性别接口："+url);
        volleyPost(url, null, params);
    }
    /**
     * 修改邮箱
     * @param params
     */

    public void Alertemail(HashMap<String, String> params) {
        // Keyed URL with the new value in params; no entity is parsed.
        String url = String.format(ApiConstant.ALTEREMAIL, HiveViewCNRApplication
                .getInstances().getApiKey());
        Log.v("TAG", "修改邮箱接口："+url);
        volleyPost(url, null, params);
    }
    /**
     * 修改密码
     * @param params
     */

    public void Alertepwd(HashMap<String, String> params) {
        // Keyed URL with the password fields in params; only respCode reports back.
        String url = String.format(ApiConstant.ALTERPWD, HiveViewCNRApplication
                .getInstances().getApiKey());
        Log.v("TAG", "修改密码接口："+url);
        volleyPost(url, null, params);
    }
    /**
     * 找回密码
     * @param params
     */

    public void findPwd(HashMap<String, String> params) {
        // Keyed URL with the recovery fields in params; the reply is not parsed beyond its code.
        String url = String.format(ApiConstant.FINDPWD, HiveViewCNRApplication
                .getInstances().getApiKey());
        Log.e("TAG","找回密码的url:"+url);
        volleyPost(url, null, params);
    }

    /**
     * to get for Album List
     *
     * @param id
     */

    public void getAlbumList(int id) {
        // The address is written inline rather than taken from ApiConstant and carries no API key;
        // the int id fills a %s specifier, which prints it in decimal, so 42 becomes 42.
        String url = String
                .format("http://www.radio.cn/api/mobileservices.php?action=podcast_contents_list&id=%s",
                        id);
        Logger.e("==", "the album list url:" + url);
        volleyGet(url, EveryAlbumItemEntity.class);
    }

    public void sendLetter(HashMap<String, String> params) {
        // friendId from params becomes forUserId, or null if absent. volleyPost with a null class
        // never reaches addIntegral, so this stored id takes effect when a later GET on this
        // controller copies forUserId without setting it.
        forUserId = params.get("friendId");//增加积分的接口
        String url = String.format(ApiConstant.SENDLTETTERS, HiveViewCNRApplication
                .getInstances().getApiKey());
        volleyPost(url, null, params);
    }

    public void getNewsCommentList(String pageNum, String pageSize, int docId) {
        // pageNum and pageSize come before docId in the template, and no API key is sent.
        String url = String.format(ApiConstant.GETNEWSCOMMENTS, pageNum, pageSize, docId);
        volleyGet(url, CommentEntity.class);
    }

    public void sendMessageInLive(String userId, String classify,
                                  HashMap<String, String> params) {
        // userId serves both as the id for points and as the second format value after the key,
        // followed by classify; the message itself travels in params.
        forUserId = userId;//增加积分的接口
        String url = String.format(ApiConstant.SEND_MESSAGE_IN_LIVE, HiveViewCNRApplication
                .getInstances().getApiKey(), userId, classify);
        volleyPost(url, null, params);
    }

    public void updateAnchorTrendCount(int classify) {
        // Even with a null class, a GET reply coded N00000 still triggers addIntegral when the
        // login flag is set, because volleyGet checks the code before it looks at cls.
        String url = String.format(ApiConstant.ANCHOR_TREND_SHARE_COUNT, HiveViewCNRApplication
                .getInstances().getApiKey(), classify);
        volleyGet(url, null);
    }

    /**
     * to focus the anchor
     *
     * @param friendId
     */

    public void focusAnchor(String friendId) {
        // The followed user's id is stored before volleyGet copies it, so an N00000 reply posts
        // this friendId to the points endpoint when the login flag is set.
        forUserId = friendId;//增加积分的接口
        String url = String.format(ApiConstant.FOCUS_ANCHOR, HiveViewCNRApplication
                .getInstances().getApiKey(), friendId);
        volleyGet(url, null);
    }

    /**
     * to cancle focus anchor
     *
     * @param friendId
     */

    public void cancleFocus(String friendId) {
        // Same ordering as focusAnchor: forUserId is set first so the request built below carries
        // this friendId into addIntegral.
        forUserId = friendId;//增加积分的接口
        String url = String.format(ApiConstant.CANCLE_FOCUS, HiveViewCNRApplication
                .getInstances().getApiKey(), friendId);
        volleyGet(url, null);
    }

    public void getFriendList() {
        // Keyed GET; friends arrive as User_Friend, normally as a list when data is an array.
        String url = String.format(ApiConstant.FINDFRIEND, HiveViewCNRApplication
                .getInstances().getApiKey());
        Log.d("TAG","好友url："+url);
        volleyGet(url, User_Friend.class);
    }

    public void getPersonDetail(HashMap<String, String> params) {
        // Shares its name with getPersonDetail(int) further down, but this overload POSTs params
        // to a different endpoint and yields UserinfoEntity.
        String url = String.format(ApiConstant.GETPERSONDETAIL, HiveViewCNRApplication
                .getInstances().getApiKey());
        volleyPost(url, UserinfoEntity.class, params);
    }
    public void ThirdLogin(HashMap<String, String> params){
    	// Posts the caller's params and yields the same LoginEntity type as Login, so the callback
    	// handles both the same way.
    	String url = String.format(ApiConstant.THIRDLOGIN, HiveViewCNRApplication
                .getInstances().getApiKey());
        volleyPost(url, LoginEntity.class, params);
    }
    public void Bangding(HashMap<String, String> params){
    	// Keyed POST of params with no result class; only respCode reports back.
    	String url = String.format(ApiConstant.BANGDING,HiveViewCNRApplication
                .getInstances().getApiKey());
        volleyPost(url, null, params);
    }

    public void getLetterList() {
        // Keyed GET whose reply maps onto User_Message.
        String url = String.format(ApiConstant.GETLETTERLIST, HiveViewCNRApplication
                .getInstances().getApiKey());
        volleyGet(url, User_Message.class);
    }

    public void LogOut() {
        // A keyed GET with no result class; an N00000 reply can still start addIntegral, which
        // reads the application's API key again at the moment the reply arrives.
        String url = String
                .format(ApiConstant.LOGOUT, HiveViewCNRApplication.getInstances().getApiKey());
        volleyGet(url, null);
    }

    public void getPersonInfoById(String id) {
        // Only the id is formatted, with no API key; shares PersonInfoById with
        // getPersonDetailByUserId.
        String url = String.format(ApiConstant.GETPERSONINFOBYID, id);
        volleyGet(url, PersonInfoById.class);
    }

    /**
     * to get user info by userId
     *
     * @param userId
     */

    public void getPersonDetailByUserId(int userId) {
        // The int userId is the only value in the template.
        String url = String.format(ApiConstant.GET_PERSON_DETATIL_BY_USERID, userId);
        volleyGet(url, PersonInfoById.class);
    }

    /**
     * get COllection
     *
     * @param start
     * @param pageSize
     */

    public void getCollection(int start, int pageSize) {
        // API key, then start, then pageSize fill the template in that order.
        String url = String.format(ApiConstant.GETCOLLECTIONLIST, HiveViewCNRApplication
                        .getInstances().getApiKey(), start,
                pageSize);
        volleyGet(url, User_Collection.class);
    }

    /**
     * cancel Collection
     *
     * @param docid
     * @param classify
     */

    public void cancelCollection(int docid, int classify) {
        // Values reach the template as classify before docid, the reverse of the parameter order.
        String url = String.format(ApiConstant.CANCELCOLLECT, HiveViewCNRApplication
                .getInstances().getApiKey(), classify, docid);
        volleyGet(url, null);
    }

    /**
     * to collect news
     *
     * @param docId
     */

    public void collectNews(int docId) {
        // Keyed GET with no result class; only the code is reported, and an N00000 reply can
        // trigger the points call.
        String url = String.format(ApiConstant.COLLECTNEWS, HiveViewCNRApplication
                .getInstances().getApiKey(), docId);
        volleyGet(url, null);
    }

    /**
     * to collect focusNews
     *
     * @param docId
     */

    public void collectfoucsNews(int docId) {
        // Same shape as collectNews with its own template.
        String url = String.format(ApiConstant.COLLEFOUCSCTNEWS, HiveViewCNRApplication
                .getInstances().getApiKey(), docId);
        volleyGet(url, null);
    }

    /**
     * to delete the friend
     *
     * @param params
     */

    public void deleteFriend(HashMap<String, String> params) {
        // Copies friendId into forUserId for later requests, then posts all params, including
        // friendId, in the body.
        forUserId = params.get("friendId");//增加积分的接口
        String url = String.format(ApiConstant.DELETEFRIEND, HiveViewCNRApplication
                .getInstances().getApiKey());
        volleyPost(url, null, params);
    }

    /**
     * to delete the letters
     *
     * @param params
     */

    public void deleteLetters(HashMap<String, String> params) {
        // Same pattern as deleteFriend: friendId is copied to forUserId and sent again as a form
        // field.
        forUserId = params.get("friendId");//增加积分的接口
        String url = String.format(ApiConstant.DELETELETTERS, HiveViewCNRApplication
                .getInstances().getApiKey());
        volleyPost(url, null, params);
    }

    /**
     * to read the letters
     *
     * @param params
     */

    public void ReadLetters(HashMap<String, String> params, int pageNum, int pageSize) {
        // Page values go in the URL while friendId and any other fields stay in the POST body; the
        // reply maps onto ReadLetterEntity.
        forUserId = params.get("friendId");//增加积分的接口
        String url = String.format(ApiConstant.READLETTERS, HiveViewCNRApplication
                .getInstances().getApiKey(), pageNum, pageSize);
        volleyPost(url, ReadLetterEntity.class, params);
    }

    /**
     * 获取爆料瀑布流新闻
     *
     * @param pageNo   页码
     * @param pageSize 页容量
     */

    public void GetDiscloseList(int pageNo, int pageSize) {
        // Page number and size are the only values, and no API key is sent.
        String url = String.format(ApiConstant.GETDISCLOSELIST, pageNo, pageSize);
        volleyGet(url, DiscloseEntity.class);
    }

    /**
     * 获取爆料或者跟踪详情
     *
     * @param docid    新闻ID
     * @param pageNo   页码
     * @param pageSize 页容量
     */

    public void GetDiscloseDetail(int docid, int pageNo, int pageSize) {
        // docid, pageNo and pageSize fill the template in that order; GetDiscloseDetailASC,
        // GetInquireDetail and GetInquireDetailASC return the same DiscloseOrTrackDetailEntity
        // type.
        String url = String.format(ApiConstant.GETDISCLOSEDETAIL, docid, pageNo, pageSize);
        volleyGet(url, DiscloseOrTrackDetailEntity.class);
    }


    /**
     * 获取爆料顺序
     *
     * @param asc
     * @param pageNo   页码
     * @param pageSize 页容量
     */

    public void GetDiscloseDetailASC(int asc, int pageNo, int pageSize) {
        // asc takes the first position that a document id occupies in GetDiscloseDetail.
        String url = String.format(ApiConstant.GETDISCLOSEDETAILASC, asc, pageNo, pageSize);
        volleyGet(url, DiscloseOrTrackDetailEntity.class);
    }


    /**
     * 获取跟踪瀑布流新闻
     *
     * @param pageNo   页码
     * @param pageSize 页容量
     */

    public void GetInquireList(int pageNo, int pageSize) {
        // Keyless GET with page number and size; items map onto InquireEntity.
        String url = String.format(ApiConstant.GETINQUIRELIST, pageNo, pageSize);
        volleyGet(url, InquireEntity.class);
    }

    /**
     * 获取跟踪详情
     *
     * @param id       新闻ID
     * @param pageNo   页码
     * @param pageSize 页容量
     */

    public void GetInquireDetail(int id, int pageNo, int pageSize) {
        // id, pageNo and pageSize go into the template in that order, without an API key.
        String url = String.format(ApiConstant.GETINQUIREDETAIL, id, pageNo, pageSize);
        volleyGet(url, DiscloseOrTrackDetailEntity.class);
    }

    /**
     * 获取跟踪详情顺序
     *
     * @param id       新闻ID
     * @param pageNo   页码
     * @param pageSize 页容量
     */
    public void GetInquireDetailASC(int id, int pageNo, int pageSize) {
        // Same arguments and result type as GetInquireDetail, with a different template.
        String url = String.format(ApiConstant.GETINQUIREDETAILASC, id, pageNo, pageSize);
        volleyGet(url, DiscloseOrTrackDetailEntity.class);
    }

    /**
     * 获取跟踪记录表头
     *
     * @param inquireId 跟踪ID
     */
    public void getTemplate(int inquireId) {
        // The API key precedes the inquire id; the reply maps onto TemplateEntity.
        String url = String.format(ApiConstant.GETTEMPLATE, HiveViewCNRApplication
                .getInstances().getApiKey(), inquireId);
        volleyGet(url, TemplateEntity.class);
    }

    /**
     * 发表跟踪跟帖或者爆料
     *
     * @param id   新闻ID
     * @param type 0爆料 1跟踪
     */

    public void sendInquire(HashMap<String, String> params, int id, int type) {
        // id and type follow the API key in the URL, while the content fields come from params.
        String url = String.format(ApiConstant.SENDINQUIRE, HiveViewCNRApplication
                .getInstances().getApiKey(), id, type);
        volleyPost(url, null, params);
    }

    /**
     * 跟踪跟帖
     *
     * @param inquireId
     * @param pageNo    页码
     * @param pageSize  页容量
     */

    public void GetUserInquire(int inquireId, int pageNo, int pageSize) {
        // Keyless GET; entries map onto BidOrTrackCommentEntity.
        String url = String.format(ApiConstant.GETUSERINQUIRES, inquireId, pageNo, pageSize);
        volleyGet(url, BidOrTrackCommentEntity.class);
    }

    /**
     * to get extend News
     *
     * @param chnId
     */

    public void getExtendNews(String chnId) {
        // chnId is the only value in the template; the reply maps onto ExtendNewsEntity.
        String url = String.format(ApiConstant.EXTEND_NEWS, chnId);
        volleyGet(url, ExtendNewsEntity.class);
    }

    /**
     * 我发起的
     */
    public void getMyStart(int pageNum, int pageSize) {
        // Keyed GET with paging; getFriendStart, getMyAttend, getFriendReport and GetMyAttent
        // return the same User_sendjoinconcerned_entity type.
        String url = String.format(ApiConstant.GETMYSTART, HiveViewCNRApplication
                .getInstances().getApiKey(),pageNum, pageSize);
        volleyGet(url, User_sendjoinconcerned_entity.class);
    }
    /**
     * 我的好友发起
     * @param userId
     * @param pageNum
     * @param pageSize
     */
    public void getFriendStart(int userId,int pageNum, int pageSize) {
        // userId sits between the API key and the paging values; it is not stored in forUserId.
        String url = String.format(ApiConstant.GET_FRIEND_START, HiveViewCNRApplication
                .getInstances().getApiKey(),userId,pageNum, pageSize);
        volleyGet(url, User_sendjoinconcerned_entity.class);
    }

    /**
     * Keyed, paged GET with the shared User_sendjoinconcerned_entity result.
     */
    public void getMyAttend(int pageNum, int pageSize) {
        String url = String.format(ApiConstant.GETMYATTEND, HiveViewCNRApplication
                .getInstances().getApiKey(), pageNum, pageSize);
        volleyGet(url, User_sendjoinconcerned_entity.class);
    }

    /**
     * Same argument layout as getFriendStart with a different template.
     */
    public void getFriendReport(int userId,int pageNum, int pageSize) {
        String url = String.format(ApiConstant.GET_FRIEND_REPORT_LIST_BY_ID, HiveViewCNRApplication
                .getInstances().getApiKey(),userId, pageNum, pageSize);
        volleyGet(url, User_sendjoinconcerned_entity.class);
    }

    /**
     * @Description 获取模板id
     */
    public void getInquire(String id) {
        // The string id follows the API key; the reply maps onto VoteEntity, the same type as
        // getVoteCount.
        String url = String.format(ApiConstant.GET_INQUIE_TEMP, HiveViewCNRApplication
                .getInstances().getApiKey(), id);
        volleyGet(url, VoteEntity.class);
    }

    /**
     * @Description 获取选项列表
     * @param inquireId 跟踪id
     * @param templateId 模板id
     */
    public void getVoteCount(String inquireId, String templateId) {
        // inquireId and then templateId follow the API key.
        String url = String.format(ApiConstant.GET_INQUIE_COUNT, HiveViewCNRApplication
                .getInstances().getApiKey(), inquireId, templateId);
        volleyGet(url, VoteEntity.class);
    }
    public void getAnchorProgram(String userId) {
        // Stores the anchor's id before the request is built, and formats it as the only value, so
        // no API key is sent.
        forUserId = userId;//增加积分的接口
        String url = String.format(ApiConstant.GET_ANCHOR_PROGRAM, userId);
        Logger.e("11", " the anchor program url :" + url);
        volleyGet(url, AnchorProgramEntity.class);
    }

    /**
     * to get Anchor Trend
     *
     * @param userId
     * @param page
     * @param pageSize
     */

    public void getAnchorTrend(String userId, int page, int pageSize) {
        // forUserId is set first, then the id, page and pageSize fill the template in that order.
        forUserId = userId;//增加积分的接口
        String url = String.format(ApiConstant.GET_ANCHOR_TREND, userId, page, pageSize);
        volleyGet(url, AnchorTrendEntity.class);
    }

    /**
     * to delete anchor dynamic message
     *
     * @param id
     */

    public void delAnchorDynamicMessage(int id) {
        // Keyed GET with no result class; an N00000 reply can still trigger the points call.
        String url = String.format(ApiConstant.DELANCHORMESSAGE, HiveViewCNRApplication
                .getInstances().getApiKey(), id);
        volleyGet(url, null);
    }

    /**
     * to make friend
     *
     * @param params
     */

    public void addFriend(HashMap<String, String> params) {
        // Copies friendId into forUserId, then posts the whole params map.
        forUserId = params.get("friendId");//增加积分的接口
        String url = String.format(ApiConstant.ADDFRIEND, HiveViewCNRApplication
                .getInstances().getApiKey());
        volleyPost(url, null, params);
    }

    /**
     * 获取自己爆料和跟踪列表
     * @param pageNum
     * @param pageSize
     */
    public void GetMyAttent(int pageNum, int pageSize) {
        // Keyed, paged GET returning User_sendjoinconcerned_entity, like getMyStart.
        String url = String.format(ApiConstant.GETMYATTENT, HiveViewCNRApplication.getInstances().getApiKey(), pageNum, pageSize);
        volleyGet(url, User_sendjoinconcerned_entity.class);
    }

    /**
     * 获取我的验证信息列表
     */
    public  void VerifyFriends(){
        // Only the API key is formatted; the reply maps onto VerifyFriend.
        String url = String.format(ApiConstant.VERIFYFRIENDS, HiveViewCNRApplication.getInstances().getApiKey());
        volleyGet(url, VerifyFriend.class);
    }

    /**
     * 同意添加好友的接口
     * @param params
     */
    public void AgreeFriends(HashMap<String,String> params ){
        // friendId from params is recorded for points before the POST is built, and the same map
        // becomes the form body.
        forUserId = params.get("friendId");//增加积分的接口
        String url = String.format(ApiConstant.AGREEFRIEND, HiveViewCNRApplication
                .getInstances().getApiKey());

        volleyPost(url, null, params);
    }

    /**
     * 拒绝添加好友的接口
     */
    public void RefuseFriends(HashMap<String,String> params){
        // Mirrors AgreeFriends with the refuse template; the outcome arrives only as respCode.
        forUserId = params.get("friendId");//增加积分的接口
        String url = String.format(ApiConstant.REFUSEFRIEND, HiveViewCNRApplication
                .getInstances().getApiKey());

        volleyPost(url, null, params);
        
    }

    /**
     * 更新版本
     */
    public void UpdateVersion(){
    	// Fixed URL with no key; the reply maps onto UpdateVersionEntity.
    	String url = ApiConstant.UPDATEVERSION;
        volleyGet(url, UpdateVersionEntity.class);
    }
    
    /**
     * 点赞功能
     */
    public void CilckZan(String newsId){
    	// The API key and newsId fill the template; the reply maps onto ZanEntity.
    	String url =String.format(ApiConstant.CLICK_ZAN,HiveViewCNRApplication.getInstances().getApiKey() , newsId);
    	volleyGet(url, ZanEntity.class);
    }

    /**
     * 获取对号的列表
     */

    public void getInquireList(int id){
        // Only the id is formatted; the reply maps onto HomeCourtEntity.
        String url = String.format(ApiConstant.GETINQURIELIST, id);
        volleyGet(url, HomeCourtEntity.class);
    }
    /**
     * 获取某个对号的爆料
     */

    public void getInquireListByType(int id,int pageNum,int pageSize){
        // id, pageNum and pageSize fill the template in that order, with the same HomeCourtEntity
        // result type as getInquireList.
        String url = String.format(ApiConstant.GETINQURIELISTBYTYPE,id, pageNum, pageSize);
        volleyGet(url, HomeCourtEntity.class);
    }
    
    /**
	 * 访问主场对号 通过inquireId
	 * @param inquireId
	 * @param sort
	 */
	
	public void getInquireListByTypeDetail(String  inquireId, int sort,String condition,int pageNo,int pageSize){
		  // Five values fill the template in the order inquireId, sort, condition, pageNo,
		  // pageSize; the reply maps onto HotorNewEntity.
		  String url = String.format(ApiConstant.GETZHUCHANGINQUIREDETAIL,inquireId, sort,condition,pageNo,pageSize);
	        volleyGet(url, HotorNewEntity.class);
	}

    /**
     * 获取头条报道列表
     */
    public void getTopHeadLinesList(int page,int size) {
        // The API key comes first, then page and size; the reply maps onto HomeHeadLinesEntity.
        String url = String.format(ApiConstant.GETTOPCOURTLIST, HiveViewCNRApplication
                .getInstances().getApiKey(),page, size);
        volleyGet(url, HomeHeadLinesEntity.class);
    }

    /**
     * 获取记者详情
     */
    public void getPersonDetail(int reportId) {
        // Overload of the params-based getPersonDetail with a different endpoint and result type;
        // it also records reportId in forUserId before the request copies it.
        forUserId = reportId+"";//增加积分的接口
        String url = String.format(ApiConstant.GETBAODAOPERSONDETAIL,reportId);
        volleyGet(url, PersonDetailEntity.class);
    }

    public void sendTopHead(int reportId) {
        // reportId is stored for points and also formatted after the API key; with a null class
        // only the code is reported.
        forUserId = reportId+"";//增加积分的接口
        String url = String.format(ApiConstant.SENDTOPHEAD, HiveViewCNRApplication
                .getInstances().getApiKey(),reportId);
        volleyGet(url, null);
    }
    /**
     * 点赞的接口
     */
    public void sendParise(int reportId) {
        // Unlike sendTopHead, forUserId is not updated here, so an N00000 reply posts the id left
        // by an earlier call.
        String url = String.format(ApiConstant.SENDPRAISE, HiveViewCNRApplication
                .getInstances().getApiKey(),reportId);
        volleyGet(url, null);
    }

    /**
     * 获取top点赞好友的列表
     */

    public void getTopInquireFriendsList(int reportId) {
        // The API key and reportId fill the template; the reply maps onto TopInqFriendsEntity.
        String url = String.format(ApiConstant.GETTOPINQUIREFRIENDSLIST, HiveViewCNRApplication
                .getInstances().getApiKey(),reportId);
        volleyGet(url, TopInqFriendsEntity.class);
    }
    /**
     * 统计赞或者踩的接口
     */

    public void sendTopStep(int reportId,int type) {
        // type follows reportId in the template; the outcome is reported only through respCode.
        String url = String.format(ApiConstant.SENDTOPSTEP, HiveViewCNRApplication
                .getInstances().getApiKey(), reportId,type);
        volleyGet(url, null);
    }
    
    /**
     * 根据设备号获取个人信息
     */
    
    public void getPersonDetailByDevice(){
        // Keyed GET whose reply maps onto LoginEntity, the same type that Login and ThirdLogin
        // deliver.
        String url = String.format(ApiConstant.GETPERSONDETAILBYDEVICE, HiveViewCNRApplication
                .getInstances().getApiKey());
        volleyGet(url, LoginEntity.class);
    	
    }

    /**
     * 删除爆料信息的接口
     */
	public void delDiscloseInfo(int notes){
    	// notes follows the API key; no entity is parsed.
    	String url = String.format(ApiConstant.DELDISCLOSEINFO, HiveViewCNRApplication
                .getInstances().getApiKey(),notes);
        volleyGet(url, null);
    }
    /**
     * 删除上报信息
     */
	public void delReportInfo(int tracenum,int notenum){
		  // tracenum and then notenum follow the API key; no entity is parsed.
		  String url = String.format(ApiConstant.DELREPORTINFO, HiveViewCNRApplication
	                .getInstances().getApiKey(),tracenum,notenum);
	        volleyGet(url, null);
	}

    /**
     * volley基本的GET请求
     *
     * @param url
     * @param cls
     */
    public <T> void volleyGet(final String url, final Class<T> cls) {
        // All endpoint GETs pass through here. When connected, the request is queued and this
        // method returns at once, with results arriving later in the listener; when offline, a
        // cached reply for the exact URL is parsed and delivered synchronously before this method
        // returns.
        Log.e("==", "请求的url:" + url);
        // Snapshot of forUserId taken now, so the asynchronous listener posts the id belonging to
        // this request even if another endpoint call reassigns the field before the reply arrives.
        final String integralUserId = forUserId;
        StringRequest mStringRequest;
        // A StringRequest built from just a URL uses GET, and the raw body reaches the listener as
        // a string.
        mStringRequest = new StringRequest(url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                Logger.e("==", "controller response:" + response);
                // Every received body is stored under the plain URL, whatever its code, replacing
                // the previous entry; the offline branch reads the same key.
                if (canCache) {
                    SharedPreferencesUtil.saveCache(mContext, url, response);
                }
                try {
                    JSONObject jo1 = new JSONObject(response);
                    // respCode runs before data is touched, so the callback sees the code even
                    // when data is absent or malformed; a missing code key throws JSONException
                    // and skips everything below.
                    mCallBack.respCode(jo1.getString("code"));

                    // The points call depends only on the code and the login flag, not on cls, so
                    // null-class GETs such as focusAnchor can still trigger it; the empty apiKey
                    // makes addIntegral fall back to the application's key.
                    if (jo1.getString("code").equals("N00000")) {
                                /*For the integral*/
                        boolean logininfo = SharedPreferencesUtil.getLogininfo(mContext);
                        if (logininfo) {
                            addIntegral(url, integralUserId, "");
                        }
                    }
                    // With a null class nothing more is parsed and loadDone is never called.
                    if (cls != null) {
                        // getString renders data as text whatever its JSON type, and nextValue
                        // parses it again: {"a":1} gives a JSONObject, [1,2] a JSONArray, and a
                        // plain string or number matches neither branch, so loadDone is skipped. A
                        // missing data key throws JSONException after respCode and the points call
                        // have already run.
                        Object responseType = new JSONTokener(jo1.getString("data"))
                                .nextValue();
                        if (responseType instanceof JSONObject) {
                            JSONObject obj = (JSONObject) responseType;
                            // This catch covers both a Gson mapping failure and any exception
                            // thrown by the callback's loadDone; either is only printed, and the
                            // callback has by then received just respCode.
                            try {
                                T entity = gson.fromJson(obj.toString(), cls);
                                mCallBack.loadDone(entity);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (responseType instanceof JSONArray) {
                            JSONArray ja = (JSONArray) responseType;
                            List<T> list = new ArrayList<T>();
                            // Elements that fail to map are printed and skipped, so the delivered
                            // list can be shorter than the array; an empty array still delivers an
                            // empty list.
                            for (int i = 0; i < ja.length(); i++) {

                                try {
                                    T tt = gson.fromJson(ja.get(i).toString(), cls);
                                    list.add(tt);
                                } catch (Exception e) {
                                    e.printStackTrace();

                                }
                            }
                            // Exceptions thrown by the callback while it handles the list are
                            // printed and sent to Bugly through CrashReport.postCatchedException
                            // instead of leaving the listener.
                            try {
                                mCallBack.loadDone(list);
                            } catch (Exception e) {
                                e.printStackTrace();
                                CrashReport.postCatchedException(e);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Only timeouts show a long Toast; other Volley errors are just logged, and the
                // callback receives nothing at all, not even respCode.
                Logger.e("==", "volley error :" + error.toString());
                if (error != null && error instanceof TimeoutError) {
                    Toast.makeText(mContext,"当前网络环境不佳，请检查您的网络 ", Toast.LENGTH_LONG)
                            .show();

                }
            }
        });

        // The connectivity check decides between a live request and a cache replay; nothing is
        // retried when the queued request later fails.
        if (NetWorkUtils.isNetworkConnected(mContext)) {
            HiveViewCNRApplication.getInstances().getQueue().add(mStringRequest);
            //清空DiskBasedCache缓存
            try {
                // The counter lives on the application object, so it counts online GET and POST
                // requests from every controller instance. Once it exceeds clearTag, for example
                // when it reaches 100000001, the volley directory under the app cache directory is
                // cleared and the counter starts again from 0.
                HiveViewCNRApplication.getInstances().clearCacheTag++;
                Log.d("TAG", "~~~~clearTag::" + HiveViewCNRApplication.getInstances().clearCacheTag);
                if (HiveViewCNRApplication.getInstances().clearCacheTag > clearTag) {
                    // A fresh DiskBasedCache over cacheDir/volley is built only to call clear on
                    // that directory.
                    File cacheDir = new File(mContext.getCacheDir(), "volley");
                    DiskBasedCache diskBasedCache = new DiskBasedCache(cacheDir);
                    diskBasedCache.clear();
                    Log.d("TAG", "清空DiskBasedCache缓存");
                    HiveViewCNRApplication.getInstances().clearCacheTag = 0;
                }
            } catch (Exception e) {
                // A failure while clearing is printed and ignored; the request was already queued
                // before this block, so it still goes out.
                e.printStackTrace();
                Log.d("TAG", "清空DiskBasedCache缓存出错！");
            }
            //end
        } else {
            // The offline replay reads the entry stored under the same URL by an earlier reply;
            // every callback below then runs inside this call, before the endpoint method returns
            // to its caller.
            String response = SharedPreferencesUtil.getCache(mContext, url);

            // With no cached entry, the callback is never invoked, and only a long Toast tells the
            // user.
            if (response == null) {
                Toast.makeText(mContext, "当前网络环境不佳，请检查您的网络", Toast.LENGTH_LONG).show();

            } else {
                try {
                    JSONObject jo1 = new JSONObject(response);
                    mCallBack.respCode(jo1.getString("code"));

                    if (jo1.getString("code").equals("N00000")) {
                                /*For the integral*/
                        boolean logininfo = SharedPreferencesUtil.getLogininfo(mContext);
                        if (logininfo) {
                            // The field is read directly because this branch runs synchronously,
                            // right after the endpoint method set it; a replayed N00000 reply
                            // therefore still queues a points request while offline.
                            addIntegral(url, forUserId, "");
                        }
                    }
                    if (cls != null) {
                        Object responseType = new JSONTokener(jo1.getString("data"))
                                .nextValue();
                        if (responseType instanceof JSONObject) {
                            JSONObject obj = (JSONObject) responseType;
                            // Unlike the online listener, Gson failures here have no catch of
                            // their own; Gson throws an unchecked exception that the JSONException
                            // handler does not catch, so it propagates to the endpoint method's
                            // caller.
                            T entity = gson.fromJson(obj.toString(), cls);
                            mCallBack.loadDone(entity);
                        } else if (responseType instanceof JSONArray) {
                            JSONArray ja = (JSONArray) responseType;
                            List<T> list = new ArrayList<T>();
                            for (int i = 0; i < ja.length(); i++) {
                                list.add(gson.fromJson(ja.get(i).toString(), cls));
                            }
                            // The whole list is delivered in one call, after every element has
                            // been mapped.
                            mCallBack.loadDone(list);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
        }
    }

    /**
     * volley POST 请求
     *
     * @param url
     * @param cls
     * @param params
     */
    public <T> void volleyPost(final String url, final Class<T> cls,
                               final HashMap<String, String> params) {
        // POST counterpart of volleyGet: params become the form body, the cache key is the URL
        // plus params, and the points call is tied to an ApiKeyEntity reply instead of to every
        // N00000 code.
        Log.e("==", "request url:" + url);
        // Copied now for the same reason as in volleyGet: the reply handler runs later, after
        // other calls may have changed forUserId.
        final String integralUserId = forUserId;
        StringRequest mStringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    public void onResponse(String response) {
                        Logger.e("==", "controller response:" + response);
                        if (canCache) {
                            // The key is the URL followed by the map's toString, so a URL u posted
                            // with {content=hi} is stored as u{content=hi}; two different bodies
                            // sent to one URL get separate entries, and a null map appends the
                            // text null.
                            SharedPreferencesUtil.saveCache(mContext, url + params, response);
                        }
                        try {
                            JSONObject jo1 = new JSONObject(response);
                            // As with GET, the code is reported before any parsing, and a missing
                            // code key ends the handler here.
                            mCallBack.respCode(jo1.getString("code"));

                            if (cls != null) {
                                Object responseType = new JSONTokener(jo1.getString("data"))
                                        .nextValue();
                                if (responseType instanceof JSONObject) {
                                    JSONObject obj = (JSONObject) responseType;
                                    T entity;
                                    // On a Gson failure the handler returns straight after
                                    // respCode, so neither loadDone nor the points call happens.
                                    try {
                                        entity = gson.fromJson(obj.toString(), cls);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        return;
                                    }
                                    // loadDone runs before the code is checked, so the callback
                                    // gets the entity even for codes other than N00000; respCode
                                    // has already told it which code came back.
                                    mCallBack.loadDone(entity);
                                /*For the integral*/
                                    if (jo1.getString("code").equals("N00000")) {
                                        boolean logininfo = SharedPreferencesUtil.getLogininfo(mContext);
                                        if (logininfo) {
                                            // Points are requested only when the code is N00000,
                                            // the login flag is set and the parsed entity is an
                                            // ApiKeyEntity; its own key is passed on, so
                                            // addIntegral uses the key just returned rather than
                                            // the one the application holds.
                                            if (entity instanceof ApiKeyEntity){
                                                Log.e("jf","Apikey==sucess===");
                                                addIntegral(url, integralUserId, ((ApiKeyEntity) entity).getApiKey());
                                            }
                                        }
                                    }
                                } else if (responseType instanceof JSONArray) {
                                    JSONArray ja = (JSONArray) responseType;
                                    List<T> list = new ArrayList<T>();
                                    // Here a bad element is not caught per element as in
                                    // volleyGet, because Gson's unchecked exception passes the
                                    // JSONException handler; array replies never trigger the
                                    // points call.
                                    for (int i = 0; i < ja.length(); i++) {
                                        list.add(gson.fromJson(ja.get(i).toString(), cls));
                                    }
                                    mCallBack.loadDone(list);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                    }
                },
                new Response.ErrorListener() {
                    public void onErrorResponse(VolleyError error) {
                        // Mirrors the GET error handler: timeouts show a long Toast, other errors
                        // are only logged, and the callback is not called.
                        Logger.e("==", "volley error :" + error.toString());
                        if (error != null && error instanceof TimeoutError) {
                            Toast.makeText(mContext, "当前网络环境不佳，请检查您的网络", Toast.LENGTH_LONG).show();

                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls getParams when it builds the request body and form-encodes the
                // returned map; the same map object the caller passed in is returned, not a copy.
                return params;
            }
        };

        if (NetWorkUtils.isNetworkConnected(mContext)) {
            HiveViewCNRApplication.getInstances().getQueue().add(mStringRequest);
            //清空DiskBasedCache缓存
            try {
                // Shares the application-wide counter and the clearing threshold with volleyGet,
                // so GETs and POSTs together bring on the next clear.
                HiveViewCNRApplication.getInstances().clearCacheTag++;
                Log.d("TAG", "~~~~clearTag::" + HiveViewCNRApplication.getInstances().clearCacheTag);
                if (HiveViewCNRApplication.getInstances().clearCacheTag > clearTag) {
                    File cacheDir = new File(mContext.getCacheDir(), "volley");
                    DiskBasedCache diskBasedCache = new DiskBasedCache(cacheDir);
                    diskBasedCache.clear();
                    Log.d("TAG", "清空DiskBasedCache缓存");
                    HiveViewCNRApplication.getInstances().clearCacheTag = 0;
                }
            } catch (Exception e) {
                // Errors while clearing are printed and ignored; the POST was queued first, so it
                // is unaffected.
                e.printStackTrace();
                Log.d("TAG", "清空DiskBasedCache缓存出错！");
            }
            //end
        } else {
            // Looks up the same URL plus params key used when saving, so only a body with the same
            // printed form finds the entry.
            String response = SharedPreferencesUtil.getCache(mContext, url + params);
            if (response == null) {
                Toast.makeText(mContext, "当前网络环境不佳，请检查您的网络", Toast.LENGTH_LONG).show();

            } else {
                try {
                    // Offline POST replays deliver respCode and parsed data but never request
                    // points, whatever the code.
                    JSONObject jo1 = new JSONObject(response);
                    mCallBack.respCode(jo1.getString("code"));

                    if (cls != null) {
                        Object responseType = new JSONTokener(jo1.getString("data"))
                                .nextValue();
                        if (responseType instanceof JSONObject) {
                            JSONObject obj = (JSONObject) responseType;
                            // A Gson failure here is not caught by the JSONException handler and
                            // propagates to the endpoint method's caller.
                            T entity = gson.fromJson(obj.toString(), cls);
                            mCallBack.loadDone(entity);

                        } else if (responseType instanceof JSONArray) {
                            JSONArray ja = (JSONArray) responseType;
                            List<T> list = new ArrayList<T>();
                            for (int i = 0; i < ja.length(); i++) {
                                list.add(gson.fromJson(ja.get(i).toString(), cls));
                            }
                            mCallBack.loadDone(list);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
        }
    }

    /**
     * @Description 增加积分
     * @param apiURL
     * @param forUserID
     */

    private void addIntegral(final String apiURL, final String forUserID, String apiKey) {
            // Posts a points record for the request that was just answered: apiUrl carries that
            // request's full URL, including any API key formatted into it, and forUserId the id
            // captured for it.
            Log.e("jf", "积分apiUrl:" + apiURL + "积分UserId:" + forUserID);
            // TextUtils.isEmpty treats null and "" alike; volleyGet always passes "", so GET
            // replies use the application's current key, while volleyPost passes the key taken
            // from an ApiKeyEntity reply.
            String apiKeyIn = TextUtils.isEmpty(apiKey) ? HiveViewCNRApplication.getInstances().getApiKey() : apiKey;
            String url = String.format(ApiConstant.INSERTINTEGRAL, apiKeyIn);
            Log.e("jf", "积分接口:" + url);
            // The reply only produces log lines and never reaches mCallBack, so the caller is not
            // told whether points were recorded.
            StringRequest integral = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e("jf", response);
                            try {
                                // Codes N00000 and E00001 each get their own log line; any other
                                // code is silently ignored, and a missing code key lands in the
                                // JSONException handler.
                                JSONObject jsonObject = new JSONObject(response);
                                String code = jsonObject.getString("code");
                                if ("N00000".equals(code)) {
                                    Log.e("jf", "积分接口返回成功");
                                }
                                if ("E00001".equals(code)) {
                                    Log.e("jf", "异常失败");
                                }
                                new JSONTokener(jsonObject.getString("code")).nextValue();
                            } catch (JSONException e1) {
                                e1.printStackTrace();

                            }
                        }
                    }, new Response.ErrorListener() {
                        // Failures only log, with an extra line for timeouts, and show no Toast,
                        // so the user never sees a failed points call.
                        public void onErrorResponse(VolleyError error) {
                            if (error != null) {
                                Log.e("jf", "Integral error:" + error.getMessage());
                                if (error instanceof TimeoutError) {
                                    Log.e("jf", "积分接口链接失败");

                                }
                            }
                        }
                    }
            ) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            // A new map is built each time Volley asks for the body, from the
                            // final arguments; forUserID may be null when the originating params
                            // map had no friendId.
                            HashMap<String, String> map = new HashMap<>();
                            map.put("apiUrl", apiURL);
                            map.put("forUserId", forUserID);
                            return map;
                        }
                    };
            // Queued on the same application queue as the endpoint requests, but without the
            // connectivity check or the cache counter that volleyGet and volleyPost apply.
            HiveViewCNRApplication.getInstances().getQueue().add(integral);
    }




}
