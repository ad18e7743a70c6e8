package telnenor.com.unwbase.interfaces;

/**
 * The union tracking parameter that links a visit to its source.
 */
public interface IUnionLens {
    void setReportSwitch(boolean isReport);

    boolean isUnionLensReport();

    /**
     * The url with the tracking parameter appended.
     */
    String appendUrlUnionLens(String url);

    /**
     * The tracking value to report with user tracking.
     */
    String appendUtUnionLens();

    String getUrlParameter(String url, String name);
}
