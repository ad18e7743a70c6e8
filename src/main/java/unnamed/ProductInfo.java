package unnamed;

import java.io.Serializable;

/**
 * A product's filter/detail information carried along with a search result page.
 */
public class ProductInfo implements Serializable {
}
