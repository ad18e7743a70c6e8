/* Stand-in for the downloader's Param (outside SDK): where a request's files go and how often to retry. */
package com.taobao.downloader.request;

public class Param {

    public String bizId;
    /** Folder the files are written to. */
    public String fileStorePath;
    public String title;
    /** How often a failed download is tried again. */
    public int retryTimes = 1;
}
