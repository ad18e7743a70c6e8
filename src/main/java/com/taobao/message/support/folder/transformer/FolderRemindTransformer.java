/*
 * Copies the remind type from an incoming task onto the folder in the package's node. apply adds a
 * map step that, for each package with data whose node holds a Folder, makes sure the folder's
 * string map exists. It then stores the RemindData's remind type there, as text, under remindType.
 * The same package is passed downstream.
 */
package com.taobao.message.support.folder.transformer;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.support.conversation.task.RemindData;
import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.folder.Folder;
import com.taobao.message.tree.task.DataPackage;
import com.taobao.message.tree.task.Task;
import com.taobao.message.tree.util.BaseMutilUserObject;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

import java.util.HashMap;

/**
 * The identifier passed in is only handed to the base class; this transformer makes no lookups
 * with it.
 */
public class FolderRemindTransformer extends BaseMutilUserObject implements ObservableTransformer<DataPackage<ContentNode>, DataPackage<ContentNode>> {

    /**
     * When an IpChange object is installed here, apply forwards its call to it and returns that
     * result.
     */
    public static transient volatile IpChange $ipChange;

    public FolderRemindTransformer(String identifier){
        super(identifier);
    }

    @Override
    public ObservableSource<DataPackage<ContentNode>> apply(Observable<DataPackage<ContentNode>> upstream) {
        if(($ipChange != null) && ($ipChange instanceof IpChange)){
            return (ObservableSource<DataPackage<ContentNode>>)$ipChange.ipc$dispatch("apply.(Lio/reactivex/Observable;)Lio/reactivex/ObservableSource;",new Object[]{ this,upstream});
        }
        // The mapper runs once per package; a ClassCastException thrown inside reaches subscribers
        // as onError.
        return upstream.map(new Function<DataPackage<ContentNode>, DataPackage<ContentNode>>() {

            // The mapper's own redirect hook, independent of the outer class's field.
            public static transient volatile IpChange $ipChange;
            @Override
            public DataPackage<ContentNode> apply( DataPackage<ContentNode> dataPackage) throws Exception {
                if(($ipChange != null) && ($ipChange instanceof IpChange)){
                    return (DataPackage<ContentNode>)$ipChange.ipc$dispatch("apply.(Lcom/taobao/message/tree/task/DataPackage;)Lcom/taobao/message/tree/task/DataPackage;",new Object[]{ this,dataPackage});
                }
                // The task is fetched even for packages without data, but it is only used inside
                // the Folder branch.
                Task task = dataPackage.getTask();
                if(dataPackage.getData() != null) {
                    ContentNode data = dataPackage.getData();
                    // Nodes holding anything other than a Folder are passed through without
                    // change.
                    if(data.getObject() instanceof Folder) {
                        Folder folder = (Folder)data.getObject();
                        if(folder.getData() == null){
                            folder.setData(new HashMap<>());
                        }
                        // The task's data must be a RemindData here; the value is converted with
                        // String.valueOf, so a remind type of 2 is stored as "2" and replaces any
                        // earlier entry.
                        folder.getData().put("remindType", String.valueOf(((RemindData)task.getData()).getRemindType()));
                    }
                }

                // The same package is returned, so downstream sees the updated folder map.
                return dataPackage;
            }
        });
    }

    // Instant Run hook: no super method can be dispatched.
    public static Object ipc$super(FolderRemindTransformer transformer, String methodName, Object... args) {
        // Always throws InstantReloadException, because no method name is matched.
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/taobao/message/support/folder/transformer/FolderRemindTransformer"));
        } catch (Throwable undeclared$) {
            // Rethrows the caught exception unchanged.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The erased generic cast lets checked exceptions escape undeclared; the return type only
     * serves the throw expression at the call site.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
