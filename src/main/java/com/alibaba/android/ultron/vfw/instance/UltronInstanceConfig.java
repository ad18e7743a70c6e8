/*
 * Holds per-instance settings through setters that are read back by getters. Some setters return
 * this so calls can be chained, while others return void. Nearly every field is an independent
 * flag or value. The trace id is the one linked value: it is forwarded to the owned stage tracker
 * once at construction and again on every change, so the tracker is never given null. The item
 * create strategy is annotated to accept only the two declared constants.
 */
package com.alibaba.android.ultron.vfw.instance;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.ultron.vfw.util.UltronStageTracker;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 内核配置
 */
public class UltronInstanceConfig {


    /**
     * Lets lint check that create-strategy ints are one of the two listed values. Class retention
     * keeps the annotation out of runtime reflection.
     */
    @IntDef({ItemCreateStrategy.ON_FIRST_SCROLL, ItemCreateStrategy.ON_EXPOSURE})
    @Retention(RetentionPolicy.CLASS)
    public @interface ItemCreateStrategy {
        int ON_FIRST_SCROLL = 1;//首次滑动
        int ON_EXPOSURE = 0;//第一次曝光
    }

    /**
     * These values belong to the deprecated containerRefreshType field, which starts at 0, and 0
     * is neither of these constants.
     */
    public static final int TYPE_REFRESH_NEXT_CREATE = 1;//客户端处理
    public static final int TYPE_REFRESH_AFTER_DOWNLOAD = 2;//下载后重新计算

    /**
     * No default is assigned, so getExposureStrategy returns null rather than EXPOSURE_DEAFULT
     * until exposureStrategy is called.
     */
    public enum ExposureStrategy {
        EXPOSURE_DEAFULT,
        EXPOSURE_ONCE//曝光一次
    }


    private String mModuleName;

    private boolean mGzip = false;

    private boolean mUseMultiJsEngine;

    private ExposureStrategy exposureStrategy;

    private boolean mUseRenderErrorAlert = true;

    private int containerRefreshType;

    /**
     * Starts at 1001 rather than 0, and setComponentDebugMark accepts any int.
     */
    private int componentDebugMark = 1001;

    private boolean notContainerReuse = false;//不复用Container

    private int headerViewCount = 0;

    /**
     * Defaults to 0, which equals ON_EXPOSURE.
     */
    private
    @ItemCreateStrategy
    int mCreateStrategy = 0;


    /**
     * Returns the same config object so that calls such as moduleName(...).gzip(...) can be
     * chained.
     */
    public UltronInstanceConfig moduleName(String moduleName) {
        this.mModuleName = moduleName;
        return this;
    }

    public String getModuleName() {
        return mModuleName;
    }

    public UltronInstanceConfig gzip(boolean gzip) {
        this.mGzip = gzip;
        return this;
    }


    public boolean getGzip() {
        return mGzip;
    }

    public boolean isUseMultiJsEngine() {
        return mUseMultiJsEngine;
    }

    public void setUseMultiJsEngine(boolean useMultiJsEngine) {
        this.mUseMultiJsEngine = useMultiJsEngine;
    }


    public UltronInstanceConfig useRenderErrorAlert(boolean alert) {
        this.mUseRenderErrorAlert = alert;
        return this;
    }

    public boolean isUseRenderErrorAlert() {
        return mUseRenderErrorAlert;
    }


    @Deprecated
    public int getContainerRefreshType() {
        return containerRefreshType;
    }

    @Deprecated
    public UltronInstanceConfig setContainerRefreshType(int containerRefreshType) {
        this.containerRefreshType = containerRefreshType;
        return this;
    }

    public int getComponentDebugMark() {
        return componentDebugMark;
    }

    public void setComponentDebugMark(int componentDebugMark) {
        this.componentDebugMark = componentDebugMark;
    }

    public boolean isNotContainerReuse() {
        return notContainerReuse;
    }

