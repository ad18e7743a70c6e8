package com.cyrarex.kakalib.business.resultprocesser;

import com.cyrarex.kakalib.business.KakaLibImageWrapper;

/**
 * Handles what a decode flow found. The flow plays the success sound and lock animation first
 * when the processor asks for them.
 */
public abstract class KakaLibAbsDecodeResultProcesser {

    /**
     * @return true when the processor has finished with the scan and the preview may go on at once
     */
    public abstract <T> boolean handleDecodeResult(T t, KakaLibImageWrapper rawDataWrapper);

    public boolean needPlayDecodeSuccessSound() {
        return true;
    }

    public boolean needShowDecodeSuccessAnimation() {
        return true;
    }
}
