/*
 * Turns Android data-binding observables into RxJava streams. Each method builds an
 * Observable.create source that, for every subscriber, registers its own change callback on the
 * given object. The callback forwards each notification to the emitter while it is not disposed.
 * The emitter's disposable then removes that same callback. transform emits raw change records or
 * the list itself; the transform2 overloads map those to current values or to coded list events.
 * Only changes made after subscribing are emitted, never an initial value, and no stream completes
 * or errors on its own.
 */
package com.taobao.message.container.common.custom.appfrm;

import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableByte;
import androidx.databinding.ObservableChar;
import androidx.databinding.ObservableDouble;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableFloat;
import androidx.databinding.ObservableInt;
import androidx.databinding.ObservableList;
import androidx.databinding.ObservableLong;
import androidx.databinding.ObservableMap;
import androidx.databinding.ObservableShort;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

public class RxObservable {
    /**
     * Emits one Field per property-change notification, pairing the notifying object with the
     * propertyId it reported. A propertyId of 0 from data binding means all properties changed.
     */
    public static <T extends Observable> io.reactivex.Observable<Field<T>> transform(final T observable) {
        return io.reactivex.Observable.create(new ObservableOnSubscribe<Field<T>>() {
            @Override
            public void subscribe(final ObservableEmitter<Field<T>> emitter) throws Exception {
                final Observable.OnPropertyChangedCallback onPropertyChangedCallback = new Observable.OnPropertyChangedCallback() {
                    @Override
                    public void onPropertyChanged(Observable sender, int propertyId) {
                        if (!emitter.isDisposed()) {
                            // The unchecked cast holds because this callback is registered only on
                            // the observable passed in, so the sender is that object.
                            Field<T> field = new Field<>((T) sender, propertyId);
                            emitter.onNext(field);
                        }
                    }
                };

                // The callback is added before setDisposable. If the subscriber was already
                // disposed by then, RxJava's setDisposable disposes the new disposable at once,
                // which still unregisters the callback.
                observable.addOnPropertyChangedCallback(onPropertyChangedCallback);

                // Disposing the stream, including through an operator downstream cancelling it,
                // runs this dispose and detaches the callback, so the source no longer refers to
                // the emitter.
                emitter.setDisposable(new Disposable() {
                    @Override
                    public void dispose() {
                        observable.removeOnPropertyChangedCallback(onPropertyChangedCallback);
                    }

                    @Override
                    public boolean isDisposed() {
                        // The emission guard checks the emitter's own disposed state, not this
                        // object's, so this constant result does not decide whether values are
                        // sent.
                        return false;
                    }
                });
            }
        });
    }

    /**
     * Reads the field's current value with get() each time a change is reported, not a value
     * carried by the event. If get() returns null, RxJava's map rejects the null with a
     * NullPointerException and the stream ends with that error.
     */
    public static <T> io.reactivex.Observable<T> transform2(final ObservableField<T> field) {
        return transform(field).map(new Function<Field<ObservableField<T>>, T>() {
            @Override
            public T apply(Field<ObservableField<T>> observedField) throws Exception {
                return observedField.getField().get();
            }
        });
    }

    /**
     * The primitive value from get() is autoboxed. The same pattern repeats in the byte, char,
     * double, float, int, short and long overloads below.
     */
    public static io.reactivex.Observable<Boolean> transform2(final ObservableBoolean ob) {
        return transform(ob).map(new Function<Field<ObservableBoolean>, Boolean>() {
            @Override
            public Boolean apply(Field<ObservableBoolean> observedField) throws Exception {
                return observedField.getField().get();
            }
        });
    }

    public static io.reactivex.Observable<Byte> transform2(final ObservableByte ob) {
        return transform(ob).map(new Function<Field<ObservableByte>, Byte>() {
            @Override
            public Byte apply(Field<ObservableByte> observedField) throws Exception {
                return observedField.getField().get();
            }
        });
    }

