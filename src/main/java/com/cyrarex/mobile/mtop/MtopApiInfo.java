/*
 * Declares a fixed registry of remote API calls, one enum constant per logical request. Each
 * constant carries an API name, a version string, a sign type, an optional model class, an
 * optional parser and a priority. Callers choose a constant and read these values through its
 * getters. needSid and needEcode hand the decision to the stored sign type. Several constants
 * share the same API name and version but carry different parsers or models, so the constant, not
 * the API name, decides how a response is handled. Each parser is built once when the enum loads
 * and is shared by every use of that constant.
 */
package com.cyrarex.mobile.mtop;

import com.cyrarex.datalogic.resultdo.ListResultDO;
import com.cyrarex.mobile.auction.connectorhelper.AuctionPicsConnectorHelper;
import com.cyrarex.mobile.auction.connectorhelper.AuctionRatesConnectorHelper;
import com.cyrarex.mobile.auction.connectorhelper.AuctionResultParser;
import com.cyrarex.mobile.auction.connectorhelper.CompareConnectorHelper;
import com.cyrarex.mobile.auction.connectorhelper.RecommendConnectorHelper;
import com.cyrarex.mobile.auction.data.QuanClaimData;
import com.cyrarex.mobile.common.data.DeviceIdData;
import com.cyrarex.mobile.common.data.TimeStampData;
import com.cyrarex.mobile.common.data.UploadTokenDO;
import com.cyrarex.mobile.community.data.BestInfoMtopData;
import com.cyrarex.mobile.configcenter.connectorhelper.ConfigCenterParser;
import com.cyrarex.mobile.detail.haitao.dao.HaitaoDetailResultParser;
import com.cyrarex.mobile.detail.haohuo.dao.HaohuoDetailParser;
import com.cyrarex.mobile.detail.share.sync.SyncTimeResultParser;
import com.cyrarex.mobile.favorite.data.FavoriteArticlesData;
import com.cyrarex.mobile.favorite.data.FavoriteAuctionsData;
import com.cyrarex.mobile.favorite.data.FavoriteShopsData;
import com.cyrarex.mobile.favorite.util.FavoriteAuctionDataParser;
import com.cyrarex.mobile.feedstream.connectorhelper.FeedDetailParser;
import com.cyrarex.mobile.feedstream.connectorhelper.FeedStreamParser;
import com.cyrarex.mobile.groupon.dao.GrouponResultParser;
import com.cyrarex.mobile.haitao.dao.HaitaoIndexResultParser;
import com.cyrarex.mobile.haitao.dao.HaitaoMobilePayUrlParser;
import com.cyrarex.mobile.haitao.dao.UpLoadIDCardResultParser;
import com.cyrarex.mobile.jfb.connetorhelper.JFBCalendarParser;
import com.cyrarex.mobile.jfb.connetorhelper.JFBCheckParser;
import com.cyrarex.mobile.jfb.connetorhelper.JFBClainParser;
import com.cyrarex.mobile.jfbtaskcenter.connectorhelper.TaskCenterAppListParser;
import com.cyrarex.mobile.jfbtaskcenter.connectorhelper.TaskCenterJFBParser;
import com.cyrarex.mobile.jiukuaijiu.data.JiukuaijiuData;
import com.cyrarex.mobile.login.AutoLoginData;
import com.cyrarex.mobile.login.SsoLoginData;
import com.cyrarex.mobile.login.data.AppTokenData;
import com.cyrarex.mobile.login.data.EtaoUserInfoData;
import com.cyrarex.mobile.login.data.LoginData;
import com.cyrarex.mobile.login.data.TaobaoUserInfoData;
import com.cyrarex.mobile.login.parser.EtaoUserInfoParser;
import com.cyrarex.mobile.msgcenter.connectorhelper.MsgCenterParser;
import com.cyrarex.mobile.msgcenter.connectorhelper.MsgDetailListParser;
import com.cyrarex.mobile.msgcenter.connectorhelper.MsgSimpleParser;
import com.cyrarex.mobile.msgcenter.connectorhelper.ReadSingleMsgParser;
import com.cyrarex.mobile.o2o.dao.BrandInfoParser;
import com.cyrarex.mobile.rebate.data.RebateResult;
import com.cyrarex.mobile.rebate.parser.RebateListParser;
import com.cyrarex.mobile.saomiao.module.AuthLoginConnectorHelper;
import com.cyrarex.mobile.saomiao.module.GetTokenConnectorHelper;
import com.cyrarex.mobile.search.wanke.data.WankeInfo;
import com.cyrarex.mobile.search.wanke.request.WankeResultParser;
import com.cyrarex.mobile.search.will.request.SearchResultParser;
import com.cyrarex.mobile.share.HuodongParser;
import com.cyrarex.mobile.shop.data.ShopAuctionsData;
import com.cyrarex.mobile.shop.util.ShopAuctionParser;
import com.cyrarex.mobile.update.connectorhelper.AtlasUpdateParser;
import com.cyrarex.mobile.wanke.connectorhelper.WankeAddCommentParser;
import com.cyrarex.mobile.wanke.connectorhelper.WankeBinderCarParser;
import com.cyrarex.mobile.wanke.connectorhelper.WankeDeleteCommentParser;
import com.cyrarex.mobile.wanke.connectorhelper.WankeDiggParser;
import com.cyrarex.mobile.wanke.connectorhelper.WankeDoParser;
import com.cyrarex.mobile.wanke.connectorhelper.WankeFeedDetailParser;
import com.cyrarex.mobile.wanke.connectorhelper.WankeFeedListParser;
import com.cyrarex.mobile.wanke.connectorhelper.WankeGetCommentParser;
import com.cyrarex.mobile.wanke.connectorhelper.WankeGetReplyCommentParser;
import com.cyrarex.mobile.wanke.connectorhelper.WankeGetTopCommentParser;
import com.cyrarex.mobile.wanke.connectorhelper.WankePublicRuleParser;
import com.cyrarex.mobile.wanke.connectorhelper.WankePublishParser;
import com.cyrarex.mobile.wanke.connectorhelper.WankeReportParser;
import com.cyrarex.mobile.wanke.data.WankeCheckRuleResult;
import com.cyrarex.mobile.wanke.data.WankeFeedListResult;
import com.cyrarex.mobile.webview.data.UrlWhiteListResult;
import com.cyrarex.mobile.wode.dao.MyOrderResultParser;
import com.cyrarex.mobile.wode.dao.TransportResultParser;

