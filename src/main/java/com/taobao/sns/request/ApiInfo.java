/*
 * Describes each remote API the app calls: its name, version, whether it needs an ecode and a
 * session, an optional debug URL and a wua flag. These are held as shared public static instances
 * that request code reads through getters. The constants are built at class load, in declaration
 * order, and the two-argument constructor defaults to no ecode but a session. The factory methods
 * let other code build further instances with the same defaults. Instances travel in a Parcel,
 * written by writeToParcel and rebuilt by the Parcel constructor in the same field order, and
 * while the static $ipChange hook is set, each method that checks it hands the call to that hook
 * instead of running its own body.
 */
package com.taobao.sns.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.IpChange;

public class ApiInfo implements Parcelable {
    /**
     * Hook shared by every instance. While it is null, each method runs its own body. Once it is
     * set, every method that checks it forwards to ipc$dispatch with a method signature string and
     * an Object array; for instance methods the receiver is the array's first entry.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Four-argument constants spell out both flags, here no ecode but a session. These fields are
     * plain public statics, so a setDebugUrl or setUseWua call on one changes it for every caller
     * that reads the same constant.
     */
    public static ApiInfo API_HOME_9 = new ApiInfo("mtop.com.etao.fe.app.index", "9.0", false, true);
    public static ApiInfo API_HOME_TASK = new ApiInfo("mtop.etao.taobao.activity.event", "2.0", false, true);
    /**
     * API_HOME below is an alias to this very object, and static fields initialize top to bottom,
     * so this declaration must stay above that alias or API_HOME would be null. It shares its API
     * name with API_HOME_9 and differs only in version.
     */
    public static ApiInfo API_HOME_8 = new ApiInfo("mtop.com.etao.fe.app.index", "8.0", false, true);
    /**
     * The older home page's feed tab (com.taobao.sns.app.home) asks the same index API; it is the
     * 8.0 constant itself.
     */
    public static ApiInfo API_HOME = API_HOME_8;
    public static ApiInfo API_RECO = new ApiInfo("mtop.com.etao.fe.app.recom", "1.0", false, true);
    public static ApiInfo API_TEMAI = new ApiInfo("mtop.com.etao.fe.app.temai", "1.0", false, true);
    /**
     * Two-argument form, so needECode() returns false and needSession() returns true even for this
     * update check.
     */
    public static ApiInfo API_CHECK_UPDATE = new ApiInfo("mtop.client.mudp.update", "1.0");
    /**
     * Both flags are true: needECode() and needSession() both report true for this message fetch.
     */
    public static ApiInfo API_NOTIFICATION_GET = new ApiInfo("com.cyrarex.wanke.user.message.get.reject", "3.2", true, true);
    public static ApiInfo API_USER_CENTER_INFO = new ApiInfo("mtop.telnenor.etao.my.index", "3.0");
    public static ApiInfo API_USER_SHARE = new ApiInfo("mtop.telnenor.etao.my.share", "1.0", true, true);

    public static ApiInfo API_HOME_CAT_LIST = new ApiInfo("mtop.com.etao.fe.app.cjfl.list", "1.0");
    public static ApiInfo API_MESSAGE_LIST = new ApiInfo("mtop.etao.user.message.list", "3.3", true, true);
    public static ApiInfo API_UNREAD_MESSAGE = new ApiInfo("com.cyrarex.wanke.user.message.unread", "3.2", true, true);


