package telnenor.com.unwlottiedialog;

/**
 * Hooks of a UNWLottieDialog. Each click method returns whether the dialog is to close.
 */
public interface LottieDialogCallback {
    /**
     * Called when the dialog has been shown.
     */
    boolean startShow();

    boolean clickBg();

    boolean clickClose();

    boolean clickContent();
}
