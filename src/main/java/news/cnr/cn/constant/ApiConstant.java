/*
 * Holds the server's endpoint strings, grouped by feature. Most take %s placeholders that callers
 * fill positionally, so the order of the arguments must match the order of the query parameters.
 * Some, such as UPDATEVERSION, GETCHANNELLIST and GETLIVELIST, have no placeholder and are used
 * unchanged. Several constants resolve to the very same address under different names, so changing
 * one does not change its twin.
 */
package news.cnr.cn.constant;

/**
 * The news server's addresses. Each URL is a format string filled by its caller with
 * String.format; all are built from one host, read once from the system property
 * "cnr.api.host".
 */
public class ApiConstant {

    /**
     * Read once when the class is initialised; setting the property after the first access has no
     * effect. Example: with the property set to a host H, GETFOCUSNEWS becomes H followed by
     * /news/focus.
     */
    private static final String HOST = System.getProperty("cnr.api.host", "http://api.cnr.example");

    /** Salt of the comment hosts' hashcode: MD5(id + RANDSTR). */
    public static final String RANDSTR = "cnr_comment_2015";
    /** Most characters a comment or letter may hold. */
    public static final int INPUTCOUNT = 144;
    /** The cropped head picture, under external storage. */
    public static final String HEADPICPATH = "cnr_head_pic.jpg";

    // 设备与版本
    public static final String CHECK_SERVICE = HOST + "/device/apikey?device=%s";
    public static final String UPDATEVERSION = HOST + "/app/version";
    /**
     * The only placeholder is apiKey.
     */
    public static final String INSERTINTEGRAL = HOST + "/user/integral?apiKey=%s";

    // 新闻
    public static final String GET_SPLASH_NEWS = HOST + "/news/splash";
    public static final String GETCHANNELLIST = HOST + "/news/channels";
    public static final String GET_MORE_CHANNEL = HOST + "/news/moreChannels";
    public static final String GETFOCUSNEWS = HOST + "/news/focus";
    /**
     * Arguments go in the order page, pageSize, chnId; String.format(GETNEWSBYCID, 1, 20, 5) ends
     * in /news/list?page=1&pageSize=20&chnId=5.
     */
    public static final String GETNEWSBYCID = HOST + "/news/list?page=%s&pageSize=%s&chnId=%s";
    /**
     * The same path as GETTOPICNEWSDETAIL, which adds only topic=1.
     */
    public static final String GETNEWSDETAIL = HOST + "/news/detail?apiKey=%s&docId=%s";
    /**
     * Takes an id, not a docId, as do the picture-detail addresses.
     */
    public static final String GETFOCUSNEWSDETAIL = HOST + "/news/focusDetail?apiKey=%s&id=%s";
    public static final String EXTEND_NEWS = HOST + "/news/extend?chnId=%s";
    public static final String GETNEWSCOMMENTS = HOST + "/news/comments?page=%s&pageSize=%s&docId=%s";
    public static final String GETPICNEWSDETAIL = HOST + "/news/picDetail?apiKey=%s&id=%s";
    /**
     * The id comes before page and pageSize, unlike the list addresses that begin with paging.
     */
    public static final String GETTOPICNEWS = HOST + "/news/topic?id=%s&page=%s&pageSize=%s";
    public static final String GETTOPICNEWSDETAIL = HOST + "/news/detail?topic=1&apiKey=%s&docId=%s";
    public static final String GETTOPICPICNEWSDETAIL = HOST + "/news/picDetail?topic=1&apiKey=%s&id=%s";

    // 用户
    public static final String REGISTERURL = HOST + "/user/register?apiKey=%s&type=%s";
    public static final String LOGINURL = HOST + "/user/login?apiKey=%s&type=%s";
    public static final String THIRDLOGIN = HOST + "/user/thirdLogin?apiKey=%s";
    public static final String BANGDING = HOST + "/user/bind?apiKey=%s";
    public static final String LOGOUT = HOST + "/user/logout?apiKey=%s";
    public static final String ALTERNICKNAME = HOST + "/user/nickname?apiKey=%s";
    public static final String ALTERPHONE = HOST + "/user/phone?apiKey=%s";
    /**
     * sex is the second argument and is sent as given.
     */
    public static final String ALTERSEX = HOST + "/user/sex?apiKey=%s&sex=%s";
    public static final String ALTEREMAIL = HOST + "/user/email?apiKey=%s";
    public static final String ALTERPWD = HOST + "/user/password?apiKey=%s";
    public static final String FINDPWD = HOST + "/user/findPassword?apiKey=%s";
    public static final String UPLOADHEADPIC = HOST + "/user/headPic?apiKey=%s";
    public static final String GETPERSONDETAIL = HOST + "/user/detail?apiKey=%s";
    public static final String GETPERSONDETAILBYDEVICE = HOST + "/user/byDevice?apiKey=%s";
    /**
     * Same format as GET_PERSON_DETATIL_BY_USERID; both take only the user id.
     */
    public static final String GETPERSONINFOBYID = HOST + "/user/info?id=%s";
    public static final String GET_PERSON_DETATIL_BY_USERID = HOST + "/user/info?id=%s";
    public static final String GET_USER_GRADE = HOST + "/user/grade?apiKey=%s&score=%s";
    /**
     * Only apiKey and paging go in the query string.
     */
    public static final String GET_USER_BY_NICK_NAME = HOST + "/user/search?apiKey=%s&page=%s&pageSize=%s";

