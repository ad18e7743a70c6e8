/* Stand-in for the data-binding runtime's ObservableArrayMap (its library AAR is not served by Maven Central):
   an ArrayMap that tells its map callbacks which key was put or removed. */
package androidx.databinding;

import androidx.collection.ArrayMap;

import java.util.ArrayList;
import java.util.List;

/**
 * put and setValueAt always notify with their key. removeAt notifies only when the removed value
 * is non-null, and clear notifies with a null key only when the map held entries.
 */
public class ObservableArrayMap<K, V> extends ArrayMap<K, V> implements ObservableMap<K, V> {
    private transient List<OnMapChangedCallback> mListeners;

    @Override
    public void addOnMapChangedCallback(OnMapChangedCallback<? extends ObservableMap<K, V>, K, V> listener) {
        if (mListeners == null) {
            mListeners = new ArrayList<>();
        }
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    @Override
    public void removeOnMapChangedCallback(OnMapChangedCallback<? extends ObservableMap<K, V>, K, V> listener) {
        if (mListeners != null) {
            mListeners.remove(listener);
        }
    }

    @Override
    public void clear() {
        boolean wasEmpty = isEmpty();
        if (!wasEmpty) {
            super.clear();
            notifyChange(null);
        }
    }

    @Override
    public V put(K k, V v) {
        V val = super.put(k, v);
        notifyChange(k);
        return val;
    }

    @Override
    public V removeAt(int index) {
        K key = keyAt(index);
        V value = super.removeAt(index);
        if (value != null) {
            notifyChange(key);
        }
        return value;
    }

    @Override
    public V setValueAt(int index, V value) {
        K key = keyAt(index);
        V oldValue = super.setValueAt(index, value);
        notifyChange(key);
        return oldValue;
    }

    @SuppressWarnings("unchecked")
    private void notifyChange(Object key) {
        if (mListeners == null) {
            return;
        }
        for (OnMapChangedCallback listener : new ArrayList<>(mListeners)) {
            listener.onMapChanged(this, key);
        }
    }
}
