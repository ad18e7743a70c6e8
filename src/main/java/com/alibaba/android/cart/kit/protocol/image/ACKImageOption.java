/*
 * Image display settings assembled with the nested ImageOptionBuilder and then passed to
 * ACKImageLoader.loadImage. Callers chain the builder's setters, each of which writes one field
 * and returns the same builder, and finish with build(), which copies every builder field into a
 * new ACKImageOption. The option's fields stay public and mutable after construction, and tag
 * exists only on the option itself. Builder setters and build() check the static $ipChange hook
 * first and, when it is set, return the result of ipc$dispatch instead of touching the builder.
 */
package com.alibaba.android.cart.kit.protocol.image;

import android.widget.ImageView;

import com.android.alibaba.ip.runtime.IpChange;

public class ACKImageOption {
    public static transient volatile IpChange $ipChange;

    //图片业务ID
    public int bizId;
    /**
     * Copied from the builder like the fields around it; stays null unless setModuleName was
     * called.
     */
    public String moduleName;
    //图片是否支持锐化
    public boolean enableSharpen;
    //loading状态的展位图资源
    public int loadingPlaceholderResId;
    //加载图片失败展位图的资源
    public int failurePlaceholderResId;
    //加载图片成功后缩放类型
    public ImageView.ScaleType successImageScaleType;
    //加载图片失败后缩放类型
    public ImageView.ScaleType failureImageScaleType;
    //加载图片的时候缩放类型
    public ImageView.ScaleType loadingImageScaleType;
    //图片宽度
    public int width;
    //图片高度
    public int height;
    //是否固定高
    public boolean isFixHeight;
    //是否固定宽
    public boolean isFixWidth;
    //是否原图
    public boolean isOriginalPic;
    //圆角大小
    public int cornerSize;

    /**
     * Has no builder counterpart and the constructor does not set it, so it is null on every built
     * option until a caller assigns it directly.
     */
    public Object tag;

    /**
     * Copies the builder's values at this moment, so later setter calls on the same builder do not
     * change an option already built. Example: a builder given setWidth(120) and setCornerSize(8)
     * yields width 120, cornerSize 8, height 0 and null scale types. The builder argument must be
     * non-null, since each line reads from it.
     */
    public ACKImageOption(ImageOptionBuilder optionBuilder) {
        this.bizId = optionBuilder.bizId;
        this.moduleName = optionBuilder.moduleName;
        this.enableSharpen = optionBuilder.enableSharpen;
        this.loadingPlaceholderResId = optionBuilder.loadingPlaceholderResId;
        this.failurePlaceholderResId = optionBuilder.failurePlaceholderResId;
        this.successImageScaleType = optionBuilder.successImageScaleType;
        this.failureImageScaleType = optionBuilder.failureImageScaleType;
        this.loadingImageScaleType = optionBuilder.loadingImageScaleType;
        this.width = optionBuilder.width;
        this.height = optionBuilder.height;
        this.isFixHeight = optionBuilder.isFixHeight;
        this.isFixWidth = optionBuilder.isFixWidth;
        this.isOriginalPic = optionBuilder.isOriginalPic;
        this.cornerSize = optionBuilder.cornerSize;
    }


    /**
     * Mutable, chainable collector of option values; it can be reused, because build() copies its
     * state rather than handing it over.
     */
    public static class ImageOptionBuilder {
        public static transient volatile IpChange $ipChange;

        /**
         * bizId, width and height have no initializer and so start at 0, as do the int fields
         * given an explicit 0 below.
         */
        public int bizId;

        /**
         * Starts null, as do the three scale-type fields, until the matching setter runs.
         */
        public String moduleName;

        public boolean enableSharpen = false;

        /**
         * 0 is not a valid Android resource ID, so the default names no placeholder resource; the
         * same holds for failurePlaceholderResId.
         */
        public int loadingPlaceholderResId = 0;

        public int failurePlaceholderResId = 0;

        public ImageView.ScaleType successImageScaleType;

