/*
 * Persists folders as they flow through an RxJava pipeline of content-node packages. Each package
 * is mapped to itself, so downstream stages see the same stream, and the only effect is saving a
 * Folder payload to the repository bound to this object's identifier.
 */
package com.taobao.message.support.folder.transformer;

import com.taobao.message.tree.ModuleManager;
import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.folder.Folder;
import com.taobao.message.tree.folder.FolderRepository;
import com.taobao.message.tree.task.DataPackage;
import com.taobao.message.tree.util.BaseMutilUserObject;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

import java.util.Collections;

/**
 * DESC : 仅作用于Folder的更新
 */
public class FolderStoreTransformer extends BaseMutilUserObject implements ObservableTransformer<DataPackage<ContentNode>, DataPackage<ContentNode>> {

    public FolderStoreTransformer(String identifier){
         super(identifier);
    }
    @Override
    public ObservableSource<DataPackage<ContentNode>> apply(Observable<DataPackage<ContentNode>> upstream) {

        return upstream.map(new Function<DataPackage<ContentNode>, DataPackage<ContentNode>>() {
            @Override
            public DataPackage<ContentNode> apply(DataPackage<ContentNode> dp) throws Exception {
                ContentNode contentNode = dp.getData();
                // Packages with no data, or with a payload that is not a Folder, pass through
                // without touching storage.
                if(contentNode != null && contentNode.getObject() instanceof Folder){
                    Folder folder = (Folder)contentNode.getObject();
                    // The repository is looked up again for every item using this object's
                    // identifier, and an exception thrown here ends the stream with an error
                    // instead of emitting the package.
                    ModuleManager.getInstance().get(FolderRepository.class,getIdentifier()).save(Collections.singletonList(folder));
                }
                return dp;
            }
        });
    }
}
