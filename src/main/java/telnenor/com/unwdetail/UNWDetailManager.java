package telnenor.com.unwdetail;

/**
 * The native item detail's set-up: the host app names the page (page name and spm) under which the
 * detail's statistics and logs run, once, at start.
 */
public class UNWDetailManager {

    /** The host app's settings of the detail page. */
    public static class DetailBizConfig {
        public String pageName;
        public String pageSPM;
    }

    private static DetailBizConfig sConfig = new DetailBizConfig();

    public static void init(DetailBizConfig config) {
        sConfig = config;
    }
}
