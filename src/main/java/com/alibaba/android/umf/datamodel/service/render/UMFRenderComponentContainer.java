package com.alibaba.android.umf.datamodel.service.render;

import java.io.Serializable;
import java.util.List;

/**
 * The container that draws a render node: its kind (native, template, web...), the template's
 * name, version and address, and whether the template ships with the app (preset) rather than
 * being downloaded.
 */
public class UMFRenderComponentContainer implements Serializable {
    public String containerType;
    public String name;
    public String version;
    public List<String> type;
    public String url;
    public String md5;
    public boolean isPreset;
}
