/* Stand-in for the web container's page performance delegate (outside SDK): what the browser kernel reports about a page's stages and resources; android.webkit reports none. */
package android.taobao.windvane.extra.performance2;

public interface WVPerformance {
    void start();

    void end();

    void recordStage(String stage, long time);

    void recordStatistics(String name, long value);

    void recordProperties(String name, Object value);

    void onResourceStarted(String url);

    void onResourceReceivedStatusCode(String url, int statusCode);

    void onResourceFinished(String url, int size);
}
