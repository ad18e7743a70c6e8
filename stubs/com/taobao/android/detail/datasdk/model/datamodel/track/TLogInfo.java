/* Stand-in for the detail SDK's trace log entry (outside SDK): where, what failed, with which parameters. */
package com.taobao.android.detail.datasdk.model.datamodel.track;

import java.util.Map;

public class TLogInfo {
    public String position;
    public String errorMsg;
    public Map<String, String> params;
    public String detail;
    public int level;

    @Override
    public String toString() {
        return "position=" + position + ", errorMsg=" + errorMsg + ", params=" + params + ", detail=" + detail
                + ", level=" + level;
    }

    public static class Builder {
        private final TLogInfo info = new TLogInfo();

        public Builder position(String position) {
            info.position = position;
            return this;
        }

        public Builder errorMsg(String errorMsg) {
            info.errorMsg = errorMsg;
            return this;
        }

        public Builder params(Map<String, String> params) {
            info.params = params;
            return this;
        }

        public Builder detail(String detail) {
            info.detail = detail;
            return this;
        }

        public Builder level(int level) {
            info.level = level;
            return this;
        }

        public TLogInfo build() {
            return info;
        }
    }
}
