/* Stand-in for the mtop SDK's DefaultRequestImpl (outside SDK): the network request a gateway call is turned into;
   its address is set later with setUri, and a body given through a body handler is read out as its body bytes. */
package mtopsdk.mtop.network;

import java.io.ByteArrayOutputStream;

import anetwork.channel.IBodyHandler;
import anetwork.channel.entity.RequestImpl;

public class DefaultRequestImpl extends RequestImpl {

    private IBodyHandler bodyHandler;

    public DefaultRequestImpl() {
        super((String) null);
    }

    @Override
    public void setBodyHandler(IBodyHandler bodyHandler) {
        super.setBodyHandler(bodyHandler);
        this.bodyHandler = bodyHandler;
    }

    @Override
    public byte[] getBodyBytes() {
        byte[] bytes = super.getBodyBytes();
        if (bytes != null || bodyHandler == null) {
            return bytes;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        while (!bodyHandler.isCompleted()) {
            int n = bodyHandler.read(buffer);
            if (n < 0) {
                break;
            }
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
