package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.api.sdk.MapSDKManager;
import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKFactory;
import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

/**
 * Options for controlling the custom map style.
 */
public class RVCustomMapStyleOptions extends RVMapSDKNode<ICustomMapStyleOptions> {
    private static final String TAG = "RVCustomMapStyleOptions";

    public RVCustomMapStyleOptions(MapSDKContext mapSDKContext) {
        super(mapSDKContext);
        if (mapSDKContext == null) {
            RVLogger.w(TAG, "sdk context is null for default");
            return;
        }
        IMapSDKFactory factory = MapSDKManager.INSTANCE.getFactoryByContext(mapSDKContext);
        // Factory errors are logged and leave the node null. The object still works as a builder
        // whose setters change nothing.
        try {
            mSDKNode = factory != null ? factory.newCustomMapStyleOptions() : null;
        } catch (Throwable throwable) {
            RVLogger.e(TAG, throwable);
        }
    }

    /**
     * Returns whether it enables the custom map style.
     *
     * @return whether it enables the custom map style.
     */
    public boolean isEnable(){
        // This reports false when there is no SDK node, the same as an explicitly disabled style.
        boolean isEnable = false;
        if (mSDKNode != null) {
            isEnable = mSDKNode.isEnable();
        }

        return isEnable;
    }

    /**
     * Sets whether it enables the custom map style.
     *
     * @param enable enable
     * @return this
     */
    public RVCustomMapStyleOptions setEnable(boolean enable) {
        // Each setter forwards to the SDK node and returns this for chaining. With no node nothing
        // is stored.
        if (mSDKNode != null) {
            mSDKNode.setEnable(enable);
        }

        return this;
    }

    /**
     * Sets styleId of your style.
     *
     * @param styleId styleId
     * @return this
     */
    public RVCustomMapStyleOptions setStyleId(String styleId) {
        // The string is forwarded unchecked, so null or empty values reach the SDK node as given.
        // The path setters below do the same.
        if (mSDKNode != null) {
            mSDKNode.setStyleId(styleId);
        }

        return this;
    }

    /**
     * Sets styleData path.
     *
     * @param styleDataPath styleDataPath
     * @return this
     */
    public RVCustomMapStyleOptions setStyleDataPath(String styleDataPath) {
        if (mSDKNode != null) {
            mSDKNode.setStyleDataPath(styleDataPath);
        }

        return this;
    }

    /**
     * Sets styleTexture path.
     *
     * @param styleTexturePath styleTexturePath
     * @return this
     */
    public RVCustomMapStyleOptions setStyleTexturePath(String styleTexturePath) {
        if (mSDKNode != null) {
            mSDKNode.setStyleTexturePath(styleTexturePath);
        }

        return this;
    }

    /**
     * Sets styleExtra path.
     *
     * @param styleExtraPath styleExtraPath
     * @return this
     */
    public RVCustomMapStyleOptions setStyleExtraPath(String styleExtraPath) {
        if (mSDKNode != null) {
            mSDKNode.setStyleExtraPath(styleExtraPath);
        }

        return this;
    }

    /**
     * Sets styleDataOversea path.
     *
     * @param styleDataOverseaPath styleDataOverseaPath
     * @return this
     */
    public RVCustomMapStyleOptions setStyleDataOverseaPath(String styleDataOverseaPath) {
        if (mSDKNode != null) {
            mSDKNode.setStyleDataOverseaPath(styleDataOverseaPath);
        }

        return this;
    }
}
