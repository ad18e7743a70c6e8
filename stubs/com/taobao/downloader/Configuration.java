/* Stand-in for the download SDK's Configuration (outside SDK): the context the downloader SDK was configured with; the
 * downloader stand-in keeps its own, so this stays null. */
package com.taobao.downloader;

import android.content.Context;

public class Configuration {
    public static volatile Context sContext;
}