    public static ApiInfo API_FAV_LIST = new ApiInfo("mtop.etao.ietao.user.collection.list", "2.0", true, true);
    public static ApiInfo API_FAV_DELETE = new ApiInfo("com.cyrarex.mobile.collection.removeUserCollection", "1.0", true, true);
    public static ApiInfo API_ACTIVITY_POP = new ApiInfo("com.cyrarex.wanke.srp.activity", "3.3", false, true);
    public static ApiInfo API_SUPER_REBATE = new ApiInfo("mtop.com.taobao.washai.rebate.item", "1.0", false, true);
    public static ApiInfo API_NINE_REBATE = new ApiInfo("mtop.idata.client.purchase.nineList", "1.0");
    public static ApiInfo API_REBATE_TRACK = new ApiInfo("mtop.etao.rebate.track", "1.0", true, true);
    public static ApiInfo API_FAV_TIP = new ApiInfo("com.cyrarex.mobile.getUserCollectionListByTime", "1.0", true, true);
    public static ApiInfo API_NEW_USER_REBATE = new ApiInfo("com.cyrarex.cjfl.newuser.activity", "1.0");
    public static ApiInfo API_CART_REBATE_AUCTION_INFO = new ApiInfo("mtop.etao.fe.cartitem", "3.0", true, true);

    public static ApiInfo API_CONFIG_QUERY = new ApiInfo("mtop.telnenor.etao.config.query", "1.0");    // 配置接口
    /**
     * The older config check (ConfigCenterModel: "p" holds the known versions, with "ttid"); its API
     * name is the one com.cyrarex.mobile.mtop.MtopApiInfo.CONFIG_CENTER gives.
     */
    public static ApiInfo API_CONFIG_CHECK = new ApiInfo("com.cyrarex.mobile.config.check", "1.0");
    /**
     * The older community (sites "zhan", their posts, comments and diggs) of the social screens;
     * names and versions as com.cyrarex.mobile.mtop.MtopApiInfo gives them (WANKE_FEED_DETAIL,
     * WANKE_COMMENT_LIST, WANKE_ADD_COMMENT, WANKE_DIGG, WANKE_HOME_INFO, WANKE_FEED_LIST); the
     * ECODE-signed ones need the ecode.
     */
    public static ApiInfo API_WANKE_FEED_DETAIL = new ApiInfo("com.cyrarex.idata.favorite.wanke.detail", "1.0");
    /**
     * The two-argument community reads here need a session but no ecode, while the add-comment and
     * digg writes below pass true for both flags.
     */
    public static ApiInfo API_WANKE_COMMENT_LIST = new ApiInfo("com.cyrarex.wanke.comment.get", "3.1");
    public static ApiInfo API_WANKE_ADD_COMMENT = new ApiInfo("com.cyrarex.wanke.comment.add", "3.1", true, true);
    public static ApiInfo API_WANKE_DIGG = new ApiInfo("com.cyrarex.wanke.action.digg", "1.0", true, true);
    public static ApiInfo API_WANKE_HOME_INFO = new ApiInfo("com.cyrarex.wanke.zhan.info", "1.0");
    public static ApiInfo API_WANKE_FEED_LIST = new ApiInfo("com.cyrarex.wanke.zhan.feed", "3.1");
    /**
     * The timestamp call also takes the two-argument default, so it is still flagged as needing a
     * session.
     */
    public static ApiInfo API_GET_SYSTIME = new ApiInfo("mtop.common.getTimestamp", "1.0");        // 获取系统时间

    public static ApiInfo API_DETAIL_INFO = new ApiInfo("mtop.etao.fe.itemdetail", "4.1", false, true);
    /**
     * Holds the same values as API_DETAIL_INFO but is a separate object, so a debug URL or wua
     * flag set on one leaves the other unchanged.
     */
    public static ApiInfo API_DETAIL_INFO_NATIVE = new ApiInfo("mtop.etao.fe.itemdetail", "4.1", false, true);
    public static ApiInfo API_ALIPAYSIGN_RESULT_JUDGE = new ApiInfo("mtop.rebate.user.judgeSignment", "1.0", true, true);
    public static ApiInfo API_SEARCH_SUGGEST = new ApiInfo("mtop.taobao.wsearch.suggest", "1.0", true, true);
    /**
     * false, false means neither ecode nor session, unlike the two-argument default, which still
     * asks for a session.
     */
    public static ApiInfo API_SEARCH_RESULT = new ApiInfo("mtop.etao.fe.search", "4.0", false, false);
    public static ApiInfo API_HOT_WORDS = new ApiInfo("mtop.etao.fe.hotwords", "2.0", false, false);
    public static ApiInfo API_GUESS_RESULT = new ApiInfo("mtop.com.taobao.user.favourite.item", "3.3", false, true);


