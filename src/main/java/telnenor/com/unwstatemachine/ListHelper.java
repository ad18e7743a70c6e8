package telnenor.com.unwstatemachine;

import java.util.List;

public class ListHelper {

    /**
     * The first element that the predicate accepts, or null when the list is null or none does.
     */
    public static <T> T find(List<T> list, Predicate<T> predicate) {
        if (list == null) {
            return null;
        }
        for (T item : list) {
            if (predicate.judge(item)) {
                return item;
            }
        }
        return null;
    }
}
