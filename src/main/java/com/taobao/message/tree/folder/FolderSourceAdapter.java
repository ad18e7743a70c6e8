/*
 * Source adapter for the folder tree that loads the folder list from the FolderRepository
 * registered for this identifier, then emits one empty list of DynamicData. The load runs
 * synchronously on the thread calling getContentNode, before the Observable is even built.
 * FastFolderSourceAdapter instead puts off the load until subscription and runs it on an io
 * thread. enableEvent and timeoutHandle do nothing.
 */
package com.taobao.message.tree.folder;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.tree.ModuleManager;
import com.taobao.message.tree.core.DynamicData;
import com.taobao.message.tree.core.SourceAdapter;
import com.taobao.message.tree.util.BaseMutilUserObject;

import io.reactivex.Observable;

import java.util.Collections;
import java.util.List;

public class FolderSourceAdapter extends BaseMutilUserObject implements SourceAdapter {
    public static transient volatile IpChange $ipChange;

    private FolderRepository folderRepository;

    public FolderSourceAdapter(String identifier) {
        super(identifier);
        // Looked up once in the constructor; a repository registered later for the identifier is
        // not picked up.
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
        // Runs now rather than per subscription, so the load happens exactly once per call even if
        // nobody subscribes. The returned folders are discarded.
        folderRepository.getFolderList();
       // Emits a single empty list and completes.
       return Observable.just(Collections.<DynamicData>emptyList());
    }

    @Override
    public void timeoutHandle(List<DynamicData> list) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("timeoutHandle.(Ljava/util/List;)V", new Object[]{this, list});
            return;
        }
        
    }

    public static Object ipc$super(FolderSourceAdapter adapter, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/message/tree/folder/FolderSourceAdapter"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