/**
 * Constants pass their arguments in one fixed order: API name, version, sign type, model class,
 * parser, and an optional trailing int priority. The version strings are kept exactly as written,
 * including "*" and "v3", so they are not all numeric.
 */
public enum MtopApiInfo {
    // 淘宝系统接口
    SEARCH_SUGGEST("com.taobao.search.api.getSuggest", "*",
            MtopSignType.SIMPLE, null, null),

    // 一淘网搜索接口
    // 扫扫扫扫描结果查询接口(一维码)
    SCAN_BAR_CODE_SEARCH("mtop.etao.barcode.search", "1.0", MtopSignType.SIMPLE,
            null, null),

    /**
     * This entry and the scan entry above it have neither a model class nor a parser. getDataModel
     * and getDataParser both return null for them, and code that reads either value must handle
     * that.
     */
    SCAN_CHECK_QRCODE("mtop.etao.dbarcode.search", "2.0", MtopSignType.SIMPLE,
            null, null),

    // 扫快递接口
    SCAN_MAIL_TRACE("mtop.etao.kaka.mailtrace", "2.0", MtopSignType.SIMPLE,
            null, null),

    /**
     * This entry uses the same API name and version as SEARCH_RESULT, WANKE_RESULT,
     * AUCTION_OUTSITE_COMMENT, AUCTION_PICS and AUCTION_RECOMMED. It is the only one of them with
     * no parser, so the same remote call is handled six different ways depending on which constant
     * is used.
     */
    WANKE_API_FOR_SEARCH("mtop.etao.wanke.api", "1.0", MtopSignType.SIMPLE,
            null, null),

    // 购物车
    CART_LIST("com.cyrarex.shop.cart.query", "1.0", MtopSignType.ECODE,
            null, null),

    // 优惠券
    CLAIM_QUAN("com.cyrarex.mobile.quan.claimQuan", "1.0", MtopSignType.ECODE, QuanClaimData.class, null),

    // 店铺
    SHOP_NEW_AUCTION("com.cyrarex.favorite.shop.item.query", "1.0", MtopSignType.SIMPLE, ShopAuctionsData.class,
            new ShopAuctionParser(1)),

    /**
     * The three shop entries send to the same API name and version and share ShopAuctionsData as
     * their model. The only difference between them is the integer passed to ShopAuctionParser: 1
     * for SHOP_NEW_AUCTION, 3 here and 2 for SHOP_HOT. That argument is the one thing that sets
     * their handling apart.
     */
    SHOP_PROMOTION("com.cyrarex.favorite.shop.item.query", "1.0", MtopSignType.SIMPLE,
            ShopAuctionsData.class,
            new ShopAuctionParser(3)),

    /**
     * Its own ShopAuctionParser instance is built with 2. Changing that number makes this entry
     * parse like one of its two siblings.
     */
    SHOP_HOT("com.cyrarex.favorite.shop.item.query", "1.0", MtopSignType.SIMPLE, ShopAuctionsData.class,
            new ShopAuctionParser(2)),

