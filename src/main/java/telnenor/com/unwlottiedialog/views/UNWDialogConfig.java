package telnenor.com.unwlottiedialog.views;

/**
 * What a UNWSysDialog shows: title, content, the texts of its left and right buttons (a button
 * without text is left out), whether the buttons stand one above the other, and the callbacks
 * of the buttons and of the showing. The setters return this.
 */
public class UNWDialogConfig {
    /**
     * Run when its button is tapped or the dialog is shown.
     */
    public interface CallBack {
        void callback();
    }

    public String title;
    public String content;
    public String leftText;
    public String rightText;
    public boolean isVertical;
    public CallBack leftCallback;
    public CallBack rightCallback;
    public CallBack showCallback;

    public UNWDialogConfig() {
    }

    public UNWDialogConfig setTitle(String title) {
        this.title = title;
        return this;
    }

    public UNWDialogConfig setContent(String content) {
        this.content = content;
        return this;
    }

    public UNWDialogConfig setLeftText(String leftText) {
        this.leftText = leftText;
        return this;
    }

    public UNWDialogConfig setRightText(String rightText) {
        this.rightText = rightText;
        return this;
    }

    public UNWDialogConfig setVertical(boolean vertical) {
        this.isVertical = vertical;
        return this;
    }

    public UNWDialogConfig setLeftCallback(CallBack leftCallback) {
        this.leftCallback = leftCallback;
        return this;
    }

    public UNWDialogConfig setRightCallback(CallBack rightCallback) {
        this.rightCallback = rightCallback;
        return this;
    }

    public UNWDialogConfig setShowCallback(CallBack showCallback) {
        this.showCallback = showCallback;
        return this;
    }
}
