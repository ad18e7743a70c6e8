/*
 * Turns callback-style queries on the group-member, profile and relation facades into RxJava
 * Observables that emit one collection and then complete. Each public static method first checks
 * the shared static `$ipChange` hook; if it is set, the call is handed to it and the body below is
 * skipped. Otherwise the method returns a cold Observable whose subscribe step calls the facade
 * with a fresh `DataCallback`. That callback adds each `onData` batch to a collection owned by
 * that one subscription, and emits the collection on `onComplete`. A null batch or a facade error
 * becomes an Rx error, and `onErrorReturnItem` turns that into an empty collection, so subscribers
 * always get one item and never an error.
 */
package com.taobao.message.groupbiz;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.datasdk.facade.inter.IGroupMemberServiceFacade;
import com.taobao.message.datasdk.facade.inter.IProfileServiceFacade;
import com.taobao.message.datasdk.facade.inter.IRelationServiceFacade;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMember;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileParam;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Relation;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationParam;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Wraps callback-based message SDK queries into Observables that emit an empty result on error.
 */
public class RxService {

    /**
     * Shared dispatch hook, checked at the start of every static method here. Each anonymous class
     * below declares its own field of the same name, which shadows this one, so setting this field
     * affects only the outer static methods.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Fetches the members of `groupTarget` whose ids are in `targets`, using the caller's
     * `strategy`. Nothing is fetched until subscription, and each new subscription queries the
     * facade again.
     */
    public static Observable<List<GroupMember>> listGroupMembersWithTargets(final IGroupMemberServiceFacade groupMemberServiceFacade,
                                                                            final Target groupTarget,
                                                                            final List<Target> targets,
                                                                            final FetchStrategy strategy) {
        // Reads the volatile field once into a local, so the null check and the dispatch below use
        // the same value.
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            // With a hook present, the hook gets the method descriptor and the argument array, and
            // its return value is cast and returned as the Observable. None of the code below runs
            // in that case.
            return (Observable<List<GroupMember>>) ipChange.ipc$dispatch("listGroupMembersWithTargets.(Lcom/taobao/message/datasdk/facade/inter/IGroupMemberServiceFacade;Lcom/taobao/messagesdkwrapper/messagesdk/model/Target;Ljava/util/List;Lcom/taobao/messagesdkwrapper/messagesdk/model/FetchStrategy;)Lio/reactivex/Observable;", new Object[]{groupMemberServiceFacade, groupTarget, targets, strategy});
        }

        // `Observable.create` defers the facade call to subscription time. The fallback list
        // passed to `onErrorReturnItem` is built once, when the Observable is assembled, so every
        // failed subscription of this Observable receives that same list instance.
        return Observable.create(new ObservableOnSubscribe<List<GroupMember>>() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void subscribe(final ObservableEmitter<List<GroupMember>> emitter) {
                // Same hook check as the outer method, but it uses this anonymous class's own
                // `$ipChange` and passes `this` as the first argument.
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("subscribe.(Lio/reactivex/ObservableEmitter;)V", new Object[]{this, emitter});
                    return;
                }
                // Local to one subscription, so two subscribers never share or mix their results.
                // It is captured by the callback and filled across possibly several `onData`
                // calls.
                final List<GroupMember> groupMemberList = new ArrayList<>();
                // The result is delivered only through the callback. Nothing is emitted here, so
                // the emitter stays open until the facade calls `onComplete` or `onError`.
                groupMemberServiceFacade.listGroupMembersWithMemberIds(groupTarget, targets, strategy, new DataCallback<List<GroupMember>>() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onData(List<GroupMember> list) {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("onData.(Ljava/util/List;)V", new Object[]{this, list});
                            return;
                        }
                        // A null batch ends the stream with an error, which the outer
                        // `onErrorReturnItem` replaces with an empty list. If the facade later
                        // calls `onComplete`, the create emitter is already terminated and drops
                        // that `onNext`/`onComplete`.
                        if (list == null) {
                            emitter.onError(new Exception("data empty"));
                            return;
                        }
                        // Batches are appended in arrival order. For example, `onData([a,b])`
                        // followed by `onData([c])` leaves `[a,b,c]` to be emitted.
                        groupMemberList.addAll(list);
                    }

                    @Override
                    public void onComplete() {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("onComplete.()V", new Object[]{this});
                            return;
                        }
                        // Emits the whole accumulated list exactly once. If `onData` was never
                        // called, this emits an empty list rather than an error.
                        emitter.onNext(groupMemberList);
                        emitter.onComplete();
                    }

