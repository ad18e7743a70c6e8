/*
 * Keeps one shared registry of chat customizations: an optional replacement ChatLayer class and
 * ten sets of extension names, one per category or chat kind. Every add method drops a null or
 * unnamed extension; otherwise it registers the extension with the shared
 * ComponentExtensionManager and then records its name in that method's own set. Each getter hands
 * back that live set rather than a copy, so readers see names added later. All callers reach the
 * same sets through getInstance and its nested holder.
 */
package com.taobao.message.chat.compat;

import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.chat.component.chat.ChatLayer;
import com.taobao.message.container.common.component.ComponentExtension;
import com.taobao.message.container.common.component.support.ComponentExtensionManager;
import com.taobao.message.kit.util.TextUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * with this class you can use the new chatlayer and customize the category exts and chat exts.
 * it's a tool class and only for the convenience of customizing of chat layer
 *
 */
public class GlobalCustomFacade {

    /**
     * new chatlayer class
     */
    private Class<? extends ChatLayer> mNewChatLayer;

    /**
     * category face
     */
    private Set<String> mCategoryFeatures = new HashSet<String>();

    /**
     * replace category facet
     */
    private Set<String> mCategoryMainFeatures = new HashSet<String>();

    /**
     * chatlayer multi exts
     */
    private Set<String> mMultiFeatures = new HashSet<String>();

    /**
     * chat layer ccsingle exts
     */
    private Set<String> mCCSingleFeatures = new HashSet<String>();

    /**
     * group chat exts
     */
    private Set<String> mGroupFeatures = new HashSet<String>();

    /**
     * bc chat exts
     */
    private Set<String> mBCFeatures = new HashSet<String>();

    /**
     * imba exts
     */
    private Set<String> mImbaFeatures = new HashSet<String>();

    /**
     * service exts
     */
    private Set<String> mServiceFeatures = new HashSet<String>();

    /**
     * nortice exts
     */
    private Set<String> mNoticeFeatures = new HashSet<String>();

    /**
     * content exts
     */
    private Set<String> mContentFeatures = new HashSet<String>();


    /**
     * The holder's field is created when SingletonHolder is first initialized, so every call
     * returns that same object and all add and get calls share its sets.
     */
    public static GlobalCustomFacade getInstance() {
        return SingletonHolder.instance;
    }


    public static class SingletonHolder {
        public static GlobalCustomFacade instance = new GlobalCustomFacade();

        /**
         * Private so the holder is never instantiated; it exists only to carry the static
         * instance.
         */
        private SingletonHolder() {}
    }

    /**
     * 替换标准mvc实现
     * @param clazzName 新的chatlayer
     */
    public void replaceChatLayer(Class<? extends ChatLayer> clazzName){
        // A null argument is ignored and any earlier replacement is kept; a later non-null call
        // overwrites the previous class.
        if (clazzName != null){
            mNewChatLayer = clazzName;
        }
    }

    /**
     * 返回新的 chatlayer
     * @return
     */
    public Class<? extends ChatLayer> getChatLayerClazz(){
        // Stays null until replaceChatLayer is given a non-null class.
        return mNewChatLayer;
    }

    /**
     * 添加category的facet
     * @param ext
     */
    public void addCategoryExtension(ComponentExtension ext){
        // A null extension, or one whose name is null or empty, is neither registered nor
        // recorded.
        if (ext != null && !TextUtils.isEmpty(ext.getName())) {
            // Registration comes first, so if addExtension throws, the name never reaches the set.
            ComponentExtensionManager.instance().addExtension(ext);
            // Only the name is kept, so two extensions that share a name leave a single entry
            // here.
            mCategoryFeatures.add(ext.getName());
        }
    }

    /**
     * 获取category扩展
     * @return
     */
    public Set<String> getCategoryExtensions(){
        // Returns the live set; callers that modify it change what every later reader sees.
        return mCategoryFeatures;
    }

    /**
     * 添加category的主facet
     * @param ext
     */
    public void addCategoryMainExtension(ComponentExtension ext){
        if (ext != null && !TextUtils.isEmpty(ext.getName())) {
            ComponentExtensionManager.instance().addExtension(ext);
            // Main extensions go to their own set, separate from the plain category set that
            // addCategoryExtension fills.
            mCategoryMainFeatures.add(ext.getName());
        }
    }


    /**
     * 获取categroy的主facet
     * @return
     */
    public Set<String> getCategoryMainExtensions(){
        return mCategoryMainFeatures;
    }

