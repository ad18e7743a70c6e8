package mtopsdk.mtop.common;

/**
 * Common type of the listeners that a request hands its result to.
 */
public interface MtopListener {
}
