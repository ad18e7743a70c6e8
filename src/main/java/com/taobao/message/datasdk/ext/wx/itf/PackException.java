/*
 * Checked exception carrying an integer error code alongside its message, for packing failures.
 */
package com.taobao.message.datasdk.ext.wx.itf;

public class PackException extends Exception {
  private static final long serialVersionUID = 1L;
	private int errcode_  = 0;
	public PackException(int vErrcode){
		// The code-only form supplies "unknown" as the message.
		this(vErrcode, "unknown");
	}
	
	public PackException(int vErrcode, String vMsg){
		super(vMsg);
		errcode_ = vErrcode;
	}
	
	public int getErrcode(){
		return errcode_;
	}
	
	public void setErrcode(int errcode_) {
		this.errcode_ = errcode_;
	}
}
