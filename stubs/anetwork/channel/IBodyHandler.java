/* Stand-in for the network SDK's IBodyHandler (outside SDK): gives a request body piece by piece. */
package anetwork.channel;

public interface IBodyHandler {

    /** True once the whole body has been read. */
    boolean isCompleted();

    /** Copies the next bytes of the body into the buffer; the count copied, -1 at the end. */
    int read(byte[] buffer);
}
