/*
 * Builds one list of the messages on both sides of a cursor in a conversation. Each of two
 * Observables wraps a listMessageByFilter call, one with FetchTypeNew and one with FetchTypeOld,
 * and buffers results until that call completes. zip pairs the two lists and puts newer messages
 * first, then the cursor if neither side holds it, then older messages. A failed side gives an
 * empty list, so the other side's messages still reach the callback.
 */
package com.taobao.message.uibiz.mediaviewer.model;

import com.taobao.message.datasdk.facade.inter.IMessageServiceFacade;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageFilter;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageResult;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ImageDetailLoadDataHelper {

    private static final String TAG = "ImageDetailLoadDataHelper";

    public static void loadMessages(final IMessageServiceFacade messageServiceFacade, final int size,
                                    final MessageFilter messageFilter, final Message cursor,
                                    final String conversationCode, final DataCallback<List<Message>> callback) {
        Observable<List<Message>> newMessageListObservable = getObserverMessageList(messageServiceFacade, size,
                messageFilter, cursor, conversationCode, FetchType.FetchTypeNew);

        Observable<List<Message>> oldMessageListObservable = getObserverMessageList(messageServiceFacade, size,
                messageFilter, cursor, conversationCode, FetchType.FetchTypeOld);

        Observable<List<Message>> observable = Observable.zip(newMessageListObservable, oldMessageListObservable,
                new BiFunction<List<Message>, List<Message>, List<Message>>() {
            @Override
            public List<Message> apply(List<Message> newMessageList, List<Message> oldMessageList) throws Exception {
                List<Message> allMessageList = new ArrayList<>();
                allMessageList.addAll(newMessageList);

                if (cursor != null) {
                    // Uses equals-based contains. With new [A, X], old [X, B] and cursor X, X is
                    // dropped from the new part, giving [A, X, B] with X once.
                    boolean removeFlag = newMessageList.contains(cursor) && oldMessageList.contains(cursor);
                    if (removeFlag) {
                        allMessageList.remove(cursor);
                    }
                    // If the cursor is in neither list, it goes between the sides: new [A], old
                    // [B] gives [A, X, B]. If it is on one side only, it stays there.
                    if (!allMessageList.contains(cursor) && !oldMessageList.contains(cursor)) {
                        allMessageList.add(cursor);
                    }
                }
                allMessageList.addAll(oldMessageList);
                MessageLog.e(TAG, "loadMessages return " + allMessageList.size());
                return allMessageList;
            }
        });

        // There is no subscribeOn, so both facade calls start on the thread that calls
        // loadMessages. The callback methods run on an io thread.
        observable.observeOn(Schedulers.io()).subscribe(new Observer<List<Message>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(List<Message> messageList) {
                callback.onData(messageList);
            }

            @Override
            public void onError(Throwable e) {
                // The error code passed on is an empty string and errArgs is null.
                callback.onError("", e.getMessage(), null);
            }

            @Override
            public void onComplete() {
                callback.onComplete();
            }
        });
    }

    private static Observable<List<Message>> getObserverMessageList(final IMessageServiceFacade messageServiceFacade,
                                                        final int size, final MessageFilter messageFilter, final Message cursor, final String conversationCode,
                                                        final FetchType fetchType) {
        return Observable.create(new ObservableOnSubscribe<List<Message>>() {
            // Holds every non-empty onData batch until onComplete. The list belongs to this
            // subscribe object.
            public List<Message> mMessageList = new ArrayList<>();

            @Override
            public void subscribe(final ObservableEmitter<List<Message>> emitter) throws Exception {
                messageServiceFacade.listMessageByFilter(conversationCode, messageFilter, cursor, size, fetchType,
                        null, new DataCallback<MessageResult>() {
                    @Override
                    public void onData(MessageResult messageResult) {
                        if (null != messageResult && null != messageResult.getData() && messageResult.getData().size() > 0) {
                            mMessageList.addAll(messageResult.getData());
                        }
                    }

                    @Override
                    public void onComplete() {
                        // The buffered list is emitted once, on completion, to give zip this
                        // side's item.
                        emitter.onNext(mMessageList);
                        emitter.onComplete();
                    }

                    @Override
                    public void onError(String code, String message, Object errArgs) {
                        // Only the message text is kept; code and errArgs are dropped.
                        emitter.onError(new Exception(message));
                    }
                });
            }
        }).onErrorReturnItem(new ArrayList<Message>());
    }

}
