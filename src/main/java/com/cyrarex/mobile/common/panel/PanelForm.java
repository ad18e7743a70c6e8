/*
 * Maps integer panel IDs to PanelInfo rows and looks rows up by linear scan. The ID constants are
 * plain int codes, and only some of them have a row in panelform. The three static lookups scan
 * that array front to back and return a field of the first row whose ID or short name matches.
 * When nothing matches, each falls back to a fixed answer. Because getPanelName's fallback is
 * whatever row sits at index zero, the order of panelform matters as well as its contents.
 */
package com.cyrarex.mobile.common.panel;

import com.telnenor.aladdin.genie.ui.MBGenieActivity;
import com.cyrarex.mobile.auction.DisplayImagesActivity;
import com.cyrarex.mobile.auction.NewAuctionActivity;
import com.cyrarex.mobile.common.activity.AdminSettingActivity;
import com.cyrarex.mobile.common.activity.CallUpActivity;
import com.cyrarex.mobile.community.SquareActivity;
import com.cyrarex.mobile.detail.haitao.HaitaoDetailActivity;
import com.cyrarex.mobile.detail.haohuo.HaohuoDetailActivity;
import com.cyrarex.mobile.favorite.MyFavoriteActivity;
import com.cyrarex.mobile.feedchannel.TagEditActivity;
import com.cyrarex.mobile.feedstream.FeedDetailActivity;
import com.cyrarex.mobile.feedstream.FeedStreamActivity;
import com.cyrarex.mobile.haitao.HaitaoActivity;
import com.cyrarex.mobile.haitao.HaitaoAddressEditActivity;
import com.cyrarex.mobile.haitao.HaitaoAddressListActivity;
import com.cyrarex.mobile.haitao.HaitaoCheckOutActivity;
import com.cyrarex.mobile.haitao.HaitaoHomeActivity;
import com.cyrarex.mobile.haitao.HaitaoPayActivity;
import com.cyrarex.mobile.haitao.IDCardUploadActivity;
import com.cyrarex.mobile.jfb.JFBActivity;
import com.cyrarex.mobile.jfbtaskcenter.TaskCenterActivity;
import com.cyrarex.mobile.jiukuaijiu.JiukuaijiuActivity;
import com.cyrarex.mobile.login.RegisterActivity;
import com.cyrarex.mobile.msgcenter.MsgCenterActivity;
import com.cyrarex.mobile.msgcenter.MsgListActivity;
import com.cyrarex.mobile.msgcenter.MsgOrderActivity;
import com.cyrarex.mobile.msgcenter.MsgSettingActivity;
import com.cyrarex.mobile.o2o.AllBrandActivity;
import com.cyrarex.mobile.o2o.CarSeriesActivity;
import com.cyrarex.mobile.o2o.O2OWebViewActivity;
import com.cyrarex.mobile.o2o.OtherTypeActivity;
import com.cyrarex.mobile.saomiao.HuoyanActivity;
import com.cyrarex.mobile.saomiao.ScanHistoryActivity;
import com.cyrarex.mobile.saomiao.ScanMailTraceActivity;
import com.cyrarex.mobile.search.SearchCatIndexActivity;
import com.cyrarex.mobile.search.SearchFilterActivity;
import com.cyrarex.mobile.search.SearchResultActivity;
import com.cyrarex.mobile.search.SearchShopDetailActivity;
import com.cyrarex.mobile.search.SearchShopListActivity;
import com.cyrarex.mobile.search.SearchSubCatListActivity;
import com.cyrarex.mobile.search.SearchTipsActivity;
import com.cyrarex.mobile.search.WankeDetailActivity;
import com.cyrarex.mobile.search.WankeResultActivity;
import com.cyrarex.mobile.shop.ShopActivity;
import com.cyrarex.mobile.start.Welcome;
import com.cyrarex.mobile.start.guide.GuideActivity;
import com.cyrarex.mobile.temai.TMHomeActivity;
import com.cyrarex.mobile.temai.TMListActivity;
import com.cyrarex.mobile.wanke.WankeCommentActivity;
import com.cyrarex.mobile.wanke.WankeCommentEditActivity;
import com.cyrarex.mobile.wanke.WankeReplyCommentActivity;
import com.cyrarex.mobile.wanke.WankeShaidanFeedDetailActivity;
import com.cyrarex.mobile.wanke.WankeShaidanPublishActivity;
import com.cyrarex.mobile.wanke.WankeSiteActivity;
import com.cyrarex.mobile.webview.ShowAuctionBrowserActivity;
import com.cyrarex.mobile.wode.AboutActivity;
import com.cyrarex.mobile.wode.FeedbackActivity;
import com.cyrarex.mobile.wode.MyInfoActivity;
import com.cyrarex.mobile.wode.MyOrderActivity;
import com.cyrarex.mobile.wode.MySettingActivity;
import com.cyrarex.mobile.wode.TextReaderActivity;
import com.cyrarex.mobile.wode.TransportActivity;

