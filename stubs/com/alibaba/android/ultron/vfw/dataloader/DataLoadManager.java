/* Stand-in for the ultron view framework's data-load manager (outside SDK): runs the loader registered for a load's
 * kind (on a worker thread, or on the caller's), then the parser of that kind, and answers the listener; a kind
 * without a loader fails. */
package com.alibaba.android.ultron.vfw.dataloader;

import com.alibaba.android.ultron.vfw.instance.UltronError;
import com.alibaba.android.ultron.vfw.instance.UltronInstance;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DataLoadManager {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private final UltronInstance mInstance;
    private final Map<String, IDataLoader> mLoaders = new HashMap<>();
    private final Map<String, IDataLoaderParser> mParsers = new HashMap<>();
    private volatile boolean mDestroyed;

    public DataLoadManager(UltronInstance instance) {
        mInstance = instance;
    }

    public void registerDataLoaderHander(String opType, IDataLoader loader) {
        mLoaders.put(opType, loader);
    }

    public void registerDataParserHander(String opType, IDataLoaderParser parser) {
        mParsers.put(opType, parser);
    }

    public void renderWithContext(final DataLoaderContext context, final DataLoaderListener listener) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                renderWithContextInCurrThread(context, listener);
            }
        });
    }

    public void renderWithContextInCurrThread(DataLoaderContext context, final DataLoaderListener listener) {
        if (mDestroyed || context == null || listener == null) {
            return;
        }
        IDataLoader loader = mLoaders.get(context.getOpType());
        if (loader == null) {
            listener.onDataLoadFailed(new DataLoaderResult(context, null),
                    new UltronError("no data loader for " + context.getOpType()));
            return;
        }
        final IDataLoaderParser parser = mParsers.get(context.getOpType());
        loader.load(context, new DataLoaderListener() {
            @Override
            public void onDataLoadFinished(DataLoaderResult result) {
                if (mDestroyed) {
                    return;
                }
                if (parser != null) {
                    listener.onDataParseFinished(parser.parse(result));
                }
                listener.onDataLoadFinished(result);
            }

            @Override
            public void onDataLoadFailed(DataLoaderResult result, UltronError error) {
                if (!mDestroyed) {
                    listener.onDataLoadFailed(result, error);
                }
            }
        });
    }

    public void destroy() {
        mDestroyed = true;
        mLoaders.clear();
        mParsers.clear();
    }
}
