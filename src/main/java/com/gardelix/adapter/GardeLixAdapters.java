/*
 * Keeps one process-wide registry of the pluggable implementations and switches that the host app
 * supplies to this module, held entirely in static fields. The host installs each implementation
 * through its setter, or for the public fields by plain assignment, and the rest of the module
 * reads it back through the matching getter. Most getters return whatever was last stored, so they
 * yield null until something is installed. The exceptions are getUserActionTrack, which creates a
 * default on first use; getLoginAdapter, which stores nothing here and asks the TLiveAdapter
 * singleton; and redirRoom, which falls back to false.
 */
package com.gardelix.adapter;

import android.content.Context;

import com.gardelix.adapter.behavix.DefaultUserActionTrack;
import com.gardelix.adapter.behavix.IUserActionTrack;
import com.gardelix.adapter.business.IFollowBusiness;
import com.gardelix.adapter.device.IDeviceInfo;
import com.gardelix.adapter.freedata.IFreeDataFlow;
import com.gardelix.adapter.global.IApplication;
import com.gardelix.adapter.global.IGlobals;
import com.gardelix.adapter.global.IResourceGetter;
import com.gardelix.adapter.nav.IActionUtils;
import com.gardelix.adapter.old.IOldAdapter;
import com.gardelix.adapter.rec.ILiveRecBusiness;
import com.gardelix.adapter.recommend.IGardeLixRecVideoPopupAdapter;
import com.gardelix.adapter.uikit.IImageLoadFeatureMaker;
import com.gardelix.adapter.uikit.IUrlImageViewMaker;
import com.gardelix.adapter.uikit.recyclerview.IRecyclerViewMaker;
import com.gardelix.adapter.utils.IAliAvatorUri;
import com.gardelix.adapter.utils.IErrorRedirectUrl;
import com.gardelix.adapter.utils.IFlowCenter;
import com.gardelix.adapter.utils.IRegisterServiceHub;
import com.gardelix.adapter.utils.ITimestampSynchronizer;
import com.gardelix.adapter.utils.IUTDevice;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.adapter.login.ILoginAdapter;
import com.taobao.taolive.sdk.model.common.VideoInfo;

public class GardeLixAdapters {
    /**
     * This field and the other private adapters (sLiveRecBusiness, sIDeviceInfo) can only be
     * changed through their setters. mGardeLixRoomRedir has no getter and is used only by
     * redirRoom.
     */
    private static IGardeLixRoomRedir mGardeLixRoomRedir;
    /**
     * Most adapter fields are public, and their setters only assign them, so writing the field
     * directly has the same effect as calling the setter.
     */
    public static IUrlImageViewMaker sUrlImageViewMaker;
    public static IResourceGetter sResourceGetter;
    public static IApplication sApplicationAdapter;
    public static IImageLoadFeatureMaker sImageLoadFeatureMaker;
    private static ILiveRecBusiness sLiveRecBusiness;
    public static IGardeLixRecVideoPopupAdapter sIGardeLixRecVideoPopupAdapter;
    /**
     * Read back by getRegistServiceHub; it stays null until setRegistServiceHub or a direct
     * assignment stores a hub.
     */
    public static IRegisterServiceHub iRegistServiceHub;
    public static IAliAvatorUri sAliAvatorUri;
    public static IRecyclerViewMaker iRecyclerViewMaker;

    public static IOldAdapter sOldAdapter;
    private static IDeviceInfo sIDeviceInfo;
    public static IUTDevice sUTDeviceAdapter;
    public static IGlobals sGlobalAdapter;
    public static IActionUtils iActionUtils;
    public static IFollowBusiness iFollowBusiness;
    /**
     * These three switches start out true, so scrolling, auction slices and gifts stay on unless
     * the host turns them off through the setters below.
     */
    public static boolean iEnableScroll = true;
    public static boolean iEnableAuctionSlice = true;
    public static boolean iShowGift = true;
    public static IFlowCenter sFlowCenter;
    public static IErrorRedirectUrl sErrRedirUrl;
    /**
     * Unlike the switches above, this one starts out false until setNeedUT4Page(true) is called.
     */
    public static boolean sNeedUT4Page;
    public static IFreeDataFlow sFreeDataFlow;

