package com.alibaba.ariver.zebra.api;

import com.alibaba.ariver.kernel.common.Proxiable;

/**
 * Lets zebra layouts hold lottie animations: the data class of a "lottie" element, when the host
 * provides one.
 */
public interface ZebraLottieService extends Proxiable {
    Class getLottieDataClass();
}
