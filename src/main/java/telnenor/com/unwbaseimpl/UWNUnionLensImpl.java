package telnenor.com.unwbaseimpl;

import android.net.Uri;

import telnenor.com.unwbase.interfaces.IUnionLens;

/**
 * Traffic-attribution (union lens) service. An analytics helper, so it adds nothing to URLs and
 * reports nothing; reading a URL parameter works.
 */
public class UWNUnionLensImpl implements IUnionLens {
    private boolean mReport;

    @Override
    public String appendUrlUnionLens(String url) {
        return url;
    }

    @Override
    public String appendUtUnionLens() {
        return "";
    }

    @Override
    public String getUrlParameter(String url, String key) {
        try {
            Uri uri = Uri.parse(url);
            return uri.isHierarchical() ? uri.getQueryParameter(key) : null;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public boolean isUnionLensReport() {
        return mReport;
    }

    @Override
    public void setReportSwitch(boolean report) {
        mReport = report;
    }
}
