/* Stand-in for the mtop SDK's ApiCacheDetailDo (outside SDK): the detail file of an answer-cache block: the block
   and the APIs (name and version, lower case, as "api$v") whose answers it caches. */
package mtopsdk.mtop.cache.domain;

import java.util.List;

public class ApiCacheDetailDo {

    public ApiCacheBlockConfig cacheBlock;

    public List<String> apiList;
}