/**
 * 面板 ID 与对应 Activity、短名称、栈级别的映射表
 */
public class PanelForm {
	private static int[][] killPathForm = { { 1, 2 } };
	//下面是PanelID
	public final static int ID_WELCOME = 0X01;
	/**
	 * No row in panelform carries 0x02, so getPanelName(ID_MAIN) falls back to the first row's
	 * panelName and getPanelLevel(ID_MAIN) returns 200. The same holds for every constant in this
	 * group except ID_JFB_CLAIN, ID_AUCTION_DETAIL, ID_JIUKUAIJIU, ID_FEED_DETAIL_ACTIVITY,
	 * ID_WANKE_SHAIDAN, ID_WANKE_REPLY_COMMENT, ID_WANKE_COMMENT, ID_MB_GAME and ID_ALL_BRAND.
	 */
	public final static int ID_MAIN = 0X02;
	public final static int ID_COMPAREPRICE = 0X03;
	public final static int ID_COUPON = 0X04;
	public final static int ID_SEARCHLIST = 0X06;
	public final static int ID_MORE = 0X07;
	public final static int ID_GOODSDETAIL = 0X09;
	public final static int ID_PRODUCTDETAIL = 0X0A;
	public final static int ID_SCANRESULT = 0X0B;
	/**
	 * No two constants in the class share a value, but the values are interleaved across the
	 * groups below (0x0C and 0x0E are declared further down), so a new ID must be checked against
	 * every group to stay distinct.
	 */
	public final static int ID_ETAO_HOT = 0X0D;
	public final static int ID_PRICE_ALARM = 0X10;
	public final static int ID_SEARCH = 0X11;
	public final static int ID_SALE = 0X12;
	public final static int ID_LOWEST_AUCTIONS = 0X13;
	public final static int ID_ERROR_PAGE = 0X14;
	public final static int ID_UPDATE = 0X15;
	/**
	 * One of the few constants in this group with a row, which pairs 0x16 with NewAuctionActivity
	 * and the string "xiangqingye".
	 */
	public final static int ID_AUCTION_DETAIL = 0X16;
	public final static int ID_AUCTION_RATES = 0X17;
	public final static int ID_AUCTION_PICS = 0X18;
	public final static int ID_JIUKUAIJIU = 0X19;
	public final static int ID_JIUKUAIJIU_TODAY = 0X1A;
	public final static int ID_ZHIDEMAI_LIST = 0X1B;
	public final static int ID_BRAND_SALES_LIST = 0X1C;
	public final static int ID_BRAND_AUCTIONS = 0X1E;
	public final static int ID_LOWEST_PRICE = 0X21;
	public final static int ID_AUCTIONS_LIST = 0X22;
	public final static int ID_ONLY = 0X23;
	public final static int ID_JFB_CLAIN = 0X27;
	public final static int ID_YOUHUI = 0X28;
	public final static int ID_SEARCH_H5 = 0X29;
	public final static int ID_SEARCH_HOME = 0X2B;
	public final static int ID_SEARCH_ACTIVITY_DETAIL = 0X2D;
	public final static int ID_FEED_DETAIL_ACTIVITY = 0X32;
	public final static int ID_LOGIN = 0X33;
	public final static int ID_WANKE_SHAIDAN = 0X36;
	public final static int ID_MEM_LEAK = 0X3C;
	public final static int ID_MY_INVITE = 0X3D;
	public final static int ID_MY_INVITE_REWARD = 0X40;
	public final static int ID_IWANT_KEYWORD_ADD = 0X44;
	public final static int ID_IWANT_KEYWORD_DEL = 0X45;
	public final static int ID_IWANT_KEYWORD_LIST = 0X46;
	public final static int ID_IWANT_RESULT_LIST = 0X47;
	public final static int ID_CART = 0X48;
	public final static int ID_CART_EXPIRED = 0X49;
	public final static int ID_CART_WEBVIEW = 0X4A;
	public final static int ID_CART_ABOUT = 0X4C;
	public final static int ID_WANKE_REPLY_COMMENT = 0X4D;
	public final static int ID_GROUPON_LIST = 0X52;
	public final static int ID_WANKE_COMMENT = 0X55;
	public final static int ID_HT_HAOHUO_INDEX = 0X5A;
	public final static int ID_HT_BIMAI_LIST = 0X5B;
	public final static int ID_HT_BIMAI_DETAIL = 0X5C;
	public final static int ID_MB_GAME = 0X5E;
	/**
	 * Declared among the constants that have no row, yet it has one (AllBrandActivity), so lookups
	 * by 0x63 succeed.
	 */
	public final static int ID_ALL_BRAND = 0X63;


