package com.telnenor.unwmetax.container;

import android.view.ViewGroup;

import com.telnenor.unwmetax.interfaces.IErrorViewListener;
import com.telnenor.unwmetax.interfaces.ILoadingViewListener;
import com.telnenor.unwmetax.interfaces.MetaXOnScrollListener;

/**
 * Stand-in for the maker's MetaX page engine (pages built from server templates): what a page host gives its container:
 * the view to render into and its loading, error and scroll listeners.
 */
public class ContainerOption {

    public ViewGroup containerView;
    public ILoadingViewListener loadingViewListener;
    public IErrorViewListener errorViewListener;
    public MetaXOnScrollListener onScrollListener;

    public static class Builder {
        private final ContainerOption mOption = new ContainerOption();

        public Builder withContainerView(ViewGroup containerView) {
            mOption.containerView = containerView;
            return this;
        }

        public Builder withLoadingViewListener(ILoadingViewListener listener) {
            mOption.loadingViewListener = listener;
            return this;
        }

        public Builder withErrorViewListener(IErrorViewListener listener) {
            mOption.errorViewListener = listener;
            return this;
        }

        public Builder withMetaXOnScrollListener(MetaXOnScrollListener listener) {
            mOption.onScrollListener = listener;
            return this;
        }

        public ContainerOption build() {
            return mOption;
        }
    }
}
