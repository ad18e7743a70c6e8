/*
 * Shared constants for expression roaming. They cover monitor module and point names, the property
 * key, ID prefixes and default IDs for custom, team and shop packages, field name keys, four item
 * status codes, and the preference key prefixes for per-account settings. CUSTOM_NAME alone is
 * read from app resources, so initializing this class needs the application from Env to be
 * available.
 */
package com.taobao.message.chat.component.expression.oldwangxin.roam.constant;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.message.kit.util.Env;

/**
 * 漫游相关的常量
 */
public class RoamConstants {
    public static transient volatile IpChange $ipChange;
    public static final String ROAM = "roam";
    public static final String ROAMV2 = "roamv2";
    public static final String MONITOR_MODULE = "RoamExpression";
    public static final String MONITOR_POINT_SYNC_SERVER = "syncServer";
    public static final String MONITOR_POINT_SYNC_DIR = "syncDir";
    public static final String MONITOR_POINT_SYNC_PACKAGE = "syncPackage";
    public static final String MONITOR_POINT_SYNC_COUNT = "syncCount";
    public static final String UNDERLINE = "_";
    public static final String PROPERTY = "face_index";
    public static final String PREFIX_CUSTOM = "custom_";
    public static final String PREFIX_TEAM = "team_";
    public static final String PREFIX_SHOP = "shop_";
    public static final String CUSTOM_ID = "custom_default";
    public static final String TEAM_ID = "team_default";
    /**
     * Resolved once, when the class initializes, and kept for the life of the process.
     */
    public static final String CUSTOM_NAME = Env.getApplication().getString(R.string.la);

    public static final String DIRNAME = "list";
    public static final String EName = "name";
    public static final String PName = "pname";
    public static final String PID = "pid";
    public static final String MD5 = "md5";
    public static final String WIDTH = "width";
    public static final String HEIGHT = "height";
    public static final String SUFFIX = "suffix";
    public static final String ShopID = "sid";
    public static final String List = "list";
    public static final String PPOINT = ".";
    public static final String URL = "url";
    public static final String LOGO = "logo";
    public static final String EXTEND = "ext";
    public static final String FILEID = "fileId";
    /**
     * Four distinct int codes, 0 through 3. Any code that stores or compares item status depends
     * on these exact values.
     */
    public static final int STATUS_SAVE = 0;
    public static final int STATUS_ADD_SERVER = 1;
    public static final int STATUS_ADD_LOCAL = 2;
    public static final int STATUS_DELETE = 3;


    /**
     * RoamConfigManager concatenates the literals "configopen", "configmain" and "configsyncsuc"
     * with an account directly rather than using these constants. Changing a constant here alone
     * would not move the stored keys.
     */
    public static final String ROAM_CONFIG_OPEN = "configopen";
    public static final String ROAM_CONFIG_MAIN = "configmain";
    public static final String ROAM_CONFIG_HAS_TEAM = "confighasteam";
    public static final String ROAM_CONFIG_SYNC = "configsyncsuc";


}