                    @Override
                    public void onError(String s, String s1, Object o) {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("onError.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, s, s1, o});
                            return;
                        }
                        // Only the second string becomes the exception message, and the other two
                        // arguments are dropped. The error itself never reaches subscribers,
                        // because the fallback turns it into an empty list.
                        emitter.onError(new Exception(s1));
                    }
                });
            }
        }).onErrorReturnItem(new ArrayList<GroupMember>());
    }


    /**
     * Queries members for several groups in one facade call, then flattens every per-group list
     * into a single list, which loses the group each member came from. Use
     * `listGroupMembersWithTargetsAllMap` when the grouping is needed.
     */
    public static Observable<List<GroupMember>> listGroupMembersWithTargetsMap(final IGroupMemberServiceFacade groupMemberServiceFacade,
                                                                                final Map<Target, List<Target>> queryMap) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Observable<List<GroupMember>>) ipChange.ipc$dispatch("listGroupMembersWithTargetsMap.(Lcom/taobao/message/datasdk/facade/inter/IGroupMemberServiceFacade;Ljava/util/Map;)Lio/reactivex/Observable;", new Object[]{groupMemberServiceFacade, queryMap});
        }
        return Observable.create(new ObservableOnSubscribe<List<GroupMember>>() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void subscribe(final ObservableEmitter<List<GroupMember>> emitter) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("subscribe.(Lio/reactivex/ObservableEmitter;)V", new Object[]{this, emitter});
                    return;
                }
                // Per-subscription buffer that receives the members of every group in every batch.
                final List<GroupMember> groupMemberList = new ArrayList<>();
                // Same facade call as `listGroupMembersWithTargetsAllMap`; only the way the result
                // is collected differs.
                groupMemberServiceFacade.listGroupMembersWithTargetsMap(queryMap, new DataCallback<Map<Target, List<GroupMember>>>() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onData(Map<Target, List<GroupMember>> targetListMap) {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("onData.(Ljava/util/Map;)V", new Object[]{this, targetListMap});
                            return;
                        }
                        // A null map is treated like a failed query: error, then the empty-list
                        // fallback.
                        if (targetListMap == null) {
                            emitter.onError(new Exception("data empty"));
                            return;
                        }
                        // Flattens in the map's iteration order. For example, `{G1:[m1,m2],
                        // G2:[m3]}` yields `[m1,m2,m3]` or `[m3,m1,m2]`, depending on how the
                        // facade's map iterates, and a member present in two groups appears twice.
                        for (List<GroupMember> list : targetListMap.values()) {
                            groupMemberList.addAll(list);
                        }
                    }

                    @Override
                    public void onComplete() {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("onComplete.()V", new Object[]{this});
                            return;
                        }
                        // The single emission holds all flattened batches seen before completion.
                        emitter.onNext(groupMemberList);
                        emitter.onComplete();
                    }

                    @Override
                    public void onError(String s, String s1, Object o) {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("onError.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, s, s1, o});
                            return;
                        }
                        // As in the other methods, the facade error is reduced to its second
                        // string and then replaced downstream by the empty-list fallback.
                        emitter.onError(new Exception(s1));
                    }
                });
            }
        }).onErrorReturnItem(new ArrayList<GroupMember>());
    }

    /**
     * Same query as `listGroupMembersWithTargetsMap`, but it keeps the group-to-members map. On
     * any error or null batch, subscribers get an empty `HashMap`.
     */
    public static Observable<Map<Target, List<GroupMember>>> listGroupMembersWithTargetsAllMap(final IGroupMemberServiceFacade groupMemberServiceFacade,
                                                                                                final Map<Target, List<Target>> queryMap) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Observable<Map<Target, List<GroupMember>>>) ipChange.ipc$dispatch("listGroupMembersWithTargetsAllMap.(Lcom/taobao/message/datasdk/facade/inter/IGroupMemberServiceFacade;Ljava/util/Map;)Lio/reactivex/Observable;", new Object[]{groupMemberServiceFacade, queryMap});
        }
        return Observable.create(new ObservableOnSubscribe<Map<Target, List<GroupMember>>>() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void subscribe(final ObservableEmitter<Map<Target, List<GroupMember>>> emitter) {
                // Uses this anonymous class's own hook field, not the outer one.
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("subscribe.(Lio/reactivex/ObservableEmitter;)V", new Object[]{this, emitter});
                    return;
                }
                // Per-subscription result map, filled from the facade's batches.
                final Map<Target, List<GroupMember>> groupMemberMap = new HashMap<>();
                groupMemberServiceFacade.listGroupMembersWithTargetsMap(queryMap, new DataCallback<Map<Target, List<GroupMember>>>() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onData(Map<Target, List<GroupMember>> targetListMap) {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("onData.(Ljava/util/Map;)V", new Object[]{this, targetListMap});
                            return;
                        }
                        // A null map ends in an error, which becomes the empty-map fallback.
                        if (targetListMap == null) {
                            emitter.onError(new Exception("data empty"));
                            return;
                        }
                        // Later batches replace earlier entries for the same key instead of
                        // merging them. For example, `{G1:[m1]}` followed by `{G1:[m2], G2:[m3]}`
                        // ends as `{G1:[m2], G2:[m3]}`.
                        groupMemberMap.putAll(targetListMap);
                    }

                    @Override
                    public void onComplete() {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("onComplete.()V", new Object[]{this});
                            return;
                        }
                        // Emits the map as accumulated; it is empty if no batch arrived before
                        // completion.
                        emitter.onNext(groupMemberMap);
                        emitter.onComplete();
                    }

                    @Override
                    public void onError(String s, String s1, Object o) {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("onError.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, s, s1, o});
                            return;
                        }
                        // Error path identical to the list variants; the map fallback hides it
                        // from subscribers.
                        emitter.onError(new Exception(s1));
                    }
                });
            }
        }).onErrorReturnItem(new HashMap<Target, List<GroupMember>>());
    }

    /**
     * Loads profiles for `profileParams` with the caller's `fetchStrategy`, collecting every batch
     * into one list. A failed or null result becomes an empty list.
     */
    public static Observable<List<Profile>> listProfile(final IProfileServiceFacade profileServiceFacade, final List<ProfileParam> profileParams, final FetchStrategy fetchStrategy) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Observable<List<Profile>>) ipChange.ipc$dispatch("listProfile.(Lcom/taobao/message/datasdk/facade/inter/IProfileServiceFacade;Ljava/util/List;Lcom/taobao/messagesdkwrapper/messagesdk/model/FetchStrategy;)Lio/reactivex/Observable;", new Object[]{profileServiceFacade, profileParams, fetchStrategy});
        }
        return Observable.create(new ObservableOnSubscribe<List<Profile>>() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void subscribe(final ObservableEmitter<List<Profile>> emitter) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("subscribe.(Lio/reactivex/ObservableEmitter;)V", new Object[]{this, emitter});
                    return;
                }
                // Owned by this subscription; collects every profile batch until the facade
                // completes.
                final List<Profile> profileList = new ArrayList<>();
                profileServiceFacade.listProfile(profileParams, fetchStrategy, new DataCallback<List<Profile>>() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onData(List<Profile> list) {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("onData.(Ljava/util/List;)V", new Object[]{this, list});
                            return;
                        }
                        // A null profile list fails the stream, and subscribers then see the empty
                        // fallback list.
                        if (list == null) {
                            emitter.onError(new Exception("data empty"));
                            return;
                        }
                        // Batches are appended, so duplicates across batches are kept as
                        // delivered.
                        profileList.addAll(list);
                    }

                    @Override
                    public void onComplete() {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("onComplete.()V", new Object[]{this});
                            return;
                        }
                        // One emission with every collected profile, followed by completion.
                        emitter.onNext(profileList);
                        emitter.onComplete();
                    }

                    @Override
                    public void onError(String s, String s1, Object o) {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("onError.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, s, s1, o});
                            return;
                        }
                        // The message comes from the second string only; the first string and the
                        // object are not used.
                        emitter.onError(new Exception(s1));
                    }
                });
            }
        }).onErrorReturnItem(new ArrayList<Profile>());
    }

    /**
     * Loads relations for `relationParams` through the relation facade. Results and failures are
     * handled the same way as in the other methods: one accumulated list, or an empty list on
     * error.
     */
    public static Observable<List<Relation>> queryRelations(final IRelationServiceFacade relationServiceFacade,
                                                            final List<RelationParam> relationParams,
                                                            final FetchStrategy fetchStrategy) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Observable<List<Relation>>) ipChange.ipc$dispatch("queryRelations.(Lcom/taobao/message/datasdk/facade/inter/IRelationServiceFacade;Ljava/util/List;Lcom/taobao/messagesdkwrapper/messagesdk/model/FetchStrategy;)Lio/reactivex/Observable;", new Object[]{relationServiceFacade, relationParams, fetchStrategy});
        }

        return Observable.create(new ObservableOnSubscribe<List<Relation>>() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void subscribe(final ObservableEmitter<List<Relation>> emitter) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("subscribe.(Lio/reactivex/ObservableEmitter;)V", new Object[]{this, emitter});
                    return;
                }
                // Per-subscription accumulator for relation batches.
                final List<Relation> relationList = new ArrayList<>();
                // Calls the facade with the fixed strategy
                // `FetchStrategy.REMOTE_WHILE_INVALID_LOCAL`.
                relationServiceFacade.listRelationsByRelationParams(relationParams, FetchStrategy.REMOTE_WHILE_INVALID_LOCAL, new DataCallback<List<Relation>>() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onData(List<Relation> list) {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("onData.(Ljava/util/List;)V", new Object[]{this, list});
                            return;
                        }
                        // A null relation list is reported as an error and ends as the empty
                        // fallback list.
                        if (list == null) {
                            emitter.onError(new Exception("data empty"));
                            return;
                        }
                        relationList.addAll(list);
                    }

                    @Override
                    public void onComplete() {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("onComplete.()V", new Object[]{this});
                            return;
                        }
                        // Emits the accumulated relations once; if no batch arrived, the list is
                        // empty.
                        emitter.onNext(relationList);
                        emitter.onComplete();
                    }

                    @Override
                    public void onError(String s, String s1, Object o) {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("onError.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, s, s1, o});
                            return;
                        }
                        // The facade error is reduced to its second string, then replaced by the
                        // empty list downstream.
                        emitter.onError(new Exception(s1));
                    }
                });
            }
        }).onErrorReturnItem(new ArrayList<Relation>());
    }

    /**
     * Lists every relation for the given business types, always reading with
     * `FetchStrategy.FORCE_LOCAL`. Subscribers get one list, which is empty on failure.
     */
    public static Observable<List<Relation>> listAllRelations(final IRelationServiceFacade relationServiceFacade, final List<String> bizTypeList) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Observable<List<Relation>>) ipChange.ipc$dispatch("listAllRelations.(Lcom/taobao/message/datasdk/facade/inter/IRelationServiceFacade;Ljava/util/List;)Lio/reactivex/Observable;", new Object[]{relationServiceFacade, bizTypeList});
        }
        return Observable.create(new ObservableOnSubscribe<List<Relation>>() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void subscribe(final ObservableEmitter<List<Relation>> emitter) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("subscribe.(Lio/reactivex/ObservableEmitter;)V", new Object[]{this, emitter});
                    return;
                }
                // Fresh per subscription, so resubscribing runs the local query again and starts
                // with an empty list.
                final List<Relation> relationList = new ArrayList<>();
                // The strategy is fixed here, and callers have no way to choose another one
                // through this method.
                relationServiceFacade.listAllRelations(bizTypeList, FetchStrategy.FORCE_LOCAL, new DataCallback<List<Relation>>() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onData(List<Relation> list) {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("onData.(Ljava/util/List;)V", new Object[]{this, list});
                            return;
                        }
                        // Null data follows the same rule as the other methods: an error, then the
                        // empty-list fallback.
                        if (list == null) {
                            emitter.onError(new Exception("data empty"));
                            return;
                        }
                        relationList.addAll(list);
                    }

                    @Override
                    public void onComplete() {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("onComplete.()V", new Object[]{this});
                            return;
                        }
                        // One emission of the merged batches, then completion; any later callback
                        // calls are ignored by the terminated emitter.
                        emitter.onNext(relationList);
                        emitter.onComplete();
                    }

                    @Override
                    public void onError(String s, String s1, Object o) {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("onError.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, s, s1, o});
                            return;
                        }
                        // Like every method in this class, the failure is turned into an empty
                        // list instead of being passed on to the subscriber.
                        emitter.onError(new Exception(s1));
                    }
                });
            }
        }).onErrorReturnItem(new ArrayList<Relation>());
    }
}
