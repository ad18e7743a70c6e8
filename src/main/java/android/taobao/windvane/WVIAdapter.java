package android.taobao.windvane;

/**
 * What the host app hands the web container (HybridPlugin.wvAdapter) for the services the container
 * asks of it.
 */
public interface WVIAdapter {
}
