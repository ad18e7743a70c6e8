/* Stand-in for the privacy-permission SDK's failure (outside SDK): thrown for an unsupported permission
 * type or a settings page that cannot be opened. */
package com.alibaba.wireless.aliprivacy;

public class ApException extends Exception {

    private static final long serialVersionUID = 1L;

    public ApException(String message) {
        super(message);
    }
}
