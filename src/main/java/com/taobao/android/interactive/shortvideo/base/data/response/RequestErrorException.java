package com.taobao.android.interactive.shortvideo.base.data.response;

public class RequestErrorException extends RuntimeException {

	public String mApiName;
	public String mRequestCode;
	public String mRequestMsg;

	/**
	 * The message comes before the code in the parameter list. The name, code and message are also
	 * kept as separate fields, so callers need not parse the text. Null arguments appear as "null"
	 * in the text.
	 */
	public static RequestErrorException getInstance(String apiName, String retMsg,
																									String retCode) {

		String sb = "Request " + apiName + " failed \n the error code is  " + retCode + " \n msg=" + retMsg;

		RequestErrorException exception = new RequestErrorException(sb);
		exception.mApiName = apiName;
		exception.mRequestCode = retCode;
		exception.mRequestMsg = retMsg;
		return exception;

	}

	/**
	 * Constructs a new runtime exception with the current stack trace and the
	 * specified detail message.  The cause is not initialized.
	 *
	 * @param detailMessage the detail message. The detail message is saved for
	 *                      later retrieval by the {@link #getMessage()} method.
	 */
	public RequestErrorException(String detailMessage) {
		super(detailMessage);
	}

}