    /**
     * 添加multi chat的exts
     * @param ext
     */
    public void addChatExtension(ChatBizFeature ext){
        if (ext != null && !TextUtils.isEmpty(ext.getName())) {
            ComponentExtensionManager.instance().addExtension(ext);
            // These names land in the multi set, which getChatExtensions reads back.
            mMultiFeatures.add(ext.getName());
        }
    }

    /**
     * 获取multi chat的exts
     * @return
     */
    public Set<String> getChatExtensions(){
        return mMultiFeatures;
    }

    /**
     * 添加群聊的exts
     * @param ext
     */
    public void addGroupChatExtension(ChatBizFeature ext){
        if (ext != null && !TextUtils.isEmpty(ext.getName())) {
            ComponentExtensionManager.instance().addExtension(ext);
            // Read back through getCCGroupChatExtensions.
            mGroupFeatures.add(ext.getName());
        }
    }

    /**
     * 获取群聊的exts
     * @return
     */
    public Set<String> getCCGroupChatExtensions(){
        return mGroupFeatures;
    }

    /**
     * 添加人与人的exts
     * @param ext
     */
    public void addCCSingleChatExtension(ChatBizFeature ext){
        if (ext != null && !TextUtils.isEmpty(ext.getName())) {
            ComponentExtensionManager.instance().addExtension(ext);
            // Single-chat names are kept apart from the group set, so one name can appear in both
            // if it is added through both methods.
            mCCSingleFeatures.add(ext.getName());
        }
    }

    /**
     * 获取人与人的exts
     * @return
     */
    public Set<String> getCCSingleChatExtensions(){
        return mCCSingleFeatures;
    }

    /**
     * 添加业务会话exts
     * @param ext
     */
    public void addBCChatExtension(ChatBizFeature ext){
        if (ext != null && !TextUtils.isEmpty(ext.getName())) {
            ComponentExtensionManager.instance().addExtension(ext);
            // Business-chat names fill mBCFeatures, which getBCChatExtensions returns.
            mBCFeatures.add(ext.getName());
        }
    }

    /**
     * 获取业务会话的exts
     * @return
     */
    public Set<String> getBCChatExtensions(){
        return mBCFeatures;
    }

    /**
     * 添加官方号exts
     * @param ext
     */
    public void addOfficialExtension(ChatBizFeature ext){
        if (ext != null && !TextUtils.isEmpty(ext.getName())) {
            ComponentExtensionManager.instance().addExtension(ext);
            // Official extensions are kept in the imba set, which getOfficialExtensions returns.
            mImbaFeatures.add(ext.getName());
        }
    }

    /**
     * 获取官方号的exts
     * @return
     */
    public Set<String> getOfficialExtensions(){
        return mImbaFeatures;
    }

    /**
     * 添加服务类exts
     * @param ext
     */
    public void addServiceOfficialExtension(ChatBizFeature ext){
        if (ext != null && !TextUtils.isEmpty(ext.getName())) {
            ComponentExtensionManager.instance().addExtension(ext);
            // Service names go only to mServiceFeatures, which getServiceOfficialExtensions
            // returns.
            mServiceFeatures.add(ext.getName());
        }
    }

    /**
     * 获取服务类exts
     * @return
     */
    public Set<String> getServiceOfficialExtensions(){
        return mServiceFeatures;
    }

    /**
     * 添加内容类exts
     * @param ext
     */
    public void addContentOfficialExtension(ChatBizFeature ext){
        if (ext != null && !TextUtils.isEmpty(ext.getName())) {
            ComponentExtensionManager.instance().addExtension(ext);
            // Content names go to mContentFeatures and notice names to mNoticeFeatures; each
            // method writes to its own set only.
            mContentFeatures.add(ext.getName());
        }
    }

    /**
     * 获取内容类exts
     * @return
     */
    public Set<String> getContentOfficialExtensions(){
        return mContentFeatures;
    }

    /**
     * 添加广播类exts
     * @param ext
     */
    public void addNoticeOfficialExtension(ChatBizFeature ext){
        if (ext != null && !TextUtils.isEmpty(ext.getName())) {
            ComponentExtensionManager.instance().addExtension(ext);
            mNoticeFeatures.add(ext.getName());
        }
    }

    /**
     * 获取广播类exts
     * @return
     */
    public Set<String> getNoticeOfficialExtensions(){
        return mNoticeFeatures;
    }
}