    // 收藏夹
    FAVORITE_AUCTION("com.cyrarex.mobile.getUserCollectionList", "1.0",
            MtopSignType.ECODE, FavoriteAuctionsData.class,
            new FavoriteAuctionDataParser()),

    /**
     * Unlike FAVORITE_AUCTION, which has both a model and a parser, this entry supplies only a
     * model class and leaves the parser null.
     */
    FAVORITE_ARTICLE("com.cyrarex.idata.favorite.getUserLike", "1.0", MtopSignType.ECODE,
            FavoriteArticlesData.class, null),

    /**
     * Like FAVORITE_ARTICLE, it is ECODE-signed with a model class and no parser.
     */
    FAVORITE_SHOP("com.cyrarex.favorite.shop.query", "1.0", MtopSignType.ECODE,
            FavoriteShopsData.class, null),

    // 邀请好友
    INVITE_BUILD_RELATION("mtop.etao.inviteclient.buildRelation", "1.0",
            MtopSignType.ECODE, null, null),

    // 极速版发现信息流的详细页
    FEED_DETAIL("mtop.idata.client.feedDetail", "1.0",
            MtopSignType.SIMPLE_WITH_SID, null, new FeedDetailParser()),

    // 碳足迹
    CAR_FOREST_INFO("mtop.taobao.iforest.getbizpropvalues", "1.0",
            MtopSignType.SIMPLE_WITH_SID, null, new WankeGetTopCommentParser()),

    // 碳足迹
    WANKE_USER_BINDERCAR("com.cyrarex.wanke.user.bindCar", "3.0",
            MtopSignType.ECODE, null, new WankeBinderCarParser()),

    // 发现主客的详细页
    WANKE_FEED_DETAIL("com.cyrarex.idata.favorite.wanke.detail", "1.0", MtopSignType.SIMPLE_WITH_SID,
            null, new WankeFeedDetailParser()),

    // 发现,评论 top 列表
    WANKE_TOP_COMMENT_LIST("com.cyrarex.wanke.comment.getTop", "3.1", MtopSignType.SIMPLE_WITH_SID,
            null, new WankeGetTopCommentParser()),

    // 发现,评论列表
    WANKE_COMMENT_LIST("com.cyrarex.wanke.comment.get", "3.1", MtopSignType.SIMPLE_WITH_SID,
            null, new WankeGetCommentParser()),

    // 发现,回复列表
    WANKE_REPLY_COMMENT_LIST("com.cyrarex.wanke.comment.getReply", "3.1", MtopSignType.SIMPLE_WITH_SID,
            null, new WankeGetReplyCommentParser()),

    // 发现,评论发布
    WANKE_ADD_COMMENT("com.cyrarex.wanke.comment.add", "3.1", MtopSignType.ECODE,
            null, new WankeAddCommentParser()),


    // 发现，晒单/分享发布
    WANKE_SHAIDAN_PUBLISH("com.cyrarex.wanke.item.add", "1.0", MtopSignType.ECODE,
            null, new WankePublishParser()),
    // 发现,删除评论
    WANKE_DELETE_COMMENT("com.cyrarex.wanke.comment.delete", "1.0", MtopSignType.ECODE,
            null, new WankeDeleteCommentParser()),
    // 发现,删除主客帖子
    WANKE_DELETE_ITEM("com.cyrarex.wanke.item.delete", "1.0", MtopSignType.ECODE,
            null, new WankeDoParser()),
    // 发现，点赞
    WANKE_DIGG("com.cyrarex.wanke.action.digg", "1.0", MtopSignType.ECODE, null, new WankeDiggParser()),
    // 发现，置顶
    WANKE_ADD_TOP("com.cyrarex.wanke.item.addTop", "3.0", MtopSignType.ECODE, null, new WankeDoParser()),
    // 发现，取消置顶
    WANKE_REMOVE_TOP("com.cyrarex.wanke.item.removeTop", "3.0", MtopSignType.ECODE, null,
            new WankeDoParser()),
    // 发现，加精
    WANKE_ADD_BOUTIQUE("com.cyrarex.wanke.item.addBoutique", "3.0", MtopSignType.ECODE, null,
            new WankeDoParser()),
    // 发现，取消加精
    WANKE_REMOVE_BOUTIQUE("com.cyrarex.wanke.item.removeBoutique", "3.0", MtopSignType.ECODE, null,
            new WankeDoParser()),

    // 主客信息
    WANKE_HOME_INFO("com.cyrarex.wanke.zhan.info", "1.0", MtopSignType.SIMPLE_WITH_SID,
            WankeInfo.class, null),

    // 主客feed列表
    WANKE_FEED_LIST("com.cyrarex.wanke.zhan.feed", "3.1", MtopSignType.SIMPLE_WITH_SID,
            WankeFeedListResult.class, new WankeFeedListParser()),

