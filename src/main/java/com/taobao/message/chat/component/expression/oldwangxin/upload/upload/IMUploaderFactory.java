/*
 * Gives the upload framework a new IMUploader on every generate call, so upload instances are
 * never shared.
 */
package com.taobao.message.chat.component.expression.oldwangxin.upload.upload;

import com.alibaba.sharkupload.core.upload.IUploader;
import com.alibaba.sharkupload.core.upload.IUploaderFactory;

public class IMUploaderFactory implements IUploaderFactory{
    @Override
    public IUploader generate() {
        return new IMUploader();
    }
}
