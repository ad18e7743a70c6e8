/*
 * Holds the setup for a permission prompt: a map from each PermissionName to the title, content
 * and callback shown for it, plus an ordered list of the names chosen for display. The constructor
 * seeds preset texts for every enum value. addName attaches a callback and appends a name. The
 * dialog reads the result back through isSingle, getSingleCallBack, getCallBacks and
 * getCloseCallback. Setters return this so calls can be chained. When $ipChange is set, each
 * method passes its signature and arguments to ipc$dispatch instead of running its own body.
 */
package com.taobao.sns.permission;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class PermissionConfig {
    public static transient volatile IpChange $ipChange;
    private PermissonCallBack closeCallback;
    private PermissonCallBack completeCallback;
    /**
     * Keyed by name, so each PermissionName has at most one info. The names list refers to entries
     * here, so replacing an entry changes what later lookups return.
     */
    private HashMap<PermissionName, PermissionInfo> infos = new HashMap<>();
    /**
     * Gives display order and selection, and may hold the same name more than once because addName
     * never checks for duplicates. For example, addName(Camera, a) then addName(Camera, b) gives
     * [Camera, Camera], so isSingle is false and both entries resolve to the one info whose
     * callback is now b.
     */
    private ArrayList<PermissionName> names = new ArrayList<>();
    private String title;

    public enum PermissionName {
        Location,
        Phone,
        Audio,
        Camera,
        Custom,
        ReadAndWrite;

        public static transient volatile IpChange $ipChange;

        // Hotfix entry for super calls; this enum exposes none, so every lookup fails.
        public static Object ipc$super(PermissionName name, String methodSignature, Object... args) {
            try {
                methodSignature.hashCode();
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodSignature, Integer.valueOf(methodSignature.hashCode()), "com/taobao/sns/permission/PermissionConfig$PermissionName"));
            } catch (Throwable undeclared) {
                throw rethrow$(undeclared);
            }
        }

        /**
         * The unchecked cast to T lets any Throwable, checked or not, leave without being
         * declared. The RuntimeException return type exists only so callers can write throw
         * rethrow$(...).
         */
        private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    /**
     * Text and optional callback for one permission; the callback stays null until addName or a
     * caller sets it.
     */
    public static class PermissionInfo {
        public static transient volatile IpChange $ipChange;
        public PermissonCallBack callback;
        public String content = "";
        public String title = "";

        public PermissionInfo(String title, String content) {
            this.title = title;
            this.content = content;
        }
    }

    public PermissionConfig() {
        // Because every enum value gets an entry here, the enum-based addName accepts any name
        // unless addInfos later stores null for it; Custom keeps empty strings until the
        // three-argument addName replaces it.
        this.infos.put(PermissionName.Phone, new PermissionInfo("为了您安全使用一淘\n我们需要获取您的设备信息", "为了您安全使用一淘，需要您授权本机识别码。拒绝后可能会影响您的权益领取。"));
        this.infos.put(PermissionName.ReadAndWrite, new PermissionInfo("一淘需要获取您的相册权限", "开启相册权限后，可在扫一扫、联系客服、意见反馈等场景中使用照片上传功能。"));
        this.infos.put(PermissionName.Custom, new PermissionInfo("", ""));
        this.infos.put(PermissionName.Camera, new PermissionInfo("一淘需要获取您的相机权限", "开启相机权限限后，可在扫一扫、联系客服、意见反馈等场景中使用识别二维码或拍照上传功能。"));
        this.infos.put(PermissionName.Location, new PermissionInfo("一淘想要获取您的定位权限", "开启定位权限后，在客服小蜜和商品详情页可根据您的位置自动显示本地化服务内容。"));
        this.infos.put(PermissionName.Audio, new PermissionInfo("一淘想要获取您的麦克风权限", "开启麦克风权限后，可在联系客服等场景使用按住说话等语音功能。"));
    }

    public PermissionConfig setTitle(String title) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.title = title;
            return this;
        }
        return (PermissionConfig) ipChange.ipc$dispatch("setTitle.(Ljava/lang/String;)Lcom/taobao/sns/permission/PermissionConfig;", new Object[]{this, title});
    }

    public String getTitle() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.title;
        }
        return (String) ipChange.ipc$dispatch("getTitle.()Ljava/lang/String;", new Object[]{this});
    }

    public PermissionConfig addName(@NonNull PermissionName permissionName, @NonNull PermissonCallBack permissonCallBack) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            HashMap<PermissionName, PermissionInfo> hashMap = this.infos;
            // A name whose entry is missing or null is ignored without error and is not appended.
            if (!(hashMap == null || hashMap.get(permissionName) == null)) {
                // The callback is written onto the shared info object, so a later addName for the
                // same name overwrites it for every list entry.
                this.infos.get(permissionName).callback = permissonCallBack;
                this.names.add(permissionName);
            }
            return this;
        }
        return (PermissionConfig) ipChange.ipc$dispatch("addName.(Lcom/taobao/sns/permission/PermissionConfig$PermissionName;Lcom/taobao/sns/permission/PermissonCallBack;)Lcom/taobao/sns/permission/PermissionConfig;", new Object[]{this, permissionName, permissonCallBack});
    }

    public PermissionConfig addName(@NonNull String title, String content, @NonNull PermissonCallBack permissonCallBack) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (this.infos != null) {
                PermissionInfo permissionInfo = new PermissionInfo(title, content);
                permissionInfo.callback = permissonCallBack;
                // Replaces the Custom entry outright, so two calls leave two Custom entries in
                // names that both resolve to the second info.
                this.infos.put(PermissionName.Custom, permissionInfo);
                this.names.add(PermissionName.Custom);
            }
            return this;
        }
        return (PermissionConfig) ipChange.ipc$dispatch("addName.(Ljava/lang/String;Ljava/lang/String;Lcom/taobao/sns/permission/PermissonCallBack;)Lcom/taobao/sns/permission/PermissionConfig;", new Object[]{this, title, content, permissonCallBack});
    }

    public PermissionConfig setCompleteCallback(@NonNull PermissonCallBack permissonCallBack) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.completeCallback = permissonCallBack;
            return this;
        }
        return (PermissionConfig) ipChange.ipc$dispatch("setCompleteCallback.(Lcom/taobao/sns/permission/PermissonCallBack;)Lcom/taobao/sns/permission/PermissionConfig;", new Object[]{this, permissonCallBack});
    }

    public PermissionConfig setCloseCallback(PermissonCallBack permissonCallBack) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.closeCallback = permissonCallBack;
            return this;
        }
        return (PermissionConfig) ipChange.ipc$dispatch("setCloseCallback.(Lcom/taobao/sns/permission/PermissonCallBack;)Lcom/taobao/sns/permission/PermissionConfig;", new Object[]{this, permissonCallBack});
    }

    public PermissonCallBack getCloseCallback() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.closeCallback;
        }
        return (PermissonCallBack) ipChange.ipc$dispatch("getCloseCallback.()Lcom/taobao/sns/permission/PermissonCallBack;", new Object[]{this});
    }

    public PermissionConfig addInfos(@NonNull PermissionName permissionName, @NonNull PermissionInfo permissionInfo) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Replaces the entry without touching names. After addName(Camera, cb), calling
            // addInfos(Camera, info) makes lookups return info, whose callback is null unless the
            // caller set it.
            this.infos.put(permissionName, permissionInfo);
            return this;
        }
        return (PermissionConfig) ipChange.ipc$dispatch("addInfos.(Lcom/taobao/sns/permission/PermissionConfig$PermissionName;Lcom/taobao/sns/permission/PermissionConfig$PermissionInfo;)Lcom/taobao/sns/permission/PermissionConfig;", new Object[]{this, permissionName, permissionInfo});
    }

    public boolean isSingle() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            ArrayList<PermissionName> arrayList = this.names;
            // True only for exactly one list entry; a duplicated name counts twice.
            return arrayList != null && arrayList.size() == 1;
        }
        return ((Boolean) ipChange.ipc$dispatch("isSingle.()Z", new Object[]{this})).booleanValue();
    }

    public PermissionInfo getSingleCallBack() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            ArrayList<PermissionName> arrayList = this.names;
            // Returns the first listed info even when several are listed. With no names it returns
            // a fresh info with empty texts and a null callback rather than null.
            return (arrayList == null || arrayList.size() <= 0) ? new PermissionInfo("", "") : this.infos.get(this.names.get(0));
        }
        return (PermissionInfo) ipChange.ipc$dispatch("getSingleCallBack.()Lcom/taobao/sns/permission/PermissionConfig$PermissionInfo;", new Object[]{this});
    }

    public ArrayList<PermissionInfo> getCallBacks() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            ArrayList<PermissionInfo> arrayList = new ArrayList<>();
            Iterator<PermissionName> it = this.names.iterator();
            while (it.hasNext()) {
                // Keeps list order and duplicates; a name whose entry was replaced by null through
                // addInfos adds a null element.
                arrayList.add(this.infos.get(it.next()));
            }
            return arrayList;
        }
        return (ArrayList) ipChange.ipc$dispatch("getCallBacks.()Ljava/util/ArrayList;", new Object[]{this});
    }
}