    public static io.reactivex.Observable<Character> transform2(final ObservableChar oc) {
        return transform(oc).map(new Function<Field<ObservableChar>, Character>() {
            @Override
            public Character apply(Field<ObservableChar> observedField) throws Exception {
                return observedField.getField().get();
            }
        });
    }

    public static io.reactivex.Observable<Double> transform2(final ObservableDouble od) {
        return transform(od).map(new Function<Field<ObservableDouble>, Double>() {
            @Override
            public Double apply(Field<ObservableDouble> observedField) throws Exception {
                return observedField.getField().get();
            }
        });
    }

    public static io.reactivex.Observable<Float> transform2(final ObservableFloat of) {
        return transform(of).map(new Function<Field<ObservableFloat>, Float>() {
            @Override
            public Float apply(Field<ObservableFloat> observedField) throws Exception {
                return observedField.getField().get();
            }
        });
    }

    public static io.reactivex.Observable<Integer> transform2(final ObservableInt oi) {
        return transform(oi).map(new Function<Field<ObservableInt>, Integer>() {
            @Override
            public Integer apply(Field<ObservableInt> observedField) throws Exception {
                return observedField.getField().get();
            }
        });
    }

    public static io.reactivex.Observable<Short> transform2(final ObservableShort os) {
        return transform(os).map(new Function<Field<ObservableShort>, Short>() {
            @Override
            public Short apply(Field<ObservableShort> observedField) throws Exception {
                return observedField.getField().get();
            }
        });
    }

    public static io.reactivex.Observable<Long> transform2(final ObservableLong ol) {
        return transform(ol).map(new Function<Field<ObservableLong>, Long>() {
            @Override
            public Long apply(Field<ObservableLong> observedField) throws Exception {
                return observedField.getField().get();
            }
        });
    }

    /**
     * Translates each list callback into a ListChangedEvent with a numeric kind: 0 insert, 1 move,
     * 2 change, 3 remove. Unused position slots are -1. For example, moving 2 items from index 5
     * to index 8 yields (sender, 1, 5, 2, 8).
     */
    public static <T> io.reactivex.Observable<ListChangedEvent<T>> transform2(final ObservableList<T> list) {
        return io.reactivex.Observable.create(new ObservableOnSubscribe<ListChangedEvent<T>>() {
            @Override
            public void subscribe(final ObservableEmitter<ListChangedEvent<T>> subscriber) throws Exception {
                // A raw OnListChangedCallback is used, so sender arrives untyped and is passed on
                // unchecked into the generic event.
                final ObservableList.OnListChangedCallback onListChangedCallback = new ObservableList.OnListChangedCallback() {
                    @Override
                    public void onChanged(ObservableList sender) {
                        // A whole-list change uses kind 2 like a range change, but with start and
                        // count of -1. A receiver can tell the two apart only by that -1.
                        this.next(new ListChangedEvent<T>(sender, 2, -1, -1, -1));
                    }

                    @Override
                    public void onItemRangeChanged(ObservableList sender, int positionStart, int itemCount) {
                        // The fourth slot always holds a count and the fifth a destination. Only
                        // moves fill the destination; here it is -1.
                        this.next(new ListChangedEvent<T>(sender, 2, positionStart, itemCount, -1));
                    }

                    @Override
                    public void onItemRangeInserted(ObservableList sender, int positionStart, int itemCount) {
                        this.next(new ListChangedEvent<T>(sender, 0, positionStart, itemCount, -1));
                    }

                    @Override
                    public void onItemRangeMoved(ObservableList sender, int fromPosition, int toPosition, int itemCount) {
                        // The argument order differs from the callback: fromPosition goes into the
                        // start slot, itemCount keeps the count slot, and toPosition moves to the
                        // last slot.
                        this.next(new ListChangedEvent<T>(sender, 1, fromPosition, itemCount, toPosition));
                    }

                    @Override
                    public void onItemRangeRemoved(ObservableList sender, int positionStart, int itemCount) {
                        this.next(new ListChangedEvent<T>(sender, 3, positionStart, itemCount, -1));
                    }

                    // Central guard so every callback kind skips onNext after the subscriber is
                    // disposed.
                    private void next(ListChangedEvent<T> event) {
                        if (!subscriber.isDisposed()) {
                            subscriber.onNext(event);
                        }
                    }
                };

                // As in transform, the callback is attached before the disposable is set, and each
                // subscription attaches a separate callback.
                list.addOnListChangedCallback(onListChangedCallback);

                subscriber.setDisposable(new Disposable() {
                    @Override
                    public void dispose() {
                        list.removeOnListChangedCallback(onListChangedCallback);
                    }

                    @Override
                    public boolean isDisposed() {
                        return false;
                    }
                });
            }
        });
    }

