package telnenor.com.unwpha.model;

/**
 * One entry of the PHA white list config: the H5 page url, the manifest url that opens it as a PHA app and
 * whether PHA and prerendering are on for it.
 */
public class PHAItemInfo {
    public String url;
    public String manifestUrl;
    public boolean enablePHA;
    public boolean preRenderPHA;

    public boolean isEnablePHA() {
        return enablePHA;
    }

    public boolean isPreRenderPHA() {
        return preRenderPHA;
    }
}
