/* Stand-in for the IDL library's StreamInput (outside library): the packed bytes to read, a stream and how many
   bytes of it belong to the message. */
package com.selrovel.idl.msgpacklite.unpacker;

import java.io.InputStream;

public class StreamInput {

    private final InputStream in;

    private final int length;

    public StreamInput(InputStream in, int length) {
        this.in = in;
        this.length = length;
    }

    public InputStream getInputStream() {
        return in;
    }

    public int getLength() {
        return length;
    }
}
