package android.taobao.windvane.config;

/**
 * WebView 一些全局常量
 * 
 */
public class WVConstants {
    /**
     * WebViewActivity 要打开的链接地址
     */
    public static final String INTENT_EXTRA_URL = "URL";
    /**
     * WebViewActivity 补充参数
     */
    public static final String INTENT_EXTRA_PARAMS = "PARAMS";
    
    public static final String INTENT_EXTRA_DATA = "DATA";
    
    /**
     * Accepts http or https URLs whose host is one of the listed domains or a subdomain of one.
     * Only a port, path, query or fragment may follow the host.
     */
    public static final String DEFAULT_DOMAIN_PATTERN = "^(http|https)://([^/\\?#]+\\.)*((taobao|tmall|juhuasuan|hitao|taobaocdn|alipay|etao|alibaba|aliyun|alimama|weibo|tanx|laiwang|alicdn|mmstat)\\.com|(tb|tbcdn|weibo)\\.cn|lwurl\\.to)([:/\\?#].*)?$";
}
