package unnamed;

import java.io.Serializable;

/**
 * A page of search results: how many it holds and how many the whole search found.
 */
public abstract class BaseResultDO implements Serializable {

	public abstract int getCount();

	public abstract int getTotalCount();
}