    public UltronInstanceConfig notContainerReuse(boolean notContainerReuse) {
        this.notContainerReuse = notContainerReuse;
        return this;
    }

    public int getHeaderViewCount() {
        return headerViewCount;
    }

    public
    @ItemCreateStrategy
    int getCreateStrategy() {
        return mCreateStrategy;
    }

    public void setCreateStrategy(
            @ItemCreateStrategy
                    int createStrategy) {
        this.mCreateStrategy = createStrategy;
    }

    /**
     * Returns void, unlike the fluent setters, so it cannot appear inside a chain.
     */
    public void exposureStrategy(ExposureStrategy exposureStrategy) {
        this.exposureStrategy = exposureStrategy;
    }

    public ExposureStrategy getExposureStrategy() {
        return exposureStrategy;
    }

    public UltronInstanceConfig headerViewCount(int headerViewCount) {
        this.headerViewCount = headerViewCount;
        return this;
    }

    /**
     * Stays null until setTraceId is called, and getTraceId maps null to an empty string.
     */
    private
    @Nullable
    String mTraceId;

    /**
     * Forwards the normalized id rather than the raw argument, so setTraceId(null) gives the
     * tracker an empty string.
     */
    public void setTraceId(@Nullable String mTraceId) {
        this.mTraceId = mTraceId;
        mStageTracer.setTraceId(getTraceId());
    }

    public
    @NonNull
    String getTraceId() {
        return mTraceId == null ? "" : mTraceId;
    }

    /**
     * Created once per config and never replaced, so every caller of getStageTracer shares this
     * one tracker.
     */
    private final
    @NonNull
    UltronStageTracker mStageTracer = new UltronStageTracker();

    {
        // Runs after the field initializers above it, so mStageTracer already exists. mTraceId is
        // still null at this point, so the tracker starts with an empty id.
        mStageTracer.setTraceId(getTraceId());
    }

    public
    @NonNull
    UltronStageTracker getStageTracer() {
        return mStageTracer;
    }

    /**
     * The image business code and name are stored exactly as given. The code defaults to 0 and the
     * name to null.
     */
    private int imgBizCode;

    private String imgBizName;

    public void setImgBizCode(int imgBizCode) {
        this.imgBizCode = imgBizCode;
    }

    public int getImgBizCode() {
        return imgBizCode;
    }

    public String getImgBizName() {
        return imgBizName;
    }

    public void setImgBizName(String imgBizName) {
        this.imgBizName = imgBizName;
    }

    /**
     * This flag and each one below default to false and are plain get/set pairs with no
     * validation.
     */
    private boolean usePipelineCache;

    public void setUsePipelineCache(boolean usePipelineCache) {
        this.usePipelineCache = usePipelineCache;
    }

    public boolean isUsePipelineCache() {
        return usePipelineCache;
    }

    private boolean useSimpleAdjust;

    public void setUseSimpleAdjust(boolean useSimpleAdjust) {
        this.useSimpleAdjust = useSimpleAdjust;
    }

    public boolean isUseSimpleAdjust() {
        return useSimpleAdjust;
    }

    private boolean preRenderStaticTemplate;

    public void setPreRenderStaticTemplate(boolean preRenderStaticTemplate) {
        this.preRenderStaticTemplate = preRenderStaticTemplate;
    }

    public boolean isPreRenderStaticTemplate() {
        return preRenderStaticTemplate;
    }

    private boolean preRenderDXTemplate;

    public void setPreRenderDXTemplate(boolean preRenderDXTemplate) {
        this.preRenderDXTemplate = preRenderDXTemplate;
    }

    public boolean isPreRenderDXTemplate() {
        return preRenderDXTemplate;
    }

    private boolean asyncComponent;

    public boolean isAsyncComponent() {
        return asyncComponent;
    }

    public void setAsyncComponent(boolean asyncComponent) {
        this.asyncComponent = asyncComponent;
    }
}
