package android.taobao.windvane.config;

/**
 * The environments WindVane can run against, each with its key (the old int mode of setEnvMode), its mtop gateway
 * address and its CDN config address. The addresses lead to the request gateway's base address, the
 * "mtop.base" system property (this machine by default), as the app's request gateway does.
 */
public enum EnvEnum {

    ONLINE(0, "online"),
    PRE(1, "pre"),
    DAILY(2, "daily");

    private static final String BASE_PROPERTY = "mtop.base";
    private static final String DEFAULT_BASE = "http://127.0.0.1:8900";

    private final int key;
    private final String value;

    EnvEnum(int key, String value) {
        this.key = key;
        this.value = value;
    }

    public int getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public String getMtopUrl() {
        return base() + "/";
    }

    public String getCDNUrl() {
        return base() + "/windvane/";
    }

    private static String base() {
        String base = System.getProperty(BASE_PROPERTY);
        if (base == null || base.trim().length() == 0) {
            base = DEFAULT_BASE;
        }
        base = base.trim();
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base;
    }
}
