/*
 * Process-wide holder of a single file transfer customization service. Registering replaces any
 * earlier service without a check, and registering null makes hasFileTransferCustomService report
 * false again.
 */
package com.taobao.message.aop.custom;

import com.taobao.message.filetransfer.adapter.FileTransferCustomServiceImpl;

/**
 * Holds the file transfer customization the host app registers.
 */
public class FileTransferCustomManager {

    private static final FileTransferCustomManager INSTANCE = new FileTransferCustomManager();

    private FileTransferCustomServiceImpl fileTransferCustomService;

    public static FileTransferCustomManager getInstance() {
        return INSTANCE;
    }

    public boolean hasFileTransferCustomService() {
        return fileTransferCustomService != null;
    }

    public void registerFileTransferCustomService(FileTransferCustomServiceImpl service) {
        this.fileTransferCustomService = service;
    }

    /**
     * Null until a service is registered.
     */
    public FileTransferCustomServiceImpl getFileTransferCustomService() {
        return fileTransferCustomService;
    }
}