    // 加入/离开主客
    WANKE_ACTION_JOIN("com.cyrarex.wanke.followSite", "3.0", MtopSignType.ECODE,
            null, null),
    // 签到
    WANKE_ACTION_CHECKIN("com.cyrarex.wanke.checkIn", "3.0", MtopSignType.ECODE,
            null, null),
    // 水滴分享
    WANKE_ACTION_SHARE("com.cyrarex.wanke.share", "3.0", MtopSignType.ECODE,
            null, null),

    // 发布控制，是否允许发布
    WANKE_CHECKRULE("com.cyrarex.wanke.checkRule", "3.0",
            MtopSignType.ECODE, WankeCheckRuleResult.class, null),

    //获取上传图片的token接口
    UPLOAD_TOKEN("com.taobao.mtop.getUploadFileToken", "1.0", MtopSignType.ECODE,
            UploadTokenDO.class, null),

    //点击分享获取水滴的接口
    SHARE_SEND_POINT("mtop.etao.game.everyday", "1.0",
            MtopSignType.ECODE, null, new HuodongParser()),

    // 举报接口
    WANKE_REPORT("com.cyrarex.wanke.spam.report", "1.0",
            MtopSignType.ECODE, null, new WankeReportParser()),

    // 获取主客规则数据展示页面的接口
    WANKE_PUBLISH_RULE("com.cyrarex.wanke.user.publishRule", "3.0",
            MtopSignType.SIMPLE_WITH_SID, null, new WankePublicRuleParser()),

    // 集分宝抽奖接口
    JFB_CHECK("com.cyrarex.credit.draw.status", "1.0",
            MtopSignType.ECODE, null, new JFBCheckParser()),
    /**
     * Each entry in this group creates its own parser instance, so replacing one through
     * setDataParser leaves the others unchanged.
     */
    JFB_CALENDAR("com.cyrarex.credit.draw.calendar", "1.0",
            MtopSignType.ECODE, null, new JFBCalendarParser()),
    /**
     * The constant name is kept as written. Its parser class, JFBClainParser, uses the same
     * spelling.
     */
    JFB_CLAIN("com.cyrarex.credit.get", "1.0",
            MtopSignType.ECODE, null, new JFBClainParser()),

    // 咨询流的帖子列表
    FEED_STREAM_LIST("mtop.idata.client.itemList", "1.0",
            MtopSignType.SIMPLE, null, new FeedStreamParser(),10),

    // 咨询流的帖子列表(需要登录）
    FEED_STREAM_LIST_LOGIN("mtop.idata.client.itemListNeedLogin", "1.0",
            MtopSignType.ECODE, null, new FeedStreamParser()),

    /**
     * This entry has the same API name, version and sign type as FEED_STREAM_LIST. It differs in
     * three ways: it uses ListResultDO as the model, it has no parser, and it keeps the default
     * priority of 5 instead of 10.
     */
    FEED_STREAM_LIST_GET_UPDATE("mtop.idata.client.itemList", "1.0",
            MtopSignType.SIMPLE, ListResultDO.class, null),

    /**
     * This is the ECODE-signed counterpart of FEED_STREAM_LIST_GET_UPDATE. It shares its API name
     * with FEED_STREAM_LIST_LOGIN but uses a model class in place of the FeedStreamParser.
     */
    FEED_STREAM_LIST_LOGIN_GET_UPDATE("mtop.idata.client.itemListNeedLogin", "1.0",
            MtopSignType.ECODE, ListResultDO.class, null),

    // 咨询流订阅
    FEED_STREAM_TAG_LIST("mtop.idata.client.tagList", "1.0",
            MtopSignType.SIMPLE, null, null),

    /**
     * It mirrors FEED_STREAM_TAG_LIST but is ECODE-signed instead of SIMPLE. Neither entry has a
     * model or a parser.
     */
    FEED_STREAM_TAG_LIST_LOGIN("mtop.idata.client.tagListNeedLogin", "1.0",
            MtopSignType.ECODE, null, null),

    /**
     * It is ECODE-signed like the other entries in this feed-stream group whose API names end in
     * NeedLogin.
     */
    FEED_STREAM_TAG_SUBSCRIBE("mtop.idata.client.subcribeTag", "1.0",
            MtopSignType.ECODE, null, null),

    // 消息中心
    // 消息中心获取消息列表数据
    MSG_CENTER_LIST("mtop.etao.messagecenter.message.refresh.list", "1.0",
            MtopSignType.SIMPLE_WITH_SID, null, new MsgDetailListParser()),

    // 消息中心获取首页未读数据、消息列表数据
    MSG_CENTER_HOME("mtop.etao.messagecenter.category.unread.count", "1.0",
            MtopSignType.SIMPLE_WITH_SID, null, new MsgCenterParser(), 1),

