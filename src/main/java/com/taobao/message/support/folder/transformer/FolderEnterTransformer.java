/*
 * Keeps a folder's stored last-enter timestamp up to date as content-node packages flow through an
 * RxJava stream. apply wraps the upstream in a map step. For each package whose node holds a
 * Folder, that step makes sure the folder's string map exists and overwrites lastEnterTime with
 * the current timestamp, but only when the key is already present. Apart from that in-place edit
 * of the folder, the package is passed on as the same object.
 */
package com.taobao.message.support.folder.transformer;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.kit.util.TimeStamp;
import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.folder.Folder;
import com.taobao.message.tree.task.DataPackage;
import com.taobao.message.tree.util.BaseMutilUserObject;
import com.taobao.message.tree.util.ValueUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

import java.util.HashMap;

/**
 * Used through Observable.compose: each call to apply builds a new mapped stream around the given
 * upstream. The identifier is only handed to the base class.
 */
public class FolderEnterTransformer extends BaseMutilUserObject implements ObservableTransformer<DataPackage<ContentNode>, DataPackage<ContentNode>> {

    /**
     * When an IpChange object is installed here, apply forwards its descriptor string and
     * arguments to it and returns that result instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Key in the folder's string map whose value is a timestamp in decimal text.
     */
    private static final String KEY_LAST_ENTER_TIME = "lastEnterTime";

    public FolderEnterTransformer(String identifier){
        super(identifier);
    }

    @Override
    public ObservableSource<DataPackage<ContentNode>> apply(Observable<DataPackage<ContentNode>> upstream) {
        // The instanceof test is already false for null, so the null check only short-circuits it.
        if(($ipChange != null) && ($ipChange instanceof IpChange)){
            return (ObservableSource<DataPackage<ContentNode>>)$ipChange.ipc$dispatch("apply.(Lio/reactivex/Observable;)Lio/reactivex/ObservableSource;",new Object[]{ this,upstream});
        }
        // The mapper runs once per emitted package; an exception thrown inside it reaches
        // subscribers as onError.
        return upstream.map(new Function<DataPackage<ContentNode>, DataPackage<ContentNode>>() {

            // The anonymous mapper has its own hook field, separate from the outer class's field,
            // so each level can be redirected on its own.
            public static transient volatile IpChange $ipChange;
            @Override
            public DataPackage<ContentNode> apply( DataPackage<ContentNode> dataPackage) throws Exception {
                if(($ipChange != null) && ($ipChange instanceof IpChange)){
                    return (DataPackage<ContentNode>)$ipChange.ipc$dispatch("apply.(Lcom/taobao/message/tree/task/DataPackage;)Lcom/taobao/message/tree/task/DataPackage;",new Object[]{ this,dataPackage});
                }
                // Packages without data are returned unchanged.
                if(dataPackage.getData() != null) {
                    ContentNode data = dataPackage.getData();
                    if (data.getObject() instanceof Folder) {
                        Folder folder = (Folder) data.getObject();
                        // A folder with no map gets an empty one (initial capacity 2), so the
                        // later getData calls never return null here.
                        if (folder.getData() == null) {
                            folder.setData(new HashMap<String, String>(2));
                        }
                        // A folder that has no lastEnterTime yet is left without one; only an
                        // existing entry is refreshed.
                        if(folder.getData().containsKey(KEY_LAST_ENTER_TIME)){
                            long lastEnterTime = ValueUtil.getLong(folder.getData(), KEY_LAST_ENTER_TIME);
                            long current = TimeStamp.getCurrentTimeStamp();
                            // The write is skipped when the values match, e.g. stored "500" and
                            // current time 500 leaves the map untouched.
                            if(current != lastEnterTime){
                                folder.getData().put(KEY_LAST_ENTER_TIME, String.valueOf(current));
                            }
                        }
                    }
                }
                // The same package is returned, so downstream sees the mutated folder.
                return dataPackage;
            }
        });
    }

    // Instant Run hook: no super method can be dispatched.
    public static Object ipc$super(FolderEnterTransformer transformer, String methodName, Object... args) {
        // Always ends by throwing: no branch matches, so an InstantReloadException naming the
        // method and its hash code is raised.
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/taobao/message/support/folder/transformer/FolderEnterTransformer"));
        } catch (Throwable undeclared$) {
            // Passes the exception out unchanged through rethrow$.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The unchecked cast to T is erased, so any Throwable, checked or not, escapes without a
     * throws clause; the RuntimeException return type only lets callers write "throw
     * rethrow$(...)".
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
