package telnenor.com.unwprivacydialog.interfaces;

public interface PrivacyInterface {
    /** Hands the host the dialog data that was shown. */
    void configJsonDataInfo(String info);

    /** Reports a click in the dialog (agree / disagree) for tracking. */
    void utBuryingPoint(String info);

    /** The user accepted the agreement. */
    void goToNextPage();

    /** The user declined the agreement. */
    void exitApp();
}
