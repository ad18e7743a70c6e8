package mtopsdk.mtop.common;

/**
 * The kinds of request listeners.
 */
public interface MtopCallback {

    /**
     * Told once when a request has finished, successfully or not.
     */
    interface MtopFinishListener extends MtopListener {
        void onFinished(MtopFinishEvent event, Object context);
    }

    /**
     * A listener that also wants cached answers.
     */
    interface MtopCacheListener extends MtopListener {
    }
}
