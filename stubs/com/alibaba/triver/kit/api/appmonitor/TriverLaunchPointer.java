/* Stand-in for the mini-app kit's TriverLaunchPointer (outside SDK): one launch/API monitoring record, made with
 * a builder; the monitor proxy reads its public fields. */
package com.alibaba.triver.kit.api.appmonitor;

import android.os.Bundle;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.resource.api.models.AppModel;

import java.util.HashMap;
import java.util.Map;

public class TriverLaunchPointer {
    public String appId;
    public String version;
    public String developerVersion;
    public String templateId;
    public String page;
    public String stage;
    public Double status;
    public String errorCode;
    public String errorMsg;
    public Boolean isFirstPage;
    public Map<String, Object> extra;

    public static Builder build() {
        return new Builder();
    }

    public static class Builder {
        private final TriverLaunchPointer pointer = new TriverLaunchPointer();

        public Builder setAppId(String appId) {
            pointer.appId = appId;
            return this;
        }

        public Builder setVersion(String version) {
            pointer.version = version;
            return this;
        }

        public Builder setDeveloperVersion(String developerVersion) {
            pointer.developerVersion = developerVersion;
            return this;
        }

        public Builder setTemplateId(String templateId) {
            pointer.templateId = templateId;
            return this;
        }

        public Builder setStage(String stage) {
            pointer.stage = stage;
            return this;
        }

        public Builder setStatus(double status) {
            pointer.status = status;
            return this;
        }

        public Builder setErrorCode(String errorCode) {
            pointer.errorCode = errorCode;
            return this;
        }

        public Builder setErrorMsg(String errorMsg) {
            pointer.errorMsg = errorMsg;
            return this;
        }

        public Builder setPage(String page) {
            pointer.page = page;
            return this;
        }

        public Builder setIsFirstPage(boolean isFirstPage) {
            pointer.isFirstPage = isFirstPage;
            return this;
        }

        /** Takes the page (the start url) from the start parameters. */
        public Builder setStartParams(Bundle startParams) {
            if (startParams != null) {
                String url = startParams.getString("url");
                if (url == null) {
                    url = startParams.getString("ori_url");
                }
                if (url != null) {
                    pointer.page = url;
                }
            }
            return this;
        }

        /** Takes the app id, versions and template of a running app. */
        public Builder setApp(App app) {
            if (app == null) {
                return this;
            }
            pointer.appId = app.getAppId();
            AppModel appModel = app.getData(AppModel.class);
            if (appModel != null && appModel.getAppInfoModel() != null) {
                pointer.version = appModel.getAppInfoModel().getVersion();
                pointer.developerVersion = appModel.getAppInfoModel().getDeveloperVersion();
                if (appModel.getAppInfoModel().getTemplateConfig() != null) {
                    pointer.templateId = appModel.getAppInfoModel().getTemplateConfig().getTemplateId();
                }
            }
            if (pointer.page == null) {
                pointer.page = app.getStartUrl();
            }
            return this;
        }

        public Builder putExtra(String key, Object value) {
            if (pointer.extra == null) {
                pointer.extra = new HashMap<>();
            }
            pointer.extra.put(key, value);
            return this;
        }

        public TriverLaunchPointer create() {
            return pointer;
        }
    }
}
