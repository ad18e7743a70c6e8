/* Stand-in for the detail kit's panorama downloader (outside SDK): the host's downloader, set on the loader,
 * fetches a URL into a folder and tells the listener how it went. */
package com.taobao.android.detail.kit.view.widget.panorama.base;

import com.taobao.downloader.request.DownloadListener;

public interface IHttpDownloader {
    void startDownload(String url, DownloadListener listener, String dirPath);
}
