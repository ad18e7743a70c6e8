package com.taobao.message.filetransfer;

/**
 * Entry of the file transfer module. The app carries none of the module's pages or services, so there is
 * nothing to register.
 */
public class FileTransferModule {

    public static void injectDependencies() {
    }
}
