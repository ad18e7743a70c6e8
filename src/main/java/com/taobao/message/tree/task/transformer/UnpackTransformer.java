/*
 * Unwraps each DataPackage to its data. A package with null data throws EmptyPackageException
 * carrying the task type, and RxJava delivers that as an error that ends the stream.
 */
package com.taobao.message.tree.task.transformer;

import com.taobao.message.tree.task.DataPackage;
import com.taobao.message.tree.task.exception.EmptyPackageException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

/**
 * unpack
 *
 */
public class UnpackTransformer<T> implements ObservableTransformer<DataPackage<T>, T> {
    @Override
    public ObservableSource<T> apply(Observable<DataPackage<T>> upstream) {
        return upstream
                .map(new Function<DataPackage<T>, T>() {
                    @Override
                    public T apply(DataPackage<T> taskTDataPackage) throws Exception {
                        // The null check keeps null out of downstream, since an RxJava map
                        // function may not return null.
                        if(taskTDataPackage.getData() == null) {
                            throw new EmptyPackageException("taskType: " + taskTDataPackage.getTask().getType());
                        }
                        return taskTDataPackage.getData();
                    }
                });
    }
}