    /**
     * Collapses every kind of list change into a single emission of the list itself and discards
     * the positions and counts. Subscribers re-read the whole list, for example to rebind all of
     * it.
     */
    public static <T> io.reactivex.Observable<ObservableList<T>> transform(final ObservableList<T> list) {
        return io.reactivex.Observable.create(new ObservableOnSubscribe<ObservableList<T>>() {
            @Override
            public void subscribe(final ObservableEmitter<ObservableList<T>> subscriber) throws Exception {
                final ObservableList.OnListChangedCallback onListChangedCallback = new ObservableList.OnListChangedCallback() {
                    @Override
                    public void onChanged(ObservableList sender) {
                        if (!subscriber.isDisposed()) {
                            subscriber.onNext(sender);
                        }
                    }

                    @Override
                    public void onItemRangeChanged(ObservableList sender, int positionStart, int itemCount) {
                        // The range callbacks delegate to onChanged, so the disposed check and the
                        // emission live in one place.
                        onChanged(sender);
                    }

                    @Override
                    public void onItemRangeInserted(ObservableList sender, int positionStart, int itemCount) {
                        onChanged(sender);
                    }

                    @Override
                    public void onItemRangeMoved(ObservableList sender, int fromPosition, int toPosition, int itemCount) {
                        onChanged(sender);
                    }

                    @Override
                    public void onItemRangeRemoved(ObservableList sender, int positionStart, int itemCount) {
                        onChanged(sender);
                    }
                };

                list.addOnListChangedCallback(onListChangedCallback);

                subscriber.setDisposable(new Disposable() {
                    @Override
                    public void dispose() {
                        list.removeOnListChangedCallback(onListChangedCallback);
                    }

                    @Override
                    public boolean isDisposed() {
                        return false;
                    }
                });
            }
        });
    }

    /**
     * Emits a MapChangedEvent carrying the notifying map and the key that changed. The key is the
     * value data binding passes for that change, so it may be any key put, replaced or removed.
     */
    public static <K, V> io.reactivex.Observable<MapChangedEvent<K, V>> transform(final ObservableMap<K, V> map) {
        return io.reactivex.Observable.create(new ObservableOnSubscribe<MapChangedEvent<K, V>>() {
            @Override
            public void subscribe(final ObservableEmitter<MapChangedEvent<K, V>> subscriber) throws Exception {
                final ObservableMap.OnMapChangedCallback onMapChangedCallback = new ObservableMap.OnMapChangedCallback() {
                    @Override
                    public void onMapChanged(ObservableMap sender, Object key) {
                        if (!subscriber.isDisposed()) {
                            MapChangedEvent<K, V> event = new MapChangedEvent<>(sender, key);
                            subscriber.onNext(event);
                        }
                    }
                };

                // The callback is registered before the disposable is set, so a dispose that
                // happens during subscription still removes it.
                map.addOnMapChangedCallback(onMapChangedCallback);

                subscriber.setDisposable(new Disposable() {
                    @Override
                    public void dispose() {
                        map.removeOnMapChangedCallback(onMapChangedCallback);
                    }

                    @Override
                    public boolean isDisposed() {
                        return false;
                    }
                });
            }
        });
    }
}