        public ImageView.ScaleType failureImageScaleType;

        public ImageView.ScaleType loadingImageScaleType;

        public int width;

        public int height;

        public boolean isFixHeight = false;

        public boolean isFixWidth = false;

        public boolean isOriginalPic = false;

        public int cornerSize = 0;

        /**
         * Creates a builder holding only the field defaults; no setter is required before build().
         */
        public ImageOptionBuilder() {
        }

        /**
         * Each setter assigns one field and returns this, so calls chain as new
         * ImageOptionBuilder().setWidth(120).setHeight(80).build(); a later call to the same
         * setter overwrites the earlier value.
         */
        public ImageOptionBuilder setIsFixWidth(boolean isFixWidth) {
            IpChange change = $ipChange;
            // Primitive arguments are boxed with new Boolean or new Integer because ipc$dispatch
            // takes an Object array, and the builder itself is passed first as the receiver.
            if (change != null) { return (ImageOptionBuilder) change.ipc$dispatch("setIsFixWidth.(Z)Lcom/alibaba/android/cart/kit/protocol/image/ACKImageOption$ImageOptionBuilder;", new Object[]{this, new Boolean(isFixWidth)}); }
            this.isFixWidth = isFixWidth;
            return this;
        }

        public ImageOptionBuilder setIsFixHeight(boolean isFixHeight) {
            IpChange change = $ipChange;
            if (change != null) { return (ImageOptionBuilder) change.ipc$dispatch("setIsFixHeight.(Z)Lcom/alibaba/android/cart/kit/protocol/image/ACKImageOption$ImageOptionBuilder;", new Object[]{this, new Boolean(isFixHeight)}); }
            this.isFixHeight = isFixHeight;
            return this;
        }

        public ImageOptionBuilder setBizId(int bizId) {
            IpChange change = $ipChange;
            if (change != null) { return (ImageOptionBuilder) change.ipc$dispatch("setBizId.(I)Lcom/alibaba/android/cart/kit/protocol/image/ACKImageOption$ImageOptionBuilder;", new Object[]{this, new Integer(bizId)}); }
            this.bizId = bizId;
            return this;
        }

        public ImageOptionBuilder setWidth(int width) {
            IpChange change = $ipChange;
            if (change != null) { return (ImageOptionBuilder) change.ipc$dispatch("setWidth.(I)Lcom/alibaba/android/cart/kit/protocol/image/ACKImageOption$ImageOptionBuilder;", new Object[]{this, new Integer(width)}); }
            this.width = width;
            return this;
        }

        public ImageOptionBuilder setHeight(int height) {
            IpChange change = $ipChange;
            if (change != null) { return (ImageOptionBuilder) change.ipc$dispatch("setHeight.(I)Lcom/alibaba/android/cart/kit/protocol/image/ACKImageOption$ImageOptionBuilder;", new Object[]{this, new Integer(height)}); }
            this.height = height;
            return this;
        }

        public ImageOptionBuilder setModuleName(String moduleName) {
            IpChange change = $ipChange;
            if (change != null) { return (ImageOptionBuilder) change.ipc$dispatch("setModuleName.(Ljava/lang/String;)Lcom/alibaba/android/cart/kit/protocol/image/ACKImageOption$ImageOptionBuilder;", new Object[]{this, moduleName}); }
            this.moduleName = moduleName;
            return this;
        }

        public ImageOptionBuilder setEnableSharpen(boolean enableSharpen) {
            IpChange change = $ipChange;
            if (change != null) { return (ImageOptionBuilder) change.ipc$dispatch("setEnableSharpen.(Z)Lcom/alibaba/android/cart/kit/protocol/image/ACKImageOption$ImageOptionBuilder;", new Object[]{this, new Boolean(enableSharpen)}); }
            this.enableSharpen = enableSharpen;
            return this;
        }

