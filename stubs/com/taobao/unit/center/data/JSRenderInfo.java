/* Stand-in for the unit center's JS render info (outside SDK): how a card type's JS service runs (jsType 0: a JS
 * bundle, 1: a weex bundle, -1: none) and the bundles' urls from the type's render attributes. */
package com.taobao.unit.center.data;

public class JSRenderInfo {

    private final int jsType;
    private final RenderAttrs renderAttrs;

    public JSRenderInfo(int jsType, RenderAttrs renderAttrs) {
        this.jsType = jsType;
        this.renderAttrs = renderAttrs;
    }

    public int getJsType() {
        return jsType;
    }

    public RenderAttrs getRenderAttrs() {
        return renderAttrs;
    }

    public static class RenderAttrs {

        private final String weexJs;
        private final String bundleJs;

        public RenderAttrs(String weexJs, String bundleJs) {
            this.weexJs = weexJs;
            this.bundleJs = bundleJs;
        }

        public String getWeexJs() {
            return weexJs;
        }

        public String getBundleJs() {
            return bundleJs;
        }
    }
}
