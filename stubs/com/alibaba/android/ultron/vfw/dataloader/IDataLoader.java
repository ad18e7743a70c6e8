/* Stand-in for the ultron view framework's data loader (outside SDK): loads the data of one kind of load and answers
 * the listener (finished or failed). */
package com.alibaba.android.ultron.vfw.dataloader;

public interface IDataLoader {
    void load(DataLoaderContext context, DataLoaderListener listener);
}