        /**
         * resId is stored as given, with no check that it names an existing resource.
         */
        public ImageOptionBuilder setLoadingPlaceholderResId(
                int resId) {
            IpChange change = $ipChange;
            if (change != null) { return (ImageOptionBuilder) change.ipc$dispatch("setLoadingPlaceholderResId.(I)Lcom/alibaba/android/cart/kit/protocol/image/ACKImageOption$ImageOptionBuilder;", new Object[]{this, new Integer(resId)}); }
            this.loadingPlaceholderResId = resId;
            return this;
        }

        public ImageOptionBuilder setFailurePlaceholderResId(
                int resId) {
            IpChange change = $ipChange;
            if (change != null) { return (ImageOptionBuilder) change.ipc$dispatch("setFailurePlaceholderResId.(I)Lcom/alibaba/android/cart/kit/protocol/image/ACKImageOption$ImageOptionBuilder;", new Object[]{this, new Integer(resId)}); }
            this.failurePlaceholderResId = resId;
            return this;
        }

        /**
         * Passing null stores null, the same as never calling this setter.
         */
        public ImageOptionBuilder setSuccessImageScaleType(ImageView.ScaleType scaleType) {
            IpChange change = $ipChange;
            if (change != null) { return (ImageOptionBuilder) change.ipc$dispatch("setSuccessImageScaleType.(Landroid/widget/ImageView$ScaleType;)Lcom/alibaba/android/cart/kit/protocol/image/ACKImageOption$ImageOptionBuilder;", new Object[]{this, scaleType}); }
            this.successImageScaleType = scaleType;
            return this;
        }

        public ImageOptionBuilder setFailureImageScaleType(ImageView.ScaleType scaleType) {
            IpChange change = $ipChange;
            if (change != null) { return (ImageOptionBuilder) change.ipc$dispatch("setFailureImageScaleType.(Landroid/widget/ImageView$ScaleType;)Lcom/alibaba/android/cart/kit/protocol/image/ACKImageOption$ImageOptionBuilder;", new Object[]{this, scaleType}); }
            this.failureImageScaleType = scaleType;
            return this;
        }

        public ImageOptionBuilder setLoadingImageScaleType(ImageView.ScaleType scaleType) {
            IpChange change = $ipChange;
            if (change != null) { return (ImageOptionBuilder) change.ipc$dispatch("setLoadingImageScaleType.(Landroid/widget/ImageView$ScaleType;)Lcom/alibaba/android/cart/kit/protocol/image/ACKImageOption$ImageOptionBuilder;", new Object[]{this, scaleType}); }
            this.loadingImageScaleType = scaleType;
            return this;
        }

        public ImageOptionBuilder setIsOriginalPic(boolean isOriginalPic) {
            IpChange change = $ipChange;
            if (change != null) { return (ImageOptionBuilder) change.ipc$dispatch("setIsOriginalPic.(Z)Lcom/alibaba/android/cart/kit/protocol/image/ACKImageOption$ImageOptionBuilder;", new Object[]{this, new Boolean(isOriginalPic)}); }
            this.isOriginalPic = isOriginalPic;
            return this;
        }

        /**
         * cornerSize is stored unchecked, so zero or negative values pass through to the option
         * unchanged.
         */
        public ImageOptionBuilder setCornerSize(int cornerSize) {
            IpChange change = $ipChange;
            if (change != null) { return (ImageOptionBuilder) change.ipc$dispatch("setCornerSize.(I)Lcom/alibaba/android/cart/kit/protocol/image/ACKImageOption$ImageOptionBuilder;", new Object[]{this, new Integer(cornerSize)}); }
            this.cornerSize = cornerSize;
            return this;
        }

        /**
         * Returns a new ACKImageOption on every call, built from the current field values; when
         * the hook is set, the dispatched result is returned instead and no option is constructed
         * here.
         */
        public ACKImageOption build() {
            IpChange change = $ipChange;
            if (change != null) { return (ACKImageOption) change.ipc$dispatch("build.()Lcom/alibaba/android/cart/kit/protocol/image/ACKImageOption;", new Object[]{this}); }
            return new ACKImageOption(this);
        }
    }



}
