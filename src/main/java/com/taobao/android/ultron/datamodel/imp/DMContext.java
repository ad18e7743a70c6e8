/*
 * Holds the state of one parsed page answer. It keeps the components by key in parse order, the
 * list the page shows, the hierarchy, the global and linkage JSON, the templates, the last diffs
 * and a few flags. The parsers fill it through its setters and edit the live map and list in
 * place. SubmitModule and DMEngine read it back to build requests. setLinkage also derives the
 * input array, so the two stay in step only when linkage is set through it.
 */
package com.taobao.android.ultron.datamodel.imp;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.ValidateResult;
import com.taobao.android.ultron.common.model.DynamicTemplate;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.IDMContext;
import com.taobao.android.ultron.datamodel.imp.diff.ComponentDiffInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The parsed page answer: every component by key (in tree order), the leaves that the page shows,
 * the hierarchy (root key and structure), the global and linkage sections, the templates, and
 * the submit module that builds what the next request sends back.
 */
public class DMContext implements IDMContext {
    private final boolean mGzip;
    private final Context mContext;
    /**
     * Final and returned live by getComponentMap: ParseModule clears and refills it, and
     * ParseDeltaModule edits it, so callers always see the current map; LinkedHashMap keeps keys
     * in the order they were put.
     */
    private final Map<String, DMComponent> mComponentMap = new LinkedHashMap<>();
    private final Map<String, ExtendBlock> mExtendBlockComponentMap = new LinkedHashMap<>();
    /**
     * Swapped whole by setComponents, but getComponents returns the live list, which
     * ParseDeltaModule inserts into, removes from and sets in place.
     */
    private List<IDMComponent> mComponents = new ArrayList<>();
    private List<DynamicTemplate> mDynamicTemplateList = new ArrayList<>();
    /**
     * Null until a delta parse sets it, and null again after reset; callers must check for null
     * before reading it.
     */
    private List<ComponentDiffInfo> mDiffInfos;
    /**
     * Starts as an empty object, but setGlobal and reset can make it null, so getGlobal is not
     * guaranteed non-null.
     */
    private JSONObject mGlobal = new JSONObject();
    private JSONObject mLinkage;
    private JSONObject mStructure;
    /**
     * Derived only: setLinkage and reset are the only writers, which keeps it matching mLinkage.
     */
    private JSONArray mInput;
    private String mRootComponentKey;
    private String mProtocolVersion;
    private boolean mCacheData;
    private int mStructureMergeMode;
    private boolean mDataReused;
    /**
     * Replaceable through setSubmitModule, possibly with null; DMEngine checks for null before
     * using it.
     */
    private SubmitModule mSubmitModule = new SubmitModule();
    private final DMEngine mEngine = new DMEngine();

    public DMContext(boolean gzip, Context context) {
        mGzip = gzip;
        mContext = context;
    }

    public DMContext(boolean gzip) {
        this(gzip, null);
    }

    public Context getContext() {
        return mContext;
    }

    public boolean isGzip() {
        return mGzip;
    }

    @Override
    public List<IDMComponent> getComponents() {
        return mComponents;
    }

    @Override
    public void setComponents(List<IDMComponent> components) {
        mComponents = components;
    }

    @Override
    public IDMComponent getComponentByName(String name) {
        // A null name returns null without a map lookup.
        return name == null ? null : mComponentMap.get(name);
    }

    /** The answer names no business of its own; its logs go under none. */
    @Override
    public String getBizName() {
        return null;
    }

    /** The answer carries no input rules for its components, so every page passes. */
    @Override
    public ValidateResult validate() {
        return new ValidateResult();
    }

    public Map<String, DMComponent> getComponentMap() {
        return mComponentMap;
    }

    public Map<String, ExtendBlock> getExtendBlockComponentMap() {
        return mExtendBlockComponentMap;
    }

    public List<DynamicTemplate> getDynamicTemplateList() {
        return mDynamicTemplateList;
    }

    public void setDynamicTemplateList(List<DynamicTemplate> dynamicTemplateList) {
        // Null becomes a new empty list, so getDynamicTemplateList never returns null and
        // ParseModule can loop over it.
        mDynamicTemplateList = dynamicTemplateList == null ? new ArrayList<DynamicTemplate>() : dynamicTemplateList;
    }

    public List<ComponentDiffInfo> getDiffInfos() {
        return mDiffInfos;
    }

    public void setDiffInfos(List<ComponentDiffInfo> diffInfos) {
        mDiffInfos = diffInfos;
    }

    @Override
    public JSONObject getGlobal() {
        return mGlobal;
    }

    public void setGlobal(JSONObject global) {
        mGlobal = global;
    }

    public JSONObject getLinkage() {
        return mLinkage;
    }

    /** The answer's "linkage": its "input" lists the keys that every request sends back. */
    public void setLinkage(JSONObject linkage) {
        mLinkage = linkage;
        // Null linkage, or linkage without "input", leaves mInput null; SubmitModule then adds
        // only modified components and the trigger.
        mInput = linkage == null ? null : linkage.getJSONArray("input");
    }

    public JSONArray getInput() {
        return mInput;
    }

    public JSONObject getStructure() {
        return mStructure;
    }

    public void setStructure(JSONObject structure) {
        mStructure = structure;
    }

    public String getRootComponentKey() {
        return mRootComponentKey;
    }

    public void setRootComponentKey(String rootComponentKey) {
        mRootComponentKey = rootComponentKey;
    }

    @Override
    public String getProtocolVersion() {
        return mProtocolVersion;
    }

    public void setProtocolVersion(String protocolVersion) {
        mProtocolVersion = protocolVersion;
    }

    @Override
    public boolean isCacheData() {
        return mCacheData;
    }

    public void setCacheData(boolean cacheData) {
        mCacheData = cacheData;
    }

    @Override
    public void setSubmitModule(SubmitModule submitModule) {
        mSubmitModule = submitModule;
    }

    public SubmitModule getSubmitModule() {
        return mSubmitModule;
    }

    public DMEngine getEngine() {
        return mEngine;
    }

    public int getStructureMergeMode() {
        return mStructureMergeMode;
    }

    public void setStructureMergeMode(int structureMergeMode) {
        mStructureMergeMode = structureMergeMode;
    }

    /** Later answers keep the components already built where their data did not change. */
    public void useDataReused() {
        // One-way: no method clears this flag, and reset keeps it.
        mDataReused = true;
    }

    public boolean isDataReused() {
        return mDataReused;
    }

    /** Forgets the page: the next answer builds it anew. */
    public void reset() {
        // reset keeps the template list, protocol version, merge mode, data-reused flag and submit
        // module. mComponents gets a new list instead of being cleared, so a caller still holding
        // the old list keeps its contents. mGlobal becomes null, not an empty object.
        mComponentMap.clear();
        mExtendBlockComponentMap.clear();
        mComponents = new ArrayList<>();
        mDiffInfos = null;
        mGlobal = null;
        mLinkage = null;
        mInput = null;
        mStructure = null;
        mRootComponentKey = null;
        mCacheData = false;
    }
}
