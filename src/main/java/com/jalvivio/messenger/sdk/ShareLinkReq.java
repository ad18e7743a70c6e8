/*
 * Builds share-link requests and checks them before BulletApiImpl.sendReq copies their bundle into
 * an intent. Each builder subclass fixes the link type (goods 1, news 2, video 3) and fills desc
 * its own way: a formatted price, a description or an author. The shared builder sets title, url
 * and image url. buildBundle then gathers everything into one Bundle, together with the caller's
 * package name and an app id. build wraps that bundle in a ShareLinkReq, whose isValid requires
 * non-empty title, desc, cover url and url and logs a type-specific message when desc is missing.
 */
package com.jalvivio.messenger.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * Instances come only from the nested builders because the constructor is private; the wrapped
 * bundle holds every value that isValid checks and sendReq sends.
 */
public class ShareLinkReq extends BaseReq {
    public static transient volatile IpChange $ipChange;
    private Bundle bundle;

    private ShareLinkReq(Bundle bundle2) {
        this.bundle = bundle2;
    }

    /**
     * Returns the stored bundle itself rather than a copy, so a caller's changes to it also affect
     * later isValid calls and the extras sent.
     */
    @Override
    public Bundle getBundle() {
        IpChange $ipChange = ShareLinkReq.$ipChange;
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            return (Bundle) $ipChange.ipc$dispatch("a.()Landroid/os/Bundle;", new Object[]{this});
        } else if (bundle == null) {
            return null;
        } else {
            return bundle;
        }
    }

    /**
     * Returns true only when key is non-empty and the bundle holds a non-empty string under it; an
     * absent key makes getString return null, which also fails. The tag is logged only for that
     * second kind of failure, not for an empty key.
     */
    public boolean checkField(String key, String tag) {
        IpChange $ipChange = ShareLinkReq.$ipChange;
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            return ((Boolean) $ipChange.ipc$dispatch("a.(Ljava/lang/String;Ljava/lang/String;)Z", new Object[]{this, key, tag})).booleanValue();
        } else if (TextUtils.isEmpty(key)) {
            return false;
        } else {
            if (TextUtils.isEmpty(bundle.getString(key))) {
                Log.e("BULLET_SDK", tag);
                return false;
            }
            return true;
        }
    }

    /**
     * Chooses the log message for an empty desc from link_type, because desc holds a price, a
     * description or an author depending on the builder. getInt gives 0 for an absent key, so a
     * missing or unknown type yields an empty message.
     */
    private String getLinkTypeError() {
        IpChange $ipChange = ShareLinkReq.$ipChange;
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            return (String) $ipChange.ipc$dispatch("c.()Ljava/lang/String;", new Object[]{this});
        } else if (bundle == null) {
            return "";
        } else {
            int type = bundle.getInt("link_type");
            // Example: GoodsLinkReqBuilder writes link_type 1, so an empty desc logs invalid
            // price.
            if (type == 1) {
                return "invalid price";
            } else if (type == 2) {
                return "invalid desc";
            } else if (type == 3) {
                return "invalid author";
            } else {
                return "";
            }
        }
    }

    @Override
    public boolean isValid() {
        IpChange $ipChange = ShareLinkReq.$ipChange;
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            return ((Boolean) $ipChange.ipc$dispatch("b.()Z", new Object[]{this})).booleanValue();
        } else if (bundle == null) {
            return false;
        } else {
            // The checks run in this order and && stops at the first failure, so only that field's
            // message is logged; for example, an empty title logs invalid title and
            // getLinkTypeError is never evaluated.
            if (!(checkField("link_title", "invalid title") && checkField("link_desc", getLinkTypeError()) && checkField("cover_url", "invalid image url") && checkField("url", "invalid url"))) {
                return false;
            }
            return true;
        }
    }

    // Hot-patch entry for super calls; this class has none to forward.
    public static Object ipc$super(ShareLinkReq req, String methodName, Object... args) {
        try {
            methodName.hashCode();
            // Every call ends in a throw: the exception is raised inside try, caught and rethrown
            // unchanged through rethrow$; a null methodName fails the same way with
            // NullPointerException.
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/jalvivio/messenger/sdk/ShareLinkReq"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The cast to the type parameter lets any Throwable, checked or not, be thrown without a
     * throws clause; the RuntimeException return type only lets callers write throw rethrow$(...),
     * so the compiler treats that path as ending.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Self-typed builder: T is the concrete subclass, so withTitle and the other setters return it
     * and chains can continue into subclass methods such as withPrice.
     */
    public static class BaseLinkReqBuilder<T extends BaseLinkReqBuilder> {
        public static transient volatile IpChange $ipChange;
        public String appId;
        public Context context;
        /**
         * The base builder has no setter for desc; each subclass fills it, and its meaning depends
         * on linkType.
         */
        public String desc;
        public String imageUrl;
        public int linkType;
        public String title;
        public String url;

        public BaseLinkReqBuilder(Context context2, int linkType2, String appId2) {
            // Only the application context is kept, so a builder does not hold on to an activity;
            // an empty appId is resolved later from the manifest in buildBundle.
            this.context = context2.getApplicationContext();
            this.linkType = linkType2;
            this.appId = appId2;
        }

        public T withTitle(String title2) {
            IpChange $ipChange = BaseLinkReqBuilder.$ipChange;
            if ($ipChange != null && ($ipChange instanceof IpChange)) {
                return (T) $ipChange.ipc$dispatch("withTitle.(Ljava/lang/String;)Lcom/jalvivio/messenger/sdk/ShareLinkReq$a;", new Object[]{this, title2});
            }
            // A null argument keeps the earlier value, and other values are trimmed, so
            // whitespace-only input becomes empty and later fails isValid; withUrl and
            // withImageUrl behave the same way.
            if (title2 != null) {
                this.title = title2.trim();
            }
            return (T) this;
        }

        public T withUrl(String url2) {
            IpChange $ipChange = BaseLinkReqBuilder.$ipChange;
            if ($ipChange != null && ($ipChange instanceof IpChange)) {
                return (T) $ipChange.ipc$dispatch("withUrl.(Ljava/lang/String;)Lcom/jalvivio/messenger/sdk/ShareLinkReq$a;", new Object[]{this, url2});
            }
            if (url2 != null) {
                this.url = url2.trim();
            }
            return (T) this;
        }

        public T withImageUrl(String imageUrl2) {
            IpChange $ipChange = BaseLinkReqBuilder.$ipChange;
            if ($ipChange != null && ($ipChange instanceof IpChange)) {
                return (T) $ipChange.ipc$dispatch("withImageUrl.(Ljava/lang/String;)Lcom/jalvivio/messenger/sdk/ShareLinkReq$a;", new Object[]{this, imageUrl2});
            }
            if (imageUrl2 != null) {
                this.imageUrl = imageUrl2.trim();
            }
            return (T) this;
        }

        /**
         * The manifest lookup runs on every call, and the IllegalArgumentException for a missing
         * app id is not caught here, so it propagates out of build.
         */
        public Bundle buildBundle() {
            IpChange $ipChange = BaseLinkReqBuilder.$ipChange;
            if ($ipChange != null && ($ipChange instanceof IpChange)) {
                return (Bundle) $ipChange.ipc$dispatch("a.()Landroid/os/Bundle;", new Object[]{this});
            }
            Bundle bundle = new Bundle();
            // The caller's package name is written first, whether or not the app id lookup below
            // succeeds.
            bundle.putString("share_app_package", context.getPackageName());
            try {
                Bundle metaBundle = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
                // With no meta-data block at all, app_id is left out of the bundle even when an
                // appId was passed to the constructor.
                if (metaBundle != null) {
                    String appId2 = this.appId;
                    // Fall back to the app id declared in the manifest meta-data
                    if (TextUtils.isEmpty(appId2)) {
                        // get is used instead of getString, so a non-string value such as a
                        // numeric id is converted by String.valueOf instead of being read as null.
                        Object metaAppId = metaBundle.get("BULLET_APP_ID");
                        appId2 = metaAppId == null ? null : String.valueOf(metaAppId);
                        if (TextUtils.isEmpty(appId2)) {
                            Log.d("BULLET_SDK", "appId not found, please config BULLET_APP_ID in your manifest");
                            throw new IllegalArgumentException("appId not found, please config BULLET_APP_ID in your manifest");
                        }
                    }
                    bundle.putString("app_id", appId2);
                }
            } catch (PackageManager.NameNotFoundException e) {
                // If the app's own package cannot be found, only the trace is printed; the bundle
                // is still built, without app_id.
                e.printStackTrace();
            }
            // The remaining fields are written unconditionally; text fields that were never set
            // are stored as null, which isValid later rejects.
            bundle.putInt("sdk_version", 1);
            bundle.putString("link_title", title);
            bundle.putString("link_desc", desc);
            bundle.putInt("link_type", linkType);
            bundle.putString("cover_url", imageUrl);
            bundle.putString("url", url);
            return bundle;
        }

        /**
         * Creates the request without validating it; validation happens only when isValid is
         * called, as sendReq does.
         */
        public ShareLinkReq build() {
            IpChange $ipChange = BaseLinkReqBuilder.$ipChange;
            if ($ipChange != null && ($ipChange instanceof IpChange)) {
                return (ShareLinkReq) $ipChange.ipc$dispatch("build.()Lcom/jalvivio/messenger/sdk/ShareLinkReq;", new Object[]{this});
            }
            Bundle bundle = buildBundle();
            return new ShareLinkReq(bundle);
        }
    }

    public static final class GoodsLinkReqBuilder extends BaseLinkReqBuilder<GoodsLinkReqBuilder> {
        public static transient volatile IpChange $ipChange;

        public GoodsLinkReqBuilder(Context context) {
            // Link type 1 pairs this builder with the invalid price message, and the empty appId
            // makes buildBundle read BULLET_APP_ID from the manifest.
            super(context, 1, "");
        }

        public GoodsLinkReqBuilder(Context context, String id) {
            super(context, 1, id);
        }

        public GoodsLinkReqBuilder withPrice(float price) {
            IpChange $ipChange = GoodsLinkReqBuilder.$ipChange;
            if ($ipChange != null && ($ipChange instanceof IpChange)) {
                return (GoodsLinkReqBuilder) $ipChange.ipc$dispatch("withPrice.(F)Lcom/jalvivio/messenger/sdk/ShareLinkReq$GoodsLinkReqBuilder;", new Object[]{this, new Float(price)});
            } else if (price % 1.0d != 0.0d) {
                this.desc = String.format("%s", new Object[]{Float.valueOf(price)});
                return this;
            } else {
                this.desc = String.format("%.0f", new Object[]{Float.valueOf(price)});
                return this;
            }
        }

        /**
         * Only the one method name whose hash matches the accepted value is forwarded, to the base
         * build through super$build; any other name ends in InstantReloadException thrown via
         * rethrow$.
         */
        public static Object ipc$super(GoodsLinkReqBuilder builder, String methodName, Object... args) {
            try {
                if (methodName.hashCode() != -1982088783) {
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            methodName, Integer.valueOf(methodName.hashCode()),
                            "com/jalvivio/messenger/sdk/ShareLinkReq$GoodsLinkReqBuilder"));
                }
                return builder.super$build();
            } catch (Throwable undeclared$) {
                throw rethrow$(undeclared$);
            }
        }

        /**
         * Same unchecked rethrow as the outer class's rethrow$.
         */
        private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            throw (T) thrown;
        }

        /**
         * Calls BaseLinkReqBuilder.build directly, which gives the hook a way to reach the
         * inherited body.
         */
        private ShareLinkReq super$build() {
            return super.build();
        }
    }

    public static final class VideoLinkReqBuilder extends BaseLinkReqBuilder<VideoLinkReqBuilder> {
        public static transient volatile IpChange $ipChange;

        public VideoLinkReqBuilder(Context context) {
            // Type 3 pairs this builder with the invalid author message when desc is empty.
            super(context, 3, "");
        }

        public VideoLinkReqBuilder(Context context, String id) {
            super(context, 3, id);
        }

        public VideoLinkReqBuilder withAuthor(String author) {
            IpChange $ipChange = VideoLinkReqBuilder.$ipChange;
            if ($ipChange != null && ($ipChange instanceof IpChange)) {
                return (VideoLinkReqBuilder) $ipChange.ipc$dispatch("withAuthor.(Ljava/lang/String;)Lcom/jalvivio/messenger/sdk/ShareLinkReq$VideoLinkReqBuilder;", new Object[]{this, author});
            }
            if (author != null) {
                // The author is stored in desc, the field isValid checks for every link type.
                this.desc = author.trim();
            }
            return this;
        }

        /**
         * Dispatches exactly like GoodsLinkReqBuilder.ipc$super, for this class.
         */
        public static Object ipc$super(VideoLinkReqBuilder builder, String methodName, Object... args) {
            try {
                if (methodName.hashCode() != -1982088783) {
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            methodName, Integer.valueOf(methodName.hashCode()),
                            "com/jalvivio/messenger/sdk/ShareLinkReq$VideoLinkReqBuilder"));
                }
                return builder.super$build();
            } catch (Throwable undeclared$) {
                throw rethrow$(undeclared$);
            }
        }

        private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            throw (T) thrown;
        }

        private ShareLinkReq super$build() {
            return super.build();
        }
    }

    public static final class NewsLinkReqBuilder extends BaseLinkReqBuilder<NewsLinkReqBuilder> {
        public static transient volatile IpChange $ipChange;

        public NewsLinkReqBuilder(Context context) {
            // Type 2 pairs this builder with the invalid desc message.
            super(context, 2, "");
        }

        public NewsLinkReqBuilder(Context context, String id) {
            super(context, 2, id);
        }

        public NewsLinkReqBuilder withDesc(String desc) {
            IpChange $ipChange = NewsLinkReqBuilder.$ipChange;
            if ($ipChange != null && ($ipChange instanceof IpChange)) {
                return (NewsLinkReqBuilder) $ipChange.ipc$dispatch("withDesc.(Ljava/lang/String;)Lcom/jalvivio/messenger/sdk/ShareLinkReq$NewsLinkReqBuilder;", new Object[]{this, desc});
            }
            if (desc != null) {
                // As with the other text setters, null keeps any earlier value and other input is
                // trimmed.
                this.desc = desc.trim();
            }
            return this;
        }

        /**
         * Dispatches exactly like GoodsLinkReqBuilder.ipc$super, for this class.
         */
        public static Object ipc$super(NewsLinkReqBuilder builder, String methodName, Object... args) {
            try {
                if (methodName.hashCode() != -1982088783) {
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            methodName, Integer.valueOf(methodName.hashCode()),
                            "com/jalvivio/messenger/sdk/ShareLinkReq$NewsLinkReqBuilder"));
                }
                return builder.super$build();
            } catch (Throwable undeclared$) {
                throw rethrow$(undeclared$);
            }
        }

        private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            throw (T) thrown;
        }

        private ShareLinkReq super$build() {
            return super.build();
        }
    }
}
