/*
 * Plain holder for a sending-progress event: the message, its progress value and its send status
 * code.
 */
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

/**
 * Progress of a message being sent: the message, the upload progress (0-100) and
 * its send status (MessageConstant.Value.SEND_STATUS_*).
 */
public class SendMessageProgress {

    private Message message;
    /**
     * Stored as given; the 0-100 range is not enforced here.
     */
    private int progress;
    /**
     * An int status code; 0 until setSendStatus is called.
     */
    private int sendStatus;

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    @Override
    public String toString() {
        return "SendMessageProgress{message=" + message + ", progress=" + progress + ", sendStatus=" + sendStatus + '}';
    }
}
