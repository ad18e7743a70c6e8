/* Stand-in for the detail kit's panorama constants (outside SDK): where, under the app's files, the panorama
 * lib is kept and downloaded. */
package com.taobao.android.detail.kit.model.panorama;

public class PanoramaConstants {
    public static final String PANORAMA_RELATIVE_LIB_DIR = "panorama/lib";
    public static final String PANORAMA_RELATIVE_DOWNLOAD_DIR = "panorama/download";
}
