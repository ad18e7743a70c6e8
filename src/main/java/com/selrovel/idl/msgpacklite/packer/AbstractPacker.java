package com.selrovel.idl.msgpacklite.packer;

/**
 * Base of the packers that write to a stream.
 */
public abstract class AbstractPacker implements Packer {
}
