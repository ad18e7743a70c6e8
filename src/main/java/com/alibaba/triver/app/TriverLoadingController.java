package com.alibaba.triver.app;

import com.alibaba.ariver.kernel.api.extension.Extension;

/**
 * The loading stage of a mini app. Its extension point DowngradePoint is told to leave the mini
 * app for another page (a web or native one) when the app cannot run here.
 */
public class TriverLoadingController {

    public interface DowngradePoint extends Extension {
        void downgradeTo(String url);
    }
}
