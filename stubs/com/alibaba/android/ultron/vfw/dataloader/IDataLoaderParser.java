/* Stand-in for the ultron view framework's data parser (outside SDK): makes the page's model of a load's result. */
package com.alibaba.android.ultron.vfw.dataloader;

public interface IDataLoaderParser {
    DataParseResult parse(DataLoaderResult result);
}
