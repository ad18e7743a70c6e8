package unnamed;

/**
 * A page-turn animation of the older screens (held by the older app object; none is set).
 */
public class PageAnimation {
}
