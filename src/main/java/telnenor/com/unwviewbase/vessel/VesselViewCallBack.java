package telnenor.com.unwviewbase.vessel;

/**
 * The vessel view callback as the view base module names it; the same events as the weex module's.
 */
public interface VesselViewCallBack extends telnenor.com.unwweex.etaovessel.VesselViewCallBack {
}
