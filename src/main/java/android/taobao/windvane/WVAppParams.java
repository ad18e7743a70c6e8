package android.taobao.windvane;

/**
 * The app's parameters for WindVane under their older name: the same fields as config.WVAppParams, so that
 * GlobalConfig.initParams takes either.
 */
public class WVAppParams extends android.taobao.windvane.config.WVAppParams {
}