    // 好友与私信
    public static final String FINDFRIEND = HOST + "/friend/list?apiKey=%s";
    public static final String ADDFRIEND = HOST + "/friend/add?apiKey=%s";
    public static final String DELETEFRIEND = HOST + "/friend/delete?apiKey=%s";
    public static final String VERIFYFRIENDS = HOST + "/friend/requests?apiKey=%s";
    public static final String AGREEFRIEND = HOST + "/friend/agree?apiKey=%s";
    public static final String REFUSEFRIEND = HOST + "/friend/refuse?apiKey=%s";
    public static final String SENDLTETTERS = HOST + "/letter/send?apiKey=%s";
    public static final String GETLETTERLIST = HOST + "/letter/list?apiKey=%s";
    /**
     * Arguments are apiKey, then page and pageSize.
     */
    public static final String READLETTERS = HOST + "/letter/read?apiKey=%s&page=%s&pageSize=%s";
    public static final String DELETELETTERS = HOST + "/letter/delete?apiKey=%s";

    // 收藏
    public static final String GETCOLLECTIONLIST = HOST + "/collect/list?apiKey=%s&page=%s&pageSize=%s";
    public static final String COLLECTNEWS = HOST + "/collect/news?apiKey=%s&docId=%s";
    public static final String COLLEFOUCSCTNEWS = HOST + "/collect/focus?apiKey=%s&docId=%s";
    /**
     * Three arguments in order: apiKey, classify, docId.
     */
    public static final String CANCELCOLLECT = HOST + "/collect/cancel?apiKey=%s&classify=%s&docId=%s";

    // 主播
    public static final String GETANCHORLIST = HOST + "/anchor/list?apiKey=%s";
    /**
     * The same path as GETANCHORLIST with paging added, so it takes three arguments instead of
     * one.
     */
    public static final String GETANCHORLIST_PAGE = HOST + "/anchor/list?apiKey=%s&page=%s&pageSize=%s";
    public static final String GET_ANCHOR_DETAIL = HOST + "/anchor/detail?apiKey=%s&id=%s";
    public static final String GET_ANCHOR_PROGRAM = HOST + "/anchor/programs?userId=%s";
    /**
     * Keyed by userId rather than apiKey, followed by paging.
     */
    public static final String GET_ANCHOR_TREND = HOST + "/anchor/trends?userId=%s&page=%s&pageSize=%s";
    public static final String SEND_TREND = HOST + "/anchor/sendTrend?apiKey=%s";
    public static final String DELANCHORMESSAGE = HOST + "/anchor/deleteTrend?apiKey=%s&id=%s";
    public static final String CLICK_ZAN = HOST + "/anchor/zan?apiKey=%s&id=%s";
    public static final String ANCHOR_TREND_SHARE_COUNT = HOST + "/anchor/share?apiKey=%s&id=%s";
    public static final String FOCUS_ANCHOR = HOST + "/anchor/follow?apiKey=%s&id=%s";
    public static final String CANCLE_FOCUS = HOST + "/anchor/unfollow?apiKey=%s&id=%s";
    public static final String SEND_LEAVE_MESSAGE = HOST + "/anchor/leaveMessage?apiKey=%s&id=%s";
    public static final String GET_LIVE_MESSAGE = HOST + "/anchor/messages?id=%s&page=%s&pageSize=%s";

    // 直播
    public static final String GETLIVELIST = HOST + "/live/list";
    public static final String GETLIVEDETAILANCHORINFO = HOST + "/live/anchors?programId=%s";
    /**
     * Same format as GET_LIVE_COMMENT.
     */
    public static final String GET_ANCHOR_COMMENTLIST = HOST + "/live/comments?programId=%s&page=%s&pageSize=%s";
    public static final String GET_LIVE_COMMENT = HOST + "/live/comments?programId=%s&page=%s&pageSize=%s";
    /**
     * Three arguments: apiKey, anchorId, programId.
     */
    public static final String SEND_MESSAGE_IN_LIVE = HOST + "/live/send?apiKey=%s&anchorId=%s&programId=%s";
    /**
     * Takes userId and roomId, with no apiKey.
     */
    public static final String POST_SENDBARRAGE = HOST + "/live/barrage?userId=%s&roomId=%s";