    // 消息中心标记单条消息已读
    MSG_READ_SINGLE("mtop.etao.messagecenter.update.message.read", "1.0",
            MtopSignType.SIMPLE_WITH_SID, null, new ReadSingleMsgParser()),

    // 消息中心删除单条消息
    MSG_DELETE_SINGLE("mtop.etao.messagecenter.message.delete", "1.0",
            MtopSignType.SIMPLE_WITH_SID, null, new ReadSingleMsgParser()),
    // 消息中心删除单个一级类目
    MSG_DELETE_TOP_CATEGORY("mtop.etao.messagecenter.category.message.delete", "1.0",
            MtopSignType.SIMPLE_WITH_SID, null, new ReadSingleMsgParser()),

    // 消息中心设置黑名单单类消息
    MSG_SIMPLE_API("mtop.etao.messagecenter.user.reject.category.set", "1.0",
            MtopSignType.SIMPLE_WITH_SID, null, new MsgSimpleParser()),

    // 消息中心将所有消息都标记为已读
    MSG_READ_ALL("mtop.etao.messagecenter.all.message.read", "1.0",
            MtopSignType.SIMPLE_WITH_SID, null, new MsgSimpleParser()),
    // 配置中心
    CONFIG_CENTER("com.cyrarex.mobile.config.check", "1.0",
            MtopSignType.SIMPLE, null, new ConfigCenterParser()),
    //意见反馈
    FEED_BACK("com.cyrarex.auv.feedback.add", "3.0",
            MtopSignType.ECODE, null, new MsgSimpleParser()),
    // atlas升级
    ATUO_UPDATE("mtop.atlas.getBaseUpdateList", "1.0",
            MtopSignType.SIMPLE, null, new AtlasUpdateParser()),
    //集分宝信息
    TASK_CENTER_JFB("mtop.swcenter.etaoQueryMyJfbInfo", "1.0",
            MtopSignType.ECODE, null, new TaskCenterJFBParser()),
    // 任务中心应用列表
    TASK_CENTER_LIST("mtop.swcenter.getRecommendAdverts", "1.0",
            MtopSignType.SIMPLE, null, new TaskCenterAppListParser()),
    // 返利助手，追踪返利
    REBATE_TRACK("mtop.etao.mobile.rebate.track", "1.0",
            MtopSignType.ECODE, RebateResult.class, new RebateListParser()),
    // 返利助手，匹配失败
    REBATE_LOST_FEEDBACK("mtop.etao.mobile.rebate.feedback", "1.0",
            MtopSignType.ECODE, null, null),

    // taobao api mapping
    // get app token
    APP_TOKEN("com.taobao.client.sys.getAppToken", "*",
            MtopSignType.SIMPLE, AppTokenData.class, null),
    // login
    LOGIN("com.taobao.client.sys.login", "v3", MtopSignType.SIMPLE, LoginData.class, null),
    // sso login
    SSO_LOGIN("com.taobao.wireless.sys.ssoLogin", "3.0",
            MtopSignType.SIMPLE, SsoLoginData.class, null),
    //scan login
    GET_TOKEN("com.taobao.mtop.login.scan.discern", "1.0",
            MtopSignType.SIMPLE, null, new GetTokenConnectorHelper()),
    /**
     * GET_TOKEN is SIMPLE-signed and this entry is ECODE-signed. Both pass ConnectorHelper classes
     * as the parser argument. Because the constructor parameter is typed EtaoMtopDataParser, those
     * helper classes must be assignable to that type.
     */
    SCAN_LOGIN("com.taobao.mtop.login.scan.syncLoginInfo", "1.0",
            MtopSignType.ECODE, null, new AuthLoginConnectorHelper()),


    /*****************************商品 new**************************************/
    /**
     * 商品搜索结果页 数据请求
     */
    SEARCH_RESULT("mtop.etao.wanke.api", "1.0", MtopSignType.SIMPLE, null, new SearchResultParser()),
    /**
     * It shares its API name and version with SEARCH_RESULT and differs only in the parser,
     * WankeResultParser instead of SearchResultParser.
     */
    WANKE_RESULT("mtop.etao.wanke.api", "1.0", MtopSignType.SIMPLE, null, new WankeResultParser()),

