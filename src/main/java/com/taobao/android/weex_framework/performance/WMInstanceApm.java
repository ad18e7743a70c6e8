package com.taobao.android.weex_framework.performance;

/**
 * Performance record of a page: the stages of its load, kept by the monitor adapter.
 */
public class WMInstanceApm {

    /**
     * Keeps a page's stages and gives them as the procedure JSON ({"value": {"stages": {...}}}).
     */
    public interface IWMApmMonitorAdapter {
        void onStage(String name, long timeMillis);

        String toProcedureString();
    }

    private final IWMApmMonitorAdapter monitorAdapter;

    public WMInstanceApm(IWMApmMonitorAdapter monitorAdapter) {
        this.monitorAdapter = monitorAdapter;
    }

    public IWMApmMonitorAdapter getIWMApmMonitorAdapter() {
        return monitorAdapter;
    }
}
