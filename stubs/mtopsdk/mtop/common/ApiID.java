/* Stand-in for the request gateway SDK's ApiID (outside SDK): the handle of a request that was
 * sent asynchronously; the gateway's running call extends it and stops telling its listener once
 * cancelApiCall is called. */
package mtopsdk.mtop.common;

public class ApiID {

    public ApiID() {
    }

    /** Cancels the request; a call that is already done stays as it is. */
    public void cancelApiCall() {
    }
}