    /**
     * setUseWua returns the same instance, so the flag is set during static initialization and the
     * field receives the already configured object.
     */
    public static ApiInfo API_HOMGBAO_DIALOG = new ApiInfo("mtop.etao.fe.chaojisheng.draw.hongbao", "1.0", true, true).setUseWua(true);
    public static ApiInfo API_TRACE = new ApiInfo("mtop.etao.fe.trace", "1.0", false, true).setUseWua(true);

    public static ApiInfo API_RESERVED = new ApiInfo("mtop.com.etao.cjfl.list.bytab", "1.0");
    public static ApiInfo API_DXC_LIMIT_TEST = new ApiInfo("mtop.dx.etao.delivery.test", "1.0");
    public static ApiInfo API_DXC_LIMIT = new ApiInfo("mtop.com.etao.dx.delivery", "1.0");
    public static ApiInfo API_SAVE_ACTI = new ApiInfo("mtop.com.etao.app.sheng.activitylist", "1.0");
    public static ApiInfo API_SIMILAR_ITEM = new ApiInfo("mtop.etao.fe.item.recommend", "1.0");

    /*返利活动页*/
    public static ApiInfo API_SUPER_REBATE_LIST = new ApiInfo("mtop.etao.fe.cjfl.activity.detail", "1.0");
    public static ApiInfo API_GET_COUPON = new ApiInfo("mtop.etao.fe.seller.coupon.draw", "1.0", true, true);
    public static ApiInfo API_GET_TIMELIST = new ApiInfo("mtop.etao.fe.getActivityTimes", "1.0", true, true);
    public static ApiInfo API_LIMIT_ROB_LIST = new ApiInfo("mtop.etao.fe.getActivityList", "1.0", true, true);

    public static ApiInfo API_LIMIT_ROB_CATEGORY_LIST = new ApiInfo("mtop.etao.fe.getFlashSaleItemsByCategory", "1.0", true, true);


    //get comment
    public static ApiInfo API_COMMENT_DETAIL = new ApiInfo("mtop.wdetail.getItemRates", "3.0");


    //set/get/del collect
    public static ApiInfo API_CHECK_COLLECT = new ApiInfo("com.taobao.mcl.fav.checkcollect", "2.0", true, true);///收藏检查
    public static ApiInfo API_ADD_COLLECT = new ApiInfo("com.taobao.mcl.fav.addCollect", "2.0", true, true);////添加收藏
    public static ApiInfo API_DEL_COLLECT = new ApiInfo("com.taobao.mcl.fav.delcollects", "1.0", true, true); ////取消收藏

    public static ApiInfo API_JIFENBAO = new ApiInfo("mtop.telnenor.etao.tangram.point", "1.0", true, true);

    public static ApiInfo API_MY_ORDER = new ApiInfo("com.cyrarex.mobile.myorder", "1.0", true, true);//我的订单

    //积分宝
    public static ApiInfo API_JIFENBAO_SIMPLE = new ApiInfo("mtop.rebate.user.amount", "1.0", true, true);
    /**
     * Like the search and hot-word constants, this one asks for neither ecode nor session.
     */
    public static ApiInfo API_IS_TAO_TOKEN = new ApiInfo("mtop.taobao.aplatform.weakGet", "1.0", false, false);

    /**
     * 口令转链
     */
    public static ApiInfo API_PARSE_TAO_TOKEN = new ApiInfo("mtop.taobao.sharepassword.querypassword", "1.0", false, false);
    //获取足迹
    public static ApiInfo API_FOOTPRINT_GET = new ApiInfo("mtop.etao.user.footprint.get", "1.0", true, true);
    //删除足迹
    public static ApiInfo API_FOOTPRINT_DELETE = new ApiInfo("mtop.etao.user.footprint.del", "1.0", true, true);