	/**帮助和关于*/
	public final static int ID_ABOUT = 0X05;

	/**反馈*/
	public final static int ID_FEEDBACK = 0X08;
	/**
	 * A second ID for FeedbackActivity. The rows for ID_FEEDBACK (0x08) and ID_FEED_BACK (0x5F)
	 * name the same class but differ in their string and in their final numeric argument (4 versus
	 * 2), so the two IDs are not interchangeable in lookups.
	 */
	public final static int ID_FEED_BACK = 0X5F;
	/**
	 * 扫一扫
	 *
	 */
	public final static int ID_CAPETURE = 0X0C;// 二维码、条形码
	public final static int ID_AUCTION_WEBVIEW = 0X0F;

	/**主页*/
	public final static int ID_HOME = 0X1D;
	public final static int ID_MY_FAVORITE = 0X1F;
	public final static int ID_MY_INFO = 0X20;
	public final static int ID_TEXT_READER = 0X24;// 文字阅读
	public final static int ID_GUIDE = 0X25;
	public final static int ID_WODE_SETTING = 0X26;
	public final static int ID_DISPLAY_IMAGES = 0X2A;
	public final static int ID_SEARCH_CATE_LIST = 0X2C;
	public final static int ID_SEARCH_RESULT = 0X2E;
	public final static int ID_SEARCH_TIPS = 0X2F;
	public final static int ID_SEARCH_FILTER = 0X30;

	public final static int ID_JFB_TASK_CENTER = 0x31;
	public final static int ID_WANKE = 0x34;
	/**
	 * Value 0x60 is declared among the 0x3x IDs, so a search for the next free value has to look
	 * past numeric neighbours.
	 */
	public final static int ID_WANKE_PUBLISH = 0X60;
	public final static int ID_MSG_DETAIL_LIST = 0X35;
	public final static int ID_WANKE_DETAIL = 0X3F;
	public final static int ID_SEARCH_SHOP_LIST = 0x37;
	public final static int ID_SEARCH_SHOP_DETAIL = 0X38;
	public final static int ID_MSG_CENTER = 0X39;
	public final static int ID_MSG_ORDER = 0X3A;
	public final static int ID_MSG_SETTING = 0X3B;
	public final static int ID_WANKE_SEARCH = 0X3E;
	public final static int ID_SCAN_HISTORY = 0X41;
	public final static int ID_SCAN_MAIL_TRACE = 0X42;
	public final static int ID_SHOP = 0x43;
	public final static int ID_REGISTER = 0x4b;
	public final static int ID_WANKE_COMMENT_EDIT = 0X4E;// 晒单评论编辑
	/**
	 * 0x0E has no row even though FeedStreamActivity does, because that activity is registered
	 * under ID_HOME (0x1D). So getPanelName(ID_FEED_STREAM) returns the first row's panelName,
	 * while getPanelName(ID_HOME) finds the FeedStreamActivity row.
	 */
	public final static int ID_FEED_STREAM = 0X0E;

