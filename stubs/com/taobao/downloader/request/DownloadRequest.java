/* Stand-in for the downloader's DownloadRequest (outside SDK): the files to download and their parameters. */
package com.taobao.downloader.request;

import java.util.ArrayList;
import java.util.List;

public class DownloadRequest {

    public List<Item> downloadList = new ArrayList<Item>();
    public Param downloadParam = new Param();
}