    /**
     * 商品详情页 数据请求
     */
    AUCTION_RESULT("mtop.etaojcy.purdecision.detail", "1.0", MtopSignType.SIMPLE_WITH_SID, null, new AuctionResultParser()),
    /**
     * This entry and AUCTION_OUTSITE_COMMENT both use AuctionRatesConnectorHelper, but each gets a
     * separate instance. They also call different API names with different versions: "2.0" here
     * and "1.0" there.
     */
    AUCTION_COMMENT("mtop.wdetail.getItemRates", "2.0", MtopSignType.SIMPLE, null, new AuctionRatesConnectorHelper()),
    /**
     * It is one of the entries that shares the API name and version used by WANKE_API_FOR_SEARCH.
     * The parser instance is what separates its handling from the others.
     */
    AUCTION_OUTSITE_COMMENT("mtop.etao.wanke.api", "1.0", MtopSignType.SIMPLE, null, new AuctionRatesConnectorHelper()),
    /**
     * It also shares the WANKE_API_FOR_SEARCH name and version. The only entry-specific part is
     * AuctionPicsConnectorHelper.
     */
    AUCTION_PICS("mtop.etao.wanke.api", "1.0", MtopSignType.SIMPLE, null, new AuctionPicsConnectorHelper()),
    /**
     * It is SIMPLE-signed, while AUCTION_RESULT in the same detail-page group uses
     * SIMPLE_WITH_SID.
     */
    AUCTION_COMPARE("mtop.etaojcy.purdecision.bijia", "1.0", MtopSignType.SIMPLE, null, new CompareConnectorHelper()),
    /**
     * The constant name is kept as spelled. It shares the same API name and version as
     * AUCTION_PICS and the search entries.
     */
    AUCTION_RECOMMED("mtop.etao.wanke.api", "1.0", MtopSignType.SIMPLE, null, new RecommendConnectorHelper()),


    /**************************海淘商品 new*************************************/

    /**
     * 海淘主页面 请求
     */
    HAITAO_INDEX("com.cyrarex.haitao.home", "3.1", MtopSignType.SIMPLE,
            null, new HaitaoIndexResultParser()),

    /**
     * 同步服务器时间
     */
    SYNC_SERVER_TIME("mtop.common.getTimestamp", "*", MtopSignType.SIMPLE,
            null, new SyncTimeResultParser()),

    /**
     * 团购列表
     */
    GROUPON_LIST("com.cyrarex.haitao.item.list", "3.0", MtopSignType.SIMPLE,
            null, new GrouponResultParser()),
    /**
     * 海淘详情
     */
    HAITAO_DETAIL("mtop.daigou.orderService.queryItemDetailById", "1.0", MtopSignType.SIMPLE, null, new HaitaoDetailResultParser()),

    /**
     * 我的订单order列表
     */
    MY_ORDER("mtop.daigou.orderService.queryUserOrderListByPage", "1.0",
            MtopSignType.ECODE, null, new MyOrderResultParser()),

    /**
     * 我的订单物流信息
     */
    MY_TRANSPORT("mtop.daigou.orderLocusInfoService.queryOrderLocusInfo", "1.0",
            MtopSignType.ECODE, null, new TransportResultParser()),

    /**
     * 处理订单付款 移动wap支付地址
     */
    OBTAIN_PAY_URL("mtop.daigou.mobilePayService.getMobilePayUrl", "1.0",
            MtopSignType.ECODE, null, new HaitaoMobilePayUrlParser()),

    /**
     * 海淘订单物流跟踪接口
     */
    TRANSPORT_LIST("mtop.daigou.orderLocusInfoService.queryOrderLocusInfo", "1.0",
            MtopSignType.ECODE, null, new TransportResultParser()),
    /**
     * 海淘上传身份证接口
     */
    UPLOAD_ID_CARD("mtop.daigou.addressService.updateIdentity", "1.0",
            MtopSignType.ECODE, null, new UpLoadIDCardResultParser()),

    /**
     * bibuy详情
     */

    BIBUY_DETAIL("mtop.idata.haohuo.detail", "1.0",
            MtopSignType.SIMPLE, null, new HaohuoDetailParser()),

    /**
     * O2O brand info
     */
    O2O_QUERY("mtop.taobao.iforest.getbizpropvalues", "1.0", MtopSignType.SIMPLE, null, null),

    /**
     * It calls the same API name and version as BIBUY_DETAIL. The only difference is
     * BrandInfoParser in place of HaohuoDetailParser.
     */
    BRAND_INFO("mtop.idata.haohuo.detail", "1.0",
            MtopSignType.SIMPLE, null, new BrandInfoParser()),

    /**
     * 自动登录
     */
    AUTO_LOGIN("com.taobao.client.sys.autologin", "v3", MtopSignType.SIMPLE, AutoLoginData.class, null),
    /**
     * 获取一淘用户信息
     */
    ETAO_USER_INFO("mtop.etao.euic.message.level", "1.0", MtopSignType.ECODE,
            EtaoUserInfoData.class, new EtaoUserInfoParser()),
    /**
     * 获取淘宝用户信息
     */
    TAOBAO_USER_INFO("com.taobao.client.user.getUserInfo", "*", MtopSignType.ECODE,
            TaobaoUserInfoData.class, null),

