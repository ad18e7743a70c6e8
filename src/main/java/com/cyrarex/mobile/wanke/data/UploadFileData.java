package com.cyrarex.mobile.wanke.data;

/**
 * A file the upload server has taken, as an upload listener is told of it when the upload finishes.
 */
public class UploadFileData {
}
