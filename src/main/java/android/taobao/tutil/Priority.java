package android.taobao.tutil;

/**
 * A task with a priority; PriorityComparator orders by it.
 */
public interface Priority {
	int getPriority();
}