    /**
     * New Favorite
     */
    FAVORITE_REGISTER("com.cyrarex.mobile.collection.registerUser", "1.0", MtopSignType.ECODE, null, null),

    /**
     * Neither a model nor a parser is set, so both getters return null for this entry.
     */
    ARTICLE_LIKE("com.cyrarex.idata.favorite.like", "1.0", MtopSignType.ECODE, null, null),

    /**
     * Like ARTICLE_LIKE, it is ECODE-signed with no model and no parser.
     */
    ARTICLE_DISLIKE("com.cyrarex.idata.favorite.dislike", "1.0", MtopSignType.ECODE, null, null),

    /**
     * ECODE-signed with no model and no parser, like the other entries in this collection group.
     */
    FAVORITE_AUCTION_ADD("com.cyrarex.mobile.collection.addUserCollection", "1.0", MtopSignType.ECODE, null, null),

    /**
     * It is configured the same way as FAVORITE_AUCTION_ADD: ECODE, with no model and no parser.
     */
    FAVORITE_AUCTION_REMOVE("com.cyrarex.mobile.collection.removeUserCollection", "1.0", MtopSignType.ECODE, null, null),

    // 风控接口一：获取设备ID
    DEVICE_ID("mtop.sys.newDeviceId", "4.0", MtopSignType.SIMPLE,
            DeviceIdData.class, null),

    // 风控接口二：获取服务器时间戳
    TIME_STAMP("mtop.common.getTimestamp", "*", MtopSignType.SIMPLE,
            TimeStampData.class, null),

    /**
     * It supplies only a model class, JiukuaijiuData, and leaves the parser null.
     */
    JIUKUAIJIU("mtop.idata.client.nineList", "1.0", MtopSignType.SIMPLE,
            JiukuaijiuData.class, null),

    /**
     * Has a model class but no parser. It is SIMPLE-signed, unlike most com.cyrarex.wanke calls here,
     * which are ECODE or SIMPLE_WITH_SID.
     */
    BEST_INFO("com.cyrarex.wanke.seminal.feed", "3.0", MtopSignType.SIMPLE,
            BestInfoMtopData.class, null),

    // 海淘首页猜喜欢商品 取猜喜欢商品信息
    HT_HAOHUO_INDEX("mtop.idata.haohuo.index", "1.0", MtopSignType.SIMPLE, null, null),

    // 比买专题详情接口
    HT_BIMAI_ZHUANTI_DETAIL("com.cyrarex.haitao.bibuy.activity.detail", "3.0",
            MtopSignType.SIMPLE_WITH_SID, null, null),

    // 比买具体专题列表接口（如国庆节）
    HT_BIMAI_ACTIVITY_LIST("com.cyrarex.haitao.bibuy.activity.list", "3.0",
            MtopSignType.SIMPLE_WITH_SID, null, null),

    // 比买所有列表商品列表接口
    HT_BIMAI_LIST("mtop.idata.haohuo.search", "1.0", MtopSignType.SIMPLE, null, null),

    // 天天特价首页接口
    TM_HOME("com.cyrarex.temai.index.data", "1.0", MtopSignType.SIMPLE, null, null),

    // 天天特价首页领取优惠券接口
    TM_HOME_DO_GET_COUPON("mtop.etao.coupon.doGet", "1.0", MtopSignType.ECODE, null, null),

    // 天天特价首页激活优惠券接口
    TM_HOME_DO_ACTIVE_COUPON("mtop.etao.coupon.doActive", "1.0", MtopSignType.ECODE, null, null),

    // 天天特价商品列表接口
    TM_LIST("com.cyrarex.temai.item.list", "1.0", MtopSignType.SIMPLE, null, null),

    // 海淘首页
    HAITAO_HOME("mtop.daigou.itemService.querItemIndexInfo", "1.0", MtopSignType.SIMPLE, null, null),

    // 海淘结算页面接口
    HAITAO_CHECK_OUT("mtop.daigou.orderService.queryOrderConfirmInfo", "1.0", MtopSignType.ECODE, null, null),

    // 海淘结算提交订单接口
    HAITAO_CHECK_OUT_SAVE_ORDER("mtop.daigou.orderService.saveOrderAction", "1.0", MtopSignType.ECODE, null, null),

    // 获取地址列表
    HAITAO_ADDRESS_LIST("mtop.daigou.addressService.queryUserAddress", "1.0", MtopSignType.ECODE, null, null),

    // 新增一个收货地址
    HAITAO_ADDRESS_ADD("mtop.daigou.addressService.insertUserAddress", "1.0", MtopSignType.ECODE, null, null),

    // 编辑一个收货地址
    HAITAO_ADDRESS_EDIT("mtop.daigou.addressService.updateUserAddress", "1.0", MtopSignType.ECODE, null, null),

