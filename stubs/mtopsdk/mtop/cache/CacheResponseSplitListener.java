/* Stand-in for the mtop SDK's CacheResponseSplitListener (outside SDK): a listener that takes the cached answer and
   the network answer apart; a call with one uses the answer cache. */
package mtopsdk.mtop.cache;

import mtopsdk.mtop.common.MtopListener;

public interface CacheResponseSplitListener extends MtopListener {
}