    /**
     * @Description: 获取限时抢购品类tab
     */
    public static ApiInfo API_FLASH_SALE_CATEGORY = new ApiInfo("mtop.etao.fe.getFlashSaleCategory", "1.0", false, false);

    /**
     * 获取猜喜推荐数据
     */
    public static ApiInfo API_GET_WEED_DATA = new ApiInfo("mtop.etao.weed.app.showtab", "1.0", true, true);

    /**
     * 发券
     */
    public static ApiInfo API_COUPON_DRAW = new ApiInfo("mtop.etao.newuser.coupon.draw", "1.0").setUseWua(true);

    public static ApiInfo API_DEVICE_EVENT_RECEIVE = new ApiInfo("mtop.etao.fe.device.event.receive", "1.0");

    public static ApiInfo API_DYNAMIC_PAGE = new ApiInfo("mtop.com.etao.fe.app.dynamic", "1.0");

    /**
     * 获取品牌列表
     */
    public static ApiInfo API_MORE_BRAND = new ApiInfo("mtop.com.etao.fe.app.temai.more","1.0");
    /**
     * 购物车分享
     */
    public static ApiInfo API_CART_SHARE = new ApiInfo("mtop.etao.activity.guide.cart", "1.0");

    public static ApiInfo API_CART_SHARE_INFO = new ApiInfo("mtop.etao.activity.share.action", "1.0");

    /**
     * 购物车自动添加
     */
    public static ApiInfo API_CART_AUTO_ADD = new ApiInfo("mtop.etao.fe.presell.order.add.cart", "1.0");

    // 举报 (a comment or a discuss of the community)
    public static ApiInfo API_REPORT = new ApiInfo("com.cyrarex.wanke.spam.report", "1.0", true, true);
    // 删除评论 (a comment of the community, by its "id")
    public static ApiInfo API_WANKE_DELETE_COMMENT = new ApiInfo("com.cyrarex.wanke.comment.delete", "1.0", true, true);
    /**
     * The older community's posts (sites "zhan", their posts and the users who write them). Names
     * as com.cyrarex.mobile.mtop.MtopApiInfo gives them: WANKE_SHAIDAN_PUBLISH, WANKE_DELETE_ITEM,
     * WANKE_ADD_TOP, WANKE_REMOVE_TOP, WANKE_ADD_BOUTIQUE, WANKE_REMOVE_BOUTIQUE (ECODE-signed).
     */
    public static ApiInfo API_WANKE_PUBLISH = new ApiInfo("com.cyrarex.wanke.item.add", "1.0", true, true);
    public static ApiInfo API_WANKE_DELETE_ITEM = new ApiInfo("com.cyrarex.wanke.item.delete", "1.0", true, true);
    public static ApiInfo API_WANKE_ADD_TOP = new ApiInfo("com.cyrarex.wanke.item.addTop", "3.0", true, true);
    public static ApiInfo API_WANKE_REMOVE_TOP = new ApiInfo("com.cyrarex.wanke.item.removeTop", "3.0", true, true);
    public static ApiInfo API_WANKE_ADD_BOUTIQUE = new ApiInfo("com.cyrarex.wanke.item.addBoutique", "3.0", true, true);
    public static ApiInfo API_WANKE_REMOVE_BOUTIQUE = new ApiInfo("com.cyrarex.wanke.item.removeBoutique", "3.0", true, true);
    /**
     * The community's user page (posts a user published, posts the user liked, sites the user
     * follows), the user's community profile, the site list, the community home and the call made
     * after a login. No file names these APIs; the names are this project's own, in the style of the
     * ones above.
     */
    public static ApiInfo API_PUBLISH_LIST = new ApiInfo("com.cyrarex.wanke.user.publishList", "3.0");
    public static ApiInfo API_ZAN_LIST = new ApiInfo("com.cyrarex.wanke.user.diggList", "3.0");
    public static ApiInfo API_WANKE_USER_SITES = new ApiInfo("com.cyrarex.wanke.user.followSiteList", "3.0");
    public static ApiInfo API_WANKE_USER_INFO = new ApiInfo("com.cyrarex.wanke.user.info", "3.0");
    public static ApiInfo API_WANKE_SITE_LIST = new ApiInfo("com.cyrarex.wanke.zhan.list", "1.0");
    public static ApiInfo API_SOCIAL_HOME = new ApiInfo("com.cyrarex.wanke.home", "3.0");
    /**
     * Profile updates and the login callback pass true for both flags, unlike the two-argument
     * community reads just above.
     */
    public static ApiInfo API_UPDATE_USER_INFO = new ApiInfo("com.cyrarex.mobile.user.updateInfo", "1.0", true, true);
    public static ApiInfo API_LOGIN_CALLBACK = new ApiInfo("com.cyrarex.mobile.user.loginCallback", "1.0", true, true);



