/*
 * Declares every server call the client makes as a single interface, with no state of its own.
 * Each method takes one Req_ object and returns the Res_ type with the same suffix. A caller fills
 * in a request, makes one call and reads the reply from the return value. No method takes a
 * callback or a listener, so the result arrives only as the returned object. The interface itself
 * does not require any call to come before another. Any ordering, such as logging in before other
 * calls, would belong to implementations or callers.
 */
package com.taobao.taoapp.service;

import com.taobao.taoapp.api.Req_ActionRemark;
import com.taobao.taoapp.api.Req_CheckAccess;
import com.taobao.taoapp.api.Req_CheckDetailStatus;
import com.taobao.taoapp.api.Req_CheckUpdate;
import com.taobao.taoapp.api.Req_CloudScan;
import com.taobao.taoapp.api.Req_ConfirmFeiChuanTaskList;
import com.taobao.taoapp.api.Req_DownloadApp;
import com.taobao.taoapp.api.Req_FindGames;
import com.taobao.taoapp.api.Req_GetAllAppCacheAndAdvPaths;
import com.taobao.taoapp.api.Req_GetAppCachePathsByPkgName;
import com.taobao.taoapp.api.Req_GetAppListOfTopic;
import com.taobao.taoapp.api.Req_GetAppProfile;
import com.taobao.taoapp.api.Req_GetAppTags;
import com.taobao.taoapp.api.Req_GetBanners;
import com.taobao.taoapp.api.Req_GetBannersV1;
import com.taobao.taoapp.api.Req_GetConfig;
import com.taobao.taoapp.api.Req_GetFeiChuanTaskList;
import com.taobao.taoapp.api.Req_GetFullRiskRuleFile;
import com.taobao.taoapp.api.Req_GetPushAppInfos;
import com.taobao.taoapp.api.Req_GetRiskWhiteList;
import com.taobao.taoapp.api.Req_GetSecurityFeeds;
import com.taobao.taoapp.api.Req_GetSplash;
import com.taobao.taoapp.api.Req_GetTopicContent;
import com.taobao.taoapp.api.Req_GetTopicList;
import com.taobao.taoapp.api.Req_GetTransactionApps;
import com.taobao.taoapp.api.Req_LocalScanFeedback;
import com.taobao.taoapp.api.Req_LogIt;
import com.taobao.taoapp.api.Req_MakeTopicFans;
import com.taobao.taoapp.api.Req_OnLogin;
import com.taobao.taoapp.api.Req_OnLogout;
import com.taobao.taoapp.api.Req_PushDataUsage;
import com.taobao.taoapp.api.Req_QuerySoftwareRemarkList;
import com.taobao.taoapp.api.Req_ReportDownloadInfo;
import com.taobao.taoapp.api.Req_ReportProblem;
import com.taobao.taoapp.api.Req_ReportRecentTasks;
import com.taobao.taoapp.api.Req_SearchKeywordStat;
import com.taobao.taoapp.api.Req_SearchResultStat;
import com.taobao.taoapp.api.Req_SelfUpdate;
import com.taobao.taoapp.api.Req_UpdateRemark;
import com.taobao.taoapp.api.Res_ActionRemark;
import com.taobao.taoapp.api.Res_CheckAccess;
import com.taobao.taoapp.api.Res_CheckDetailStatus;
import com.taobao.taoapp.api.Res_CheckUpdate;
import com.taobao.taoapp.api.Res_CloudScan;
import com.taobao.taoapp.api.Res_ConfirmFeiChuanTaskList;
import com.taobao.taoapp.api.Res_DownloadApp;
import com.taobao.taoapp.api.Res_FindGames;
import com.taobao.taoapp.api.Res_GetAllAppCacheAndAdvPaths;
import com.taobao.taoapp.api.Res_GetAppCachePathsByPkgName;
import com.taobao.taoapp.api.Res_GetAppListOfTopic;
import com.taobao.taoapp.api.Res_GetAppProfile;
import com.taobao.taoapp.api.Res_GetAppTags;
import com.taobao.taoapp.api.Res_GetBanners;
import com.taobao.taoapp.api.Res_GetBannersV1;
import com.taobao.taoapp.api.Res_GetConfig;
import com.taobao.taoapp.api.Res_GetFeiChuanTaskList;
import com.taobao.taoapp.api.Res_GetFullRiskRuleFile;
import com.taobao.taoapp.api.Res_GetPushAppInfos;
import com.taobao.taoapp.api.Res_GetRiskWhiteList;
import com.taobao.taoapp.api.Res_GetSecurityFeeds;
import com.taobao.taoapp.api.Res_GetSplash;
import com.taobao.taoapp.api.Res_GetTopicContent;
import com.taobao.taoapp.api.Res_GetTopicList;
import com.taobao.taoapp.api.Res_GetTransactionApps;
import com.taobao.taoapp.api.Res_LocalScanFeedback;
import com.taobao.taoapp.api.Res_LogIt;
import com.taobao.taoapp.api.Res_MakeTopicFans;
import com.taobao.taoapp.api.Res_OnLogin;
import com.taobao.taoapp.api.Res_OnLogout;
import com.taobao.taoapp.api.Res_PushDataUsage;
import com.taobao.taoapp.api.Res_QuerySoftwareRemarkList;
import com.taobao.taoapp.api.Res_ReportDownloadInfo;
import com.taobao.taoapp.api.Res_ReportProblem;
import com.taobao.taoapp.api.Res_ReportRecentTasks;
import com.taobao.taoapp.api.Res_SearchKeywordStat;
import com.taobao.taoapp.api.Res_SearchResultStat;
import com.taobao.taoapp.api.Res_SelfUpdate;
import com.taobao.taoapp.api.Res_UpdateRemark;

