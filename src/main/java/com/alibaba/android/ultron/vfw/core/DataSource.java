package com.alibaba.android.ultron.vfw.core;

import com.taobao.android.ultron.common.model.DynamicTemplate;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.imp.DMContext;

import java.util.ArrayList;
import java.util.List;

/**
 * The components of a page split by where the view engine shows them: the header above the list,
 * the list body, the footer below it, and the sticky parts at the top and bottom, together with
 * the templates that draw them. Lists start empty.
 */
public class DataSource {
    private List<IDMComponent> mHeaderList = new ArrayList<>();
    private List<IDMComponent> mBodyList = new ArrayList<>();
    private List<IDMComponent> mFooterList = new ArrayList<>();
    private List<IDMComponent> mStickyTopList = new ArrayList<>();
    private List<IDMComponent> mStickyBottomList = new ArrayList<>();
    private List<DynamicTemplate> mDynamicTemplateList = new ArrayList<>();
    private DMContext mDmContext;

    public List<IDMComponent> getHeaderList() {
        return mHeaderList;
    }

    public void setHeaderList(List<IDMComponent> headerList) {
        mHeaderList = headerList;
    }

    public List<IDMComponent> getBodyList() {
        return mBodyList;
    }

    public void setBodyList(List<IDMComponent> bodyList) {
        mBodyList = bodyList;
    }

    public List<IDMComponent> getFooterList() {
        return mFooterList;
    }

    public void setFooterList(List<IDMComponent> footerList) {
        mFooterList = footerList;
    }

    public List<IDMComponent> getStickyTopList() {
        return mStickyTopList;
    }

    public void setStickyTopList(List<IDMComponent> stickyTopList) {
        mStickyTopList = stickyTopList;
    }

    public List<IDMComponent> getStickyBottomList() {
        return mStickyBottomList;
    }

    public void setStickyBottomList(List<IDMComponent> stickyBottomList) {
        mStickyBottomList = stickyBottomList;
    }

    public List<DynamicTemplate> getDynamicTemplateList() {
        return mDynamicTemplateList;
    }

    public void setDynamicTemplateList(List<DynamicTemplate> dynamicTemplateList) {
        mDynamicTemplateList = dynamicTemplateList;
    }

    public void setDmContext(DMContext dmContext) {
        mDmContext = dmContext;
    }

    /**
     * Every component in screen order: header, sticky top, body, sticky bottom, footer.
     */
    public List<IDMComponent> getAllList() {
        List<IDMComponent> all = new ArrayList<>();
        addAll(all, mHeaderList);
        addAll(all, mStickyTopList);
        addAll(all, mBodyList);
        addAll(all, mStickyBottomList);
        addAll(all, mFooterList);
        return all;
    }

    private static void addAll(List<IDMComponent> to, List<IDMComponent> from) {
        if (from != null) {
            to.addAll(from);
        }
    }
}