    /**
     * Private, so other code gets instances only from the constants, the factory methods or the
     * Parcel constructor. mDebugUrl stays null and mUseWua false until their setters run.
     */
    private ApiInfo(String api, String version, boolean needECode, boolean needSession) {
        mAPI = api;
        mVersion = version;
        mNeedECode = needECode;
        mNeedSession = needSession;
    }

    /**
     * Delegates with needECode false and needSession true. For example, new ApiInfo(name, "1.0")
     * later reads back needECode() false and needSession() true.
     */
    private ApiInfo(String api, String version) {
        this(api, version, false, true);
    }


    /**
     * Builds a new, separate instance on each call with the two-argument defaults. No lookup among
     * the constants is made, so equal arguments still give distinct objects.
     */
    public static ApiInfo factory(String api, String version) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (ApiInfo) ipChange.ipc$dispatch("factory.(Ljava/lang/String;Ljava/lang/String;)Lcom/taobao/sns/request/ApiInfo;", new Object[]{api, version});
        }
        return new ApiInfo(api, version);
    }

    /**
     * Same as the two-argument factory, but the caller chooses both flags. On the hook path they
     * are boxed as Boolean for the dispatch array.
     */
    public static ApiInfo factory(String api, String version, boolean needECode, boolean needSession) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (ApiInfo) ipChange.ipc$dispatch("factory.(Ljava/lang/String;Ljava/lang/String;ZZ)Lcom/taobao/sns/request/ApiInfo;", new Object[]{api, version, new Boolean(needECode), new Boolean(needSession)});
        }
        return new ApiInfo(api, version, needECode, needSession);
    }

    /**
     * These four are set only by the constructors and have no setters, so an instance keeps the
     * values it was built with.
     */
    private String mVersion;
    private String mAPI;
    private boolean mNeedECode;
    private boolean mNeedSession;

    /**
     * Null unless setDebugUrl is called or a Parcel supplies a value.
     */
    private String mDebugUrl;
    /**
     * False by default. Set through setUseWua, which the hongbao, trace and coupon constants chain
     * at declaration.
     */
    private boolean mUseWua;

    public String getAPIName() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("getAPIName.()Ljava/lang/String;", new Object[]{this});
        }
        return mAPI;
    }

    public String getVersion() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("getVersion.()Ljava/lang/String;", new Object[]{this});
        }
        return mVersion;
    }

    /**
     * Returns the flag as given. Both two-argument paths, the constructor and the factory, make it
     * true.
     */
    public boolean needSession() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("needSession.()Z", new Object[]{this})).booleanValue();
        }
        return mNeedSession;
    }

    public boolean needECode() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("needECode.()Z", new Object[]{this})).booleanValue();
        }
        return mNeedECode;
    }

    /**
     * Null unless setDebugUrl ran on this instance or a non-null value was read from a Parcel.
     */
    public String getDebugUrl() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("getDebugUrl.()Ljava/lang/String;", new Object[]{this});
        }
        return mDebugUrl;
    }

    /**
     * Mutates this instance, so for a shared constant every holder sees the new URL. Passing null
     * clears it.
     */
    public void setDebugUrl(String url) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setDebugUrl.(Ljava/lang/String;)V", new Object[]{this, url});
        } else {
            mDebugUrl = url;
        }
    }

    public boolean useWua() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("useWua.()Z", new Object[]{this})).booleanValue();
        }
        return mUseWua;
    }

    /**
     * Returns this so the call can be chained onto a constructor in a field initializer. On the
     * hook path, the hook's result is returned instead.
     */
    public ApiInfo setUseWua(boolean useWua) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (ApiInfo) ipChange.ipc$dispatch("setUseWua.(Z)Lcom/taobao/sns/request/ApiInfo;", new Object[]{this, new Boolean(useWua)});
        }
        mUseWua = useWua;
        return this;

    }

    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("toString.()Ljava/lang/String;", new Object[]{this});
        }
        // Only the version and API name appear. The flags, debug URL and wua flag are left out, so
        // API_DETAIL_INFO and API_DETAIL_INFO_NATIVE print identically.
        return "ApiInfo{" +
                "mVersion='" + mVersion + '\'' +
                ", mAPI='" + mAPI + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Number) ipChange.ipc$dispatch("describeContents.()I", new Object[]{this})).intValue();
        }
        // Zero, because no special contents such as file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("writeToParcel.(Landroid/os/Parcel;I)V", new Object[]{this, dest, new Integer(flags)});
            return;
        }
        // The order here (version, API, ecode, session, debug URL, wua) must match the Parcel
        // constructor's reads exactly; reordering either side shifts every later field. Booleans
        // are written as the ints 1 or 0.
        dest.writeString(this.mVersion);
        dest.writeString(this.mAPI);
        dest.writeInt(this.mNeedECode ? 1 : 0);
        dest.writeInt(this.mNeedSession ? 1 : 0);
        // writeString accepts null, so an unset debug URL is written as null and read back as
        // null.
        dest.writeString(mDebugUrl);
        dest.writeInt(this.mUseWua ? 1 : 0);
    }

    /**
     * Required by the Parcelable contract. createFromParcel delegates to the public Parcel
     * constructor, and newArray returns an array of the requested size filled with nulls.
     */
    public static final Parcelable.Creator<ApiInfo> CREATOR = new Parcelable.Creator<ApiInfo>() {
        // A hook separate from the outer class's own, set independently.
        public static transient volatile IpChange $ipChange;

        @Override // android.os.Parcelable.Creator
        public ApiInfo createFromParcel(Parcel parcel) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (ApiInfo) ipChange.ipc$dispatch("createFromParcel.(Landroid/os/Parcel;)Lcom/taobao/sns/request/ApiInfo;", new Object[]{this, parcel});
            }
            return new ApiInfo(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public ApiInfo[] newArray(int size) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (ApiInfo[]) ipChange.ipc$dispatch("newArray.(I)[Lcom/taobao/sns/request/ApiInfo;", new Object[]{this, new Integer(size)});
            }
            return new ApiInfo[size];
        }
    };

    /**
     * Reads in writeToParcel's order, and any int other than 1 becomes false. Unlike the other
     * members, this constructor makes no hook check.
     */
    public ApiInfo(Parcel parcel) {
        this.mVersion = parcel.readString();
        this.mAPI = parcel.readString();
        // A written 1 gives true and a written 0 gives false.
        this.mNeedECode = parcel.readInt() == 1;
        this.mNeedSession = parcel.readInt() == 1;
        this.mDebugUrl = parcel.readString();
        this.mUseWua = parcel.readInt() == 1;
    }
}