/**
 * 请求服务器的接口
 */
public interface ApiService {

    /**
     * 检查接入
     */
    public Res_CheckAccess checkAccess(Req_CheckAccess req);

    /**
     * 获取服务器配置项信息
     */
    public Res_GetConfig getConfig(Req_GetConfig req);

    /**
     * 获取市场客户端的开机启动图等信息
     */
    public Res_GetSplash getSplash(Req_GetSplash req);

    /**
     * 获取广告图
     */
    public Res_GetBanners getBanners(Req_GetBanners req);
    
    /**
     * 获取广告图（V1）
     */
    public Res_GetBannersV1 getBannersV1(Req_GetBannersV1 req);
    /**
     * 获取专题的应用列表
     */
    public Res_GetAppListOfTopic getAppListOfTopic(Req_GetAppListOfTopic req);

    /**
     * 获取软件的标签
     */
    public Res_GetAppTags getAppTags(Req_GetAppTags req);

    /**
     * 获取Topic列表
     */
    public Res_GetTopicList getTopicList(Req_GetTopicList req);

    /**
     * 获取Topic内容
     */
    public Res_GetTopicContent getTopicContent(Req_GetTopicContent req);

    /**
     * 获取软件简介
     */
    public Res_GetAppProfile getAppProfile(Req_GetAppProfile req);

    /**
     * 上报软件的下载信息
     */
    public Res_ReportDownloadInfo reportDownloadInfo(Req_ReportDownloadInfo req);

    /**
     * 检查详情页状态
     */
    public Res_CheckDetailStatus checkDetailStatus(Req_CheckDetailStatus req);

    /**
     * 检测软件更新
     */
    public Res_CheckUpdate checkUpdate(Req_CheckUpdate req);

    /**
     * 下载软件
     */
    public Res_DownloadApp downloadApp(Req_DownloadApp req);

    /**
     * 查询用户下载过的软件
     */
    public Res_GetTransactionApps getTransactionApps(Req_GetTransactionApps req);

    /**
     * 获取全部app名称和其对应的缓存路径，包括广告图的下载路径
     */
    public Res_GetAllAppCacheAndAdvPaths getAllAppCacheAndAdvPaths(Req_GetAllAppCacheAndAdvPaths req);

    /**
     * 通过包名获取软件应用的缓存路径
     */
    public Res_GetAppCachePathsByPkgName getAppCachePathsByPkgName(Req_GetAppCachePathsByPkgName req);

    /**
     * 查询软件评论列表
     */
    public Res_QuerySoftwareRemarkList querySoftwareRemarkList(Req_QuerySoftwareRemarkList req);

    /**
     * 执行软件点赞和踩
     */
    public Res_ActionRemark actionRemark(Req_ActionRemark req);

    /**
     * 软件评论
     */
    public Res_UpdateRemark updateRemark(Req_UpdateRemark req);

    /**
     * 客户端自身更新
     */
    public Res_SelfUpdate selfUpdate(Req_SelfUpdate req);

    /**
     * 云扫描
     */
    public Res_CloudScan cloudScan(Req_CloudScan req);

    /**
     * 获取安全动态列表
     */
    public Res_GetSecurityFeeds getSecurityFeeds(Req_GetSecurityFeeds req);

    /**
     * 获取安全白名单
     */
    public Res_GetRiskWhiteList getRiskWhiteList(Req_GetRiskWhiteList req);

    /**
     * 获取风险规则文件
     */
    public Res_GetFullRiskRuleFile getFullRiskRuleFile(Req_GetFullRiskRuleFile req);

    /**
     * 本地扫描反馈
     */
    public Res_LocalScanFeedback localScanFeedback(Req_LocalScanFeedback req);

    /**
     * 喜欢该专题
     */
    public Res_MakeTopicFans makeTopicFans(Req_MakeTopicFans req);

    /**
     * 上报推送的流量使用情况
     */
    public Res_PushDataUsage pushDataUsage(Req_PushDataUsage req);

    /**
     * 获取push的信息
     */
    public Res_GetPushAppInfos getPushAppInfos(Req_GetPushAppInfos req);

    /**
     * 记录日志
     */
    public Res_LogIt logIt(Req_LogIt req);

    /**
     * Takes a Req_ReportProblem and returns the matching Res_ReportProblem, the same one-request,
     * one-response shape as the other calls. What a report carries and what the reply holds are
     * defined by those two types, not here.
     */
    public Res_ReportProblem reportProblem(Req_ReportProblem req);

    /**
     * 市场客户端登录
     */
    public Res_OnLogin onLogin(Req_OnLogin req);

    /**
     * 市场客户端登出
     */
    public Res_OnLogout onLogout(Req_OnLogout req);

    /**
     * 上报搜索关键词的数据给服务器
     */
    public Res_SearchKeywordStat reportSearchKeywordStat(Req_SearchKeywordStat req);

    /**
     * 上报搜索结果的数据给服务器
     */
    public Res_SearchResultStat reportSearchResultStat(Req_SearchResultStat req);

    /**
     * 上报最近的下载任务
     */
    public Res_ReportRecentTasks reportRecentTasks(Req_ReportRecentTasks req);

    /**
     * 获取FeiChuan任务列表
     */
    public Res_GetFeiChuanTaskList getFeiChuanTaskList(Req_GetFeiChuanTaskList req);

    /**
     * 确认FeiChuan任务列表
     */
    public Res_ConfirmFeiChuanTaskList confirmFeiChuanTaskList(Req_ConfirmFeiChuanTaskList req);

    /**
     * Sends a Req_FindGames and returns a Res_FindGames directly, following the same pairing of
     * request and response types as every other method in this interface.
     */
    public Res_FindGames findGames(Req_FindGames req);
}
