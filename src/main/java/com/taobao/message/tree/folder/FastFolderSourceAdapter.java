/*
 * Source adapter for the folder tree that loads the folder list from the FolderRepository
 * registered for this identifier, then emits one empty list of DynamicData. Unlike
 * FolderSourceAdapter, it waits until subscription to do the load and runs it on the RxJava io
 * scheduler. So the load neither blocks nor runs on the thread that calls getContentNode.
 * enableEvent and timeoutHandle do nothing.
 */
package com.taobao.message.tree.folder;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.tree.ModuleManager;
import com.taobao.message.tree.core.DynamicData;
import com.taobao.message.tree.core.SourceAdapter;
import com.taobao.message.tree.util.BaseMutilUserObject;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public class FastFolderSourceAdapter extends BaseMutilUserObject implements SourceAdapter {
    public static transient volatile IpChange $ipChange;

    public FolderRepository folderRepository;

    public FastFolderSourceAdapter(String identifier) {
        super(identifier);
        // Resolved once at construction, so a repository registered for the identifier afterwards
        // is not seen. The deferred callable reads this field when it runs.
        folderRepository = ModuleManager.getInstance().get(FolderRepository.class, getIdentifier());
    }

    @Override
    public void enableEvent(boolean enable) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("enableEvent.(Z)V", new Object[]{this, new Boolean(enable)});
            return;
        }

    }

    @Override
    public Observable<List<DynamicData>> getContentNode() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Observable<List<DynamicData>>) change.ipc$dispatch("getContentNode.()Lio/reactivex/Observable;", new Object[]{this});
        }
        // defer builds a fresh source for each subscriber, so each subscription repeats the
        // repository load. Nothing is loaded if the Observable is never subscribed.
        return Observable.defer(new Callable<ObservableSource<List<DynamicData>>>() {
            public static transient volatile IpChange $ipChange;

            @Override
            public ObservableSource<List<DynamicData>> call() throws Exception {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    return (ObservableSource<List<DynamicData>>) change.ipc$dispatch("call.()Lio/reactivex/ObservableSource;", new Object[]{this});
                }
                // The returned list is dropped; the call matters only for what it does inside the
                // repository, such as filling the cache FolderRepositoryImpl keeps.
                folderRepository.getFolderList();
               // Emits a single empty list and completes, so subscribers get no nodes from this
               // adapter.
               return Observable.just(Collections.<DynamicData>emptyList());
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public void timeoutHandle(List<DynamicData> list) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("timeoutHandle.(Ljava/util/List;)V", new Object[]{this, list});
            return;
        }
        
    }

    public static Object ipc$super(FastFolderSourceAdapter adapter, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/message/tree/folder/FastFolderSourceAdapter"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
