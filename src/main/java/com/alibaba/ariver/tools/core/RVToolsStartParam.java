/*
 * Immutable set of start parameters for a tools session, filled by its Builder and read back
 * through getters. The app id is copied from the start bundle, and the display name comes from the
 * app model's info when both exist.
 */
package com.alibaba.ariver.tools.core;

import androidx.annotation.Keep;

import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.tools.core.permission.Role;

@Keep
public class RVToolsStartParam {
    private Role mRole;
    private StartClientBundle mTinyAppStartClientBundle;
    private RVToolsStartMode mStartMode;
    private String mCurrentAppId;
    private AppModel mAppModel;
    private String mAppName = "";

    public AppModel getAppModel() {
        return mAppModel;
    }

    public String getAppName() {
        return mAppName;
    }

    @Keep
    public static class Builder {
        /**
         * A role that is never set defaults to THIRD_PART_USER.
         */
        public Role mRole = Role.THIRD_PART_USER;
        public StartClientBundle mTinyAppStartClientBundle;
        public RVToolsStartMode mStartMode;
        public String mCurrentAppId;
        public AppModel mAppModel;

        public Builder role(Role role) {
            this.mRole = role;
            return this;
        }

        public Builder startClientBundle(StartClientBundle startClientBundle) {
            this.mTinyAppStartClientBundle = startClientBundle;
            // The app id is taken only from the bundle here, so the bundle must be non-null, and
            // without this call the app id stays null.
            this.mCurrentAppId = startClientBundle.appId;
            return this;
        }

        public Builder startMode(RVToolsStartMode startMode) {
            this.mStartMode = startMode;
            return this;
        }

        public Builder appModel(AppModel appModel) {
            this.mAppModel = appModel;
            return this;
        }

        public RVToolsStartParam build() {
            return new RVToolsStartParam(this);
        }
    }

    /**
     * Copies the builder's fields once, so later changes to the builder do not affect this object.
     */
    public RVToolsStartParam(Builder builder) {
        this.mRole = builder.mRole;
        this.mTinyAppStartClientBundle = builder.mTinyAppStartClientBundle;
        this.mStartMode = builder.mStartMode;
        this.mCurrentAppId = builder.mCurrentAppId;
        this.mAppModel = builder.mAppModel;
        // The name stays the empty string when the model or its info is null; otherwise it takes
        // whatever getName returns.
        if (this.mAppModel != null) {
            AppInfoModel model = this.mAppModel.getAppInfoModel();
            if (model != null) {
                this.mAppName = model.getName();
            }
        }
    }

    public Role getRole() {
        return mRole;
    }

    public StartClientBundle getTinyAppStartClientBundle() {
        return mTinyAppStartClientBundle;
    }

    public RVToolsStartMode getStartMode() {
        return mStartMode;
    }

    public String getCurrentAppId() {
        return mCurrentAppId;
    }
}
