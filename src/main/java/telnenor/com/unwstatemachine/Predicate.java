package telnenor.com.unwstatemachine;

/**
 * Test of one element, as ListHelper.find uses it.
 */
public interface Predicate<T> {
    boolean judge(T model);
}