    /**
     * Because this field and sIDeviceInfo are private, this getter and getDeviceInfo are the only
     * ways to read them, and both return null until their setters have run.
     */
    public static ILiveRecBusiness getLiveRecBusiness() {
        return sLiveRecBusiness;
    }

    public static void setLiveRecBusiness(ILiveRecBusiness sLiveRecBusiness) {
        GardeLixAdapters.sLiveRecBusiness = sLiveRecBusiness;
    }

    public static void setDeviceInfo(IDeviceInfo sIDeviceInfo) {
        GardeLixAdapters.sIDeviceInfo = sIDeviceInfo;
    }

    public static IDeviceInfo getDeviceInfo() {
        return sIDeviceInfo;
    }

    public static void setIGardeLixRecVideoPopupAdapter(IGardeLixRecVideoPopupAdapter iGardeLixRecVideoPopupAdapter) {
        GardeLixAdapters.sIGardeLixRecVideoPopupAdapter = iGardeLixRecVideoPopupAdapter;
    }

    public static IGardeLixRecVideoPopupAdapter getIGardeLixRecVideoPopupAdapter() {
        return sIGardeLixRecVideoPopupAdapter;
    }

    public static IOldAdapter getOldAdapter() {
        return sOldAdapter;
    }

    public static void setOldAdapter(IOldAdapter oldAdapter) {
        sOldAdapter = oldAdapter;
    }

    public static IUTDevice getUTDeviceAdapter() {
        return sUTDeviceAdapter;
    }

    public static void setUTDeviceAdapter(IUTDevice iUTDevice) {
        sUTDeviceAdapter = iUTDevice;
    }

    public static void setGlobalAdapter(IGlobals globals) {
        sGlobalAdapter = globals;
    }

    public static IGlobals getGlobalAdapter() {
        return sGlobalAdapter;
    }

    public static void setResourceGetter(IResourceGetter sResourceGetter) {
        GardeLixAdapters.sResourceGetter = sResourceGetter;
    }

    public static IResourceGetter getResourceGetter() {
        return sResourceGetter;
    }

    public static void setApplicationAdapter(IApplication applicationAdapter) {
        GardeLixAdapters.sApplicationAdapter = applicationAdapter;
    }

    public static IApplication getApplicationAdapter() {
        return sApplicationAdapter;
    }

    /**
     * Nothing is cached here: every call asks the TLiveAdapter singleton afresh, so a login
     * adapter installed there later is seen by the very next call.
     */
    public static ILoginAdapter getLoginAdapter() {
        return TLiveAdapter.getInstance().getLoginAdapter();
    }

    /**
     * This field is declared in the middle of the class, but it behaves like the others: it is
     * null until setTimestampSynchronizer stores a value.
     */
    public static ITimestampSynchronizer sTimestampSynchronizer;

    public static ITimestampSynchronizer getTimestampSynchronizer() {
        return sTimestampSynchronizer;
    }

    public static void setTimestampSynchronizer(ITimestampSynchronizer sTimestampSynchronizer) {
        GardeLixAdapters.sTimestampSynchronizer = sTimestampSynchronizer;
    }

    public static void setImageLoadFeatureMaker(IImageLoadFeatureMaker imageLoadFeatureMaker) {
        GardeLixAdapters.sImageLoadFeatureMaker = imageLoadFeatureMaker;
    }

    public static IImageLoadFeatureMaker getImageLoadFeatureMaker() {
        return sImageLoadFeatureMaker;
    }

    public static IActionUtils getActionUtils() {
        return iActionUtils;
    }

    public static void setActionUtils(IActionUtils actionUtils) {
        GardeLixAdapters.iActionUtils = actionUtils;
    }

    public static IFollowBusiness getFollowBusiness() {
        return iFollowBusiness;
    }

    public static void setFollowBusiness(IFollowBusiness followBusiness) {
        iFollowBusiness = followBusiness;
    }

    public static boolean isEnableScroll() {
        return iEnableScroll;
    }

    public static void setEnableScroll(boolean iEnableScroll) {
        GardeLixAdapters.iEnableScroll = iEnableScroll;
    }

