package com.taobao.message.chat.facade;

/**
 * What ChatModule.injectDependencies is set up with; built with {@link Builder}.
 */
public class ChatInitConfigInfo {

    private final boolean enableCategory;

    private ChatInitConfigInfo(Builder builder) {
        this.enableCategory = builder.enableCategory;
    }

    /**
     * Whether initModule builds the category tree.
     */
    public boolean isEnableCategory() {
        return enableCategory;
    }

    public static class Builder {
        private boolean enableCategory;

        public Builder enableCategory(boolean enableCategory) {
            this.enableCategory = enableCategory;
            return this;
        }

        public ChatInitConfigInfo build() {
            return new ChatInitConfigInfo(this);
        }
    }
}