	//增加呼起app的panel id
	public final static int ID_CALL_UP = 0X4f;// call_up
	public final static int ID_ADMIN_SETTING = 0X50;// 开发者设置
	public final static int ID_HAITAO_INDEX = 0X51;// 海淘首页
	public final static int ID_HAITAO_DETAIL = 0X53;// 海淘详情页
	public final static int ID_HAOHUO_DETAIL = 0X61;//好货详情页
	public final static int ID_IDCARD_EDIT = 0X6A;// 上传身份证
	public final static int ID_TM_HOME = 0X64;//天猫首页
	public final static int ID_TM_LIST = 0X65;//天猫列表页
	public final static int ID_CAR_OTHER_TYPE = 0X62;//车品类页面
	public final static int ID_COMMUNITY_SQUARE = 0X56;//广场
	public final static int ID_TAGS_EDIT = 0X54;//编辑标签
	public final static int ID_HT_SEARCH_CAT = 0X5D;//海淘类目

	//O2O支持的panelid
	public final static int ID_O2O_WEBVIEW = 0x67;//o2o的webview
	public final static int ID_SERIES = 0x66;//三级类目
	/**海淘页面 */
	public final static int ID_HAITAO_HOME = 0X6E;// 海淘首页
	public final static int ID_HAITAO_CHECKOUT = 0X6F;// 海淘确认购买页面
	public final static int ID_HAITAO_PAY = 0X70;// 海淘支付页面
	public final static int ID_HAITAO_ADDRESS_LIST = 0X71; //用户地址列表页
	public final static int ID_HAITAO_ADDRESS_EDIT = 0X72; //用户地址编辑页

	/**我的订单 订单列表页面*/
	public final static int ID_MY_ORDER = 0X68;
	/**
	 * No constant uses 0x6B to 0x6D, and the highest value in use is 0x72
	 * (ID_HAITAO_ADDRESS_EDIT).
	 */
	public final static int ID_MY_TRANSPORT = 0X69;