    // 删除一个收货地址
    HAITAO_ADDRESS_DELETE("mtop.daigou.addressService.deleteUserAddress", "1.0", MtopSignType.ECODE, null, null),

    // 新增和修改收货地址时获取国家地区列表
    HAITAO_ADDRESS_AREA_CODE("mtop.daigou.addressService.getAreaCodeInfo", "1.0", MtopSignType.SIMPLE, null, null),

    // 海淘获取身份证
    HAITAO_ADDRESS_GET_IDENTITY_PIC("mtop.daigou.orderService.getIdentityPic", "1.0", MtopSignType.ECODE, null, null),

    // URL白名单
    URL_WHITE_LIST("com.cyrarex.wanke.urlWhiteList", "3.0", MtopSignType.SIMPLE, UrlWhiteListResult.class, null, 1);

    /**
     * The remote API name. Several constants hold equal values, so this field alone cannot
     * identify a constant.
     */
    private String apiName;
    /**
     * Stored exactly as given. Shown values include "1.0", "3.1", "*" and "v3", so treat it as an
     * opaque string rather than a number.
     */
    private String apiVersion;
    /**
     * Every constant in the list passes a non-null sign type. needSid and needEcode call methods
     * on this field directly, so a null here would throw NullPointerException when either is
     * called.
     */
    private MtopSignType signType;
    /**
     * A raw Class that is null for many entries. Some entries set both this and a parser, for
     * example FAVORITE_AUCTION, REBATE_TRACK and ETAO_USER_INFO.
     */
    private Class dataModel;
    /**
     * Built once per constant when the enum class initializes. Because enum constants are single
     * instances, this object is shared by every caller, and setDataParser can replace it at
     * runtime.
     */
    private EtaoMtopDataParser dataParser;
    /**
     * The field initializer runs before either constructor body. The five-argument constructor
     * therefore leaves 5 in place, and only the six-argument one overwrites it. Shown overrides
     * are 10 for FEED_STREAM_LIST and 1 for MSG_CENTER_HOME and URL_WHITE_LIST.
     */
    private int priority = 5;

    /**
     * Used by most constants. It leaves priority at its initialized value of 5. Enum constructors
     * are implicitly private, so only the constants above can call it.
     */
    MtopApiInfo(String apiName, String apiVersion, MtopSignType signType, Class dataModel, EtaoMtopDataParser dataParser) {
        this.apiName = apiName;
        this.apiVersion = apiVersion;
        this.signType = signType;
        this.dataModel = dataModel;
        this.dataParser = dataParser;
    }

    /**
     * Same assignments as the five-argument form, plus an explicit priority. For example,
     * FEED_STREAM_LIST passes 10, so getPriority returns 10 for it instead of 5.
     */
    MtopApiInfo(String apiName, String apiVersion, MtopSignType signType, Class dataModel,
                EtaoMtopDataParser dataParser, int priority) {
        this.apiName = apiName;
        this.apiVersion = apiVersion;
        this.signType = signType;
        this.dataModel = dataModel;
        this.dataParser = dataParser;
        this.priority = priority;
    }

    /**
     * Returns the stored name unchanged. Equal names across constants are expected.
     */
    public String getApiName() {
        return apiName;
    }

    /**
     * Returns the version string exactly as declared, which may be "*" or "v3".
     */
    public String getApiVersion() {
        return apiVersion;
    }

    /**
     * Adds no logic of its own. The answer depends entirely on the MtopSignType constant the entry
     * was built with.
     */
    public boolean needSid() {
        return signType.needSid();
    }

    /**
     * Like needSid, this hands the decision to the stored sign type. Entries sharing an API name
     * can still differ here, for example FEED_STREAM_LIST (SIMPLE) and FEED_STREAM_LIST_LOGIN
     * (ECODE).
     */
    public boolean needEcode() {
        return signType.needEcode();
    }

    /**
     * Returns null for every constant declared with a null model, for example SEARCH_SUGGEST.
     */
    public Class getDataModel() {
        return dataModel;
    }

    /**
     * May return null, for example for CART_LIST or TM_HOME. It returns whatever was last set: the
     * constructor value or the latest setDataParser argument.
     */
    public EtaoMtopDataParser getDataParser() {
        return dataParser;
    }

    /**
     * Replaces the parser on the single enum instance, so the change is seen by every later caller
     * in the process, not just the current request. Passing null leaves the entry with no parser
     * from then on.
     */
    public void setDataParser(EtaoMtopDataParser dataParser) {
        this.dataParser = dataParser;
    }

    /**
     * Returns 5 unless the constant used the six-argument constructor. Shown values are 1, 5 and
     * 10. Whether a higher or a lower value wins is decided by the code that reads it.
     */
    public int getPriority() {
        return priority;
    }
}
