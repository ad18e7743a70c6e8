package com.taobao.message.filetransfer.adapter;

/**
 * The default file transfer customization: it changes nothing of the module's behaviour.
 */
public class FileTransferCustomServiceImpl {
}