    // 主场、跟踪与爆料
    public static final String GETINQURIELIST = HOST + "/inquire/cards?sort=%s";
    public static final String GETINQURIELISTBYTYPE = HOST + "/inquire/list?sort=%s&page=%s&pageSize=%s";
    public static final String GETINQUIRESLIDELIST = HOST + "/inquire/slide?id=%s";
    /**
     * Five arguments in order: id, sort, condition, page, pageSize.
     */
    public static final String GETZHUCHANGINQUIREDETAIL = HOST + "/inquire/reports?id=%s&sort=%s&condition=%s&page=%s&pageSize=%s";
    /**
     * Same format as GETTEMPLATE.
     */
    public static final String GET_INQUIE_TEMP = HOST + "/inquire/votes?apiKey=%s&id=%s";
    /**
     * templateId is the third argument, after apiKey and id.
     */
    public static final String GET_INQUIE_COUNT = HOST + "/inquire/vote?apiKey=%s&id=%s&templateId=%s";
    public static final String GETTEMPLATE = HOST + "/inquire/votes?apiKey=%s&id=%s";
    public static final String GETTOPINQUIREFRIENDSLIST = HOST + "/inquire/friends?apiKey=%s&id=%s";
    public static final String GETINQUIRELIST = HOST + "/inquire/list?page=%s&pageSize=%s";
    /**
     * Same format as GETUSERINQUIRES and GETDISCLOSEDETAIL, while GETINQUIREDETAILASC adds asc=1
     * in front.
     */
    public static final String GETINQUIREDETAIL = HOST + "/inquire/posts?id=%s&page=%s&pageSize=%s";
    public static final String GETINQUIREDETAILASC = HOST + "/inquire/posts?asc=1&id=%s&page=%s&pageSize=%s";
    public static final String GETUSERINQUIRES = HOST + "/inquire/posts?id=%s&page=%s&pageSize=%s";
    public static final String SENDINQUIRE = HOST + "/inquire/post?apiKey=%s&id=%s&type=%s";
    public static final String GETDISCLOSELIST = HOST + "/report/discloses?page=%s&pageSize=%s";
    public static final String GETDISCLOSEDETAIL = HOST + "/inquire/posts?id=%s&page=%s&pageSize=%s";
    /**
     * Here asc is a placeholder itself, the first of three arguments, on a different path from
     * GETDISCLOSEDETAIL.
     */
    public static final String GETDISCLOSEDETAILASC = HOST + "/report/discloses?asc=%s&page=%s&pageSize=%s";
    public static final String NETFRIENDDISCLOSE = HOST + "/report/disclose?apiKey=%s";
    /**
     * Same format as REPORTERDISCLOSE.
     */
    public static final String DISCLOSETRACK = HOST + "/report/add?apiKey=%s&id=%s";
    public static final String REPORTERDISCLOSE = HOST + "/report/add?apiKey=%s&id=%s";
    public static final String DELDISCLOSEINFO = HOST + "/report/deleteDisclose?apiKey=%s&id=%s";
    /**
     * Three arguments: apiKey, inquireId, id.
     */
    public static final String DELREPORTINFO = HOST + "/report/delete?apiKey=%s&inquireId=%s&id=%s";
    public static final String GETBAODAOPERSONDETAIL = HOST + "/report/person?userId=%s";
    public static final String SENDTOPHEAD = HOST + "/report/likePerson?apiKey=%s&userId=%s";
    /**
     * type is the third argument.
     */
    public static final String SENDTOPSTEP = HOST + "/report/vote?apiKey=%s&id=%s&type=%s";
    public static final String GETTOPCOURTLIST = HOST + "/headline/list?apiKey=%s&page=%s&pageSize=%s";
    public static final String SENDPRAISE = HOST + "/headline/praise?apiKey=%s&id=%s";

    // 我的
    public static final String GETMYSTART = HOST + "/mine/started?apiKey=%s&page=%s&pageSize=%s";
    /**
     * Adds userId after apiKey on GETMYSTART's path, so it takes four arguments.
     */
    public static final String GET_FRIEND_START = HOST + "/mine/started?apiKey=%s&userId=%s&page=%s&pageSize=%s";
    public static final String GETMYATTEND = HOST + "/mine/joined?apiKey=%s&page=%s&pageSize=%s";
    /**
     * GETMYATTEND's path with userId inserted, so it also takes four arguments.
     */
    public static final String GET_FRIEND_REPORT_LIST_BY_ID = HOST + "/mine/joined?apiKey=%s&userId=%s&page=%s&pageSize=%s";
    public static final String GETMYATTENT = HOST + "/mine/followed?apiKey=%s&page=%s&pageSize=%s";
}