    public static void setEnableAuctionSlice(boolean iEnableAuctionSlice) {
        GardeLixAdapters.iEnableAuctionSlice = iEnableAuctionSlice;
    }

    /**
     * This is the getter for iEnableAuctionSlice, even though its name lacks the is prefix used by
     * isEnableScroll and isShowGift.
     */
    public static boolean enableAuctionSlice() {
        return iEnableAuctionSlice;
    }

    public static boolean isShowGift() {
        return iShowGift;
    }

    public static void setShowGift(boolean iShowGift) {
        GardeLixAdapters.iShowGift = iShowGift;
    }

    public static void setGardeLixRoomRedir(IGardeLixRoomRedir gardeLixRoomRedir) {
        mGardeLixRoomRedir = gardeLixRoomRedir;
    }

    public static boolean redirRoom(Context context, VideoInfo videoInfo) {
        // The field is read once into a local variable, so the null check and the call both use
        // the same object even if setGardeLixRoomRedir runs in between.
        IGardeLixRoomRedir gardeLixRoomRedir = mGardeLixRoomRedir;
        if (gardeLixRoomRedir != null) {
            return gardeLixRoomRedir.redirRoom(context, videoInfo);
        }
        // With no redirector installed, nothing is called and the result is false.
        return false;
    }

    public static IUrlImageViewMaker getUrlImageViewMaker() {
        return sUrlImageViewMaker;
    }

    public static void setUrlImageViewMaker(
            IUrlImageViewMaker iUrlImageViewMaker) {
        sUrlImageViewMaker = iUrlImageViewMaker;
    }

    public static void setAliAvatorUri(IAliAvatorUri mAliAvatorUri) {
        sAliAvatorUri = mAliAvatorUri;
    }

    public static IAliAvatorUri getAliAvatorUri() {
        return sAliAvatorUri;
    }

    public static void setRegistServiceHub(IRegisterServiceHub iRegistServiceHub) {
        GardeLixAdapters.iRegistServiceHub = iRegistServiceHub;
    }

    public static IRegisterServiceHub getRegistServiceHub() {
        return GardeLixAdapters.iRegistServiceHub;
    }

    public static void setRecyclerViewMaker(
            IRecyclerViewMaker iRecyclerViewMaker) {
        GardeLixAdapters.iRecyclerViewMaker = iRecyclerViewMaker;
    }

    public static IRecyclerViewMaker getRecyclerViewMaker() {
        return GardeLixAdapters.iRecyclerViewMaker;
    }

    public static void setFlowCenter(IFlowCenter flowCenter) {
        sFlowCenter = flowCenter;
    }

    public static IFlowCenter getFlowCenter() {
        return sFlowCenter;
    }

    public static void setErrRedirUrl(IErrorRedirectUrl errRedirUrl) {
        sErrRedirUrl = errRedirUrl;
    }

    public static IErrorRedirectUrl getErrRedirUrl() {
        return sErrRedirUrl;
    }

    public static boolean needUT4Page() {
        return sNeedUT4Page;
    }

    public static void setNeedUT4Page(boolean needUT4Page) {
        sNeedUT4Page = needUT4Page;
    }

    public static void setFreeDataFlow(IFreeDataFlow freeDataFlow) {
        sFreeDataFlow = freeDataFlow;
    }

    public static IFreeDataFlow getFreeDataFlow() {
        return sFreeDataFlow;
    }

    /**
     * Reading this public field directly can give null before the first getUserActionTrack call;
     * the getter below never returns null.
     */
    public static IUserActionTrack sUserActionTrack;

    public static IUserActionTrack getUserActionTrack() {
        // The default is created lazily on the first call that finds the field null. For example,
        // calling setUserActionTrack(null) and then getUserActionTrack() stores and returns a
        // fresh DefaultUserActionTrack.
        if (sUserActionTrack == null) {
            sUserActionTrack = new DefaultUserActionTrack();
        }
        return sUserActionTrack;
    }

    /**
     * Replacing the tracker takes effect on the next getUserActionTrack call. Passing null does
     * not disable tracking; it only means the next get falls back to a new DefaultUserActionTrack.
     */
    public static void setUserActionTrack(IUserActionTrack userActionTrack) {
        sUserActionTrack = userActionTrack;
    }
}