	/**
	 * The table every lookup scans, in declaration order rather than ID order. It has 63 rows,
	 * fewer than there are constants, and row IDs must stay unique because each lookup stops at
	 * the first match. The row at index zero (ID_WELCOME) doubles as getPanelName's fallback, so
	 * moving it changes what unknown IDs resolve to. Every row passes false and 0 in the fourth
	 * and fifth places. The last argument is 2 in most rows, 1 for ID_JFB_CLAIN and
	 * ID_JFB_TASK_CENTER, and 4 for ID_FEEDBACK, ID_AUCTION_WEBVIEW, ID_MSG_CENTER,
	 * ID_WANKE_REPLY_COMMENT and ID_WANKE_COMMENT_EDIT.
	 */
	final static public PanelInfo[] panelform = {
			new PanelInfo(ID_WELCOME, Welcome.class.getName(), "",false,0,2),
			new PanelInfo(ID_JFB_CLAIN, JFBActivity.class.getName(), "jfbclain",false,0,1),
			new PanelInfo(ID_ABOUT, AboutActivity.class.getName(), "",false,0,2),
			new PanelInfo(ID_FEEDBACK, FeedbackActivity.class.getName(), "",false,0,4),
			new PanelInfo(ID_CAPETURE, HuoyanActivity.class.getName(), "scan",false,0,2),
			new PanelInfo(ID_AUCTION_WEBVIEW, ShowAuctionBrowserActivity.class.getName(), "webview",false,0,4),
			new PanelInfo(ID_AUCTION_DETAIL,NewAuctionActivity.class.getName(),"xiangqingye",false,0,2),
			new PanelInfo(ID_JIUKUAIJIU,JiukuaijiuActivity.class.getName(),"99list",false,0,2),
			new PanelInfo(ID_HOME, FeedStreamActivity.class.getName(),"home",false, 0,2),
			new PanelInfo(ID_MY_FAVORITE, MyFavoriteActivity.class.getName(), "shoucang" ,false,0,2),
			new PanelInfo(ID_MY_INFO, MyInfoActivity.class.getName(), "",false,0,2),
			new PanelInfo(ID_TEXT_READER, TextReaderActivity.class.getName(), "",false,0,2),
			new PanelInfo(ID_GUIDE, GuideActivity.class.getName(), "",false,0,2),
			new PanelInfo(ID_WODE_SETTING, MySettingActivity.class.getName(), "",false,0,2),
			new PanelInfo(ID_MB_GAME, MBGenieActivity.class.getName(), "MBGenie",false,0,2),
			new PanelInfo(ID_DISPLAY_IMAGES, DisplayImagesActivity.class.getName(), "",false,0,2),
			new PanelInfo(ID_SEARCH_CATE_LIST, SearchSubCatListActivity.class.getName(), "",false,0,2),
			new PanelInfo(ID_SEARCH_RESULT, SearchResultActivity.class.getName(), "SearchResultActivity",false,0,2),
			new PanelInfo(ID_SEARCH_TIPS, SearchTipsActivity.class.getName(), "",false,0,2),
			new PanelInfo(ID_SEARCH_FILTER, SearchFilterActivity.class.getName(), "",false,0,2),
			new PanelInfo(ID_JFB_TASK_CENTER,TaskCenterActivity.class.getName(),"task_center",false,0,1),
			new PanelInfo(ID_FEED_DETAIL_ACTIVITY,FeedDetailActivity.class.getName(),"feed_detail",false,0,2),
			new PanelInfo(ID_WANKE, WankeSiteActivity.class.getName(), "wanke",false,0,2),
			new PanelInfo(ID_WANKE_PUBLISH,WankeShaidanPublishActivity.class.getName(),"wanke_publish",false,0,2),
			new PanelInfo(ID_MSG_DETAIL_LIST,MsgListActivity.class.getName(),"msg_detail",false,0,2),
			new PanelInfo(ID_WANKE_SHAIDAN, WankeShaidanFeedDetailActivity.class.getName(), "shaidan_detail",false,0,2),
			new PanelInfo(ID_SEARCH_SHOP_LIST, SearchShopListActivity.class.getName(), "",false,0,2),
			new PanelInfo(ID_SEARCH_SHOP_DETAIL, SearchShopDetailActivity.class.getName(), "",false,0,2),
			new PanelInfo(ID_MSG_CENTER, MsgCenterActivity.class.getName(),"msg_center",false,0,4),
			new PanelInfo(ID_MSG_ORDER, MsgOrderActivity.class.getName(),"msg_order",false,0,2),
			new PanelInfo(ID_MSG_SETTING, MsgSettingActivity.class.getName(),"msg_setting",false,0,2),
			new PanelInfo(ID_WANKE_SEARCH, WankeResultActivity.class.getName(),"wanke_search",false,0,2),
			new PanelInfo(ID_WANKE_DETAIL, WankeDetailActivity.class.getName(),"wanke_detail",false,0,2),
			new PanelInfo(ID_SCAN_HISTORY, ScanHistoryActivity.class.getName(), "",false,0,2),
			new PanelInfo(ID_SCAN_MAIL_TRACE, ScanMailTraceActivity.class.getName(), "",false,0,2),
			new PanelInfo(ID_SHOP, ShopActivity.class.getName(), "",false,0,2),
			new PanelInfo(ID_REGISTER, RegisterActivity.class.getName(), "",false,0,2),
			new PanelInfo(ID_WANKE_REPLY_COMMENT,WankeReplyCommentActivity.class.getName(),"reply_comment",false,0,4),
			new PanelInfo(ID_WANKE_COMMENT_EDIT,WankeCommentEditActivity.class.getName(),"reply_comment_edit",false,0,4),
			new PanelInfo(ID_WANKE_COMMENT,WankeCommentActivity.class.getName(),"wanke_comment",false,0,2),
			new PanelInfo(ID_CALL_UP,CallUpActivity.class.getName(),"call_up",false,0,2),
			new PanelInfo(ID_ADMIN_SETTING,AdminSettingActivity.class.getName(),"admin_setting",false,0,2),
			new PanelInfo(ID_HAITAO_INDEX, HaitaoActivity.class.getName(),"haitao_index",false,0,2),
			new PanelInfo(ID_HAITAO_DETAIL, HaitaoDetailActivity.class.getName(),"agencyDetail",false,0,2),
			new PanelInfo(ID_HAOHUO_DETAIL, HaohuoDetailActivity.class.getName(),"haohuoDetail",false,0,2),
			new PanelInfo(ID_IDCARD_EDIT, IDCardUploadActivity.class.getName(),"idCardEdit",false,0,2),
			new PanelInfo(ID_CAR_OTHER_TYPE, OtherTypeActivity.class.getName(),"othertype",false,0,2),
			new PanelInfo(ID_COMMUNITY_SQUARE, SquareActivity.class.getName(),"community_square",false,0,2),
			new PanelInfo(ID_TAGS_EDIT, TagEditActivity.class.getName(),"tags_edit",false,0,2),
			new PanelInfo(ID_HT_SEARCH_CAT, SearchCatIndexActivity.class.getName(), "",false,0,2),
			new PanelInfo(ID_FEED_BACK,FeedbackActivity.class.getName(),"feedBack",false,0,2),
			new PanelInfo(ID_ALL_BRAND,AllBrandActivity.class.getName(),"allBrand",false,0,2),
			new PanelInfo(ID_O2O_WEBVIEW, O2OWebViewActivity.class.getName(),"o2oWebview",false,0,2),
			new PanelInfo(ID_SERIES, CarSeriesActivity.class.getName(),"carSeries",false,0,2),
			new PanelInfo(ID_TM_HOME, TMHomeActivity.class.getName(),"tmHome",false,0,2),
			new PanelInfo(ID_TM_LIST, TMListActivity.class.getName(),"tmList",false,0,2),
			new PanelInfo(ID_HAITAO_HOME,HaitaoHomeActivity.class.getName(), "agencyIndex",false,0,2),
			new PanelInfo(ID_HAITAO_CHECKOUT, HaitaoCheckOutActivity.class.getName(), "haitaoCheckOut",false,0,2),
			new PanelInfo(ID_HAITAO_PAY, HaitaoPayActivity.class.getName(), "haitaoPay",false,0,2),
			new PanelInfo(ID_HAITAO_ADDRESS_LIST, HaitaoAddressListActivity.class.getName(), "haitaoAddressList",false,0,2),
			new PanelInfo(ID_HAITAO_ADDRESS_EDIT, HaitaoAddressEditActivity.class.getName(), "haitaoAddressEdit",false,0,2),
			new PanelInfo(ID_MY_ORDER,MyOrderActivity.class.getName(), "myOrder",false,0,2),
			new PanelInfo(ID_MY_TRANSPORT,TransportActivity.class.getName(), "transport",false,0,2),
	};
	/**
	 * Walks panelform in order and returns the panelName of the first row whose panelID equals
	 * panelid. When none does, it returns the panelName of panelform[0] rather than null or an
	 * error, so an unregistered ID such as ID_CART (0x48) yields the same name as ID_WELCOME, and
	 * callers cannot tell the two apart from the result.
	 */
	public static String getPanelName(int panelid) {
		for (PanelInfo p1 : panelform) {
			if (panelid == p1.panelID) {
				return p1.panelName;
			}
		}
		// Relies on panelform holding at least one row; an empty table would throw
		// ArrayIndexOutOfBoundsException here.
		return panelform[0].panelName;
	}

	/**
	 * Returns the panelID of the first row whose shortName equals id, or -1 when none does. The
	 * comparison uses String.equals, so a name differing only in letter case does not match.
	 * Because id is the receiver of equals, a null argument throws NullPointerException before any
	 * row is compared, while a row whose shortName is null simply does not match.
	 */
	public static int getPanelIdByShortName(String id){
		for(PanelInfo p1 : panelform){
			if(id.equals(p1.shortName)){
				return p1.panelID;
			}
		}
		// Every ID constant in the class is positive, so -1 cannot collide with a real panel ID
		// and callers can test for it.
		return -1;
	}

	/**
	 * Uses the same first-match scan as getPanelName but returns panelLevel, and an unknown ID
	 * gets 200 rather than a fallback row. For example, getPanelLevel(ID_LOGIN), which is 0x33
	 * with no row, returns 200.
	 */
	public static int getPanelLevel(int panelid) {
		for (PanelInfo p1 : panelform) {
			if (panelid == p1.panelID) {
				return p1.panelLevel;
			}
		}
		// 200 is larger than every final constructor argument in panelform, which range from 1 to
		// 4.
		return 200;
	}

}
