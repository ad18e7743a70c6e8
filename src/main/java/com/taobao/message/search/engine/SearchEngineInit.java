/*
 * Builds the tables that map integer search-type bit flags to search service instances, and turns
 * a caller's bit mask into the set of flags to run. initSearchMap fills a global table from the
 * configured data source names. initRangeSearchMap fills a separate table for searches inside one
 * conversation. searchRouter and rangeSearchRouter return keys drawn from the same integers those
 * init methods register, so a caller fills a table first and then looks up each routed flag in it.
 */
package com.taobao.message.search.engine;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.search.api.ISearchConfig;
import com.taobao.message.search.engine.rangesearch.NewConversationRangeGoodsSearchServiceImpl;
import com.taobao.message.search.engine.rangesearch.NewConversationRangeLinkSearchServiceImpl;
import com.taobao.message.search.engine.rangesearch.NewConversationRangeMessageSearchServiceImpl;
import com.taobao.message.search.engine.rangesearch.NewConversationRangePictureSearchServiceImpl;
import com.taobao.message.search.newengine.GoodsSearchServiceImpl;
import com.taobao.message.search.newengine.MessageSearchServiceImpl;
import com.taobao.message.search.newengine.NewGroupMemberSearchServiceImpl;
import com.taobao.message.search.newengine.NewGroupSearchServiceImpl;
import com.taobao.message.search.newengine.NewImRelationSearchServiceImpl;
import com.taobao.message.search.newengine.NewImbaRelationSearchServiceImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 搜索实体类
 * 具体负责搜索的方向
 */
public class SearchEngineInit {
    /**
     * When non-null, every method here hands its signature string and arguments to this object's
     * ipc$dispatch, returns that result, and skips its own body.
     */
    public transient static volatile IpChange $ipChange;

    /**
     * 搜索配置项
     */
    private ISearchConfig mSearchConfig;

    /**
     * Identity string passed unchanged to every service this class constructs.
     */
    private String mIdentity;

    /**
     * Only stores the two arguments; no table exists until an init method is called.
     */
    public SearchEngineInit(String identity, ISearchConfig searchConfig) {
        this.mSearchConfig = searchConfig;
        this.mIdentity = identity;
    }

    /**
     * @param mSearchServiceImplMap map to store SearchService Map<Type,ISearchDataSource>
     * @desc prepare the search engine by search type
     * 构建全局搜索的引擎
     */
    public void initSearchMap(Map<Integer, ISearchDataService> mSearchServiceImplMap) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {

            // A null config, a null data source map or an empty one stops here. Debug builds
            // throw; other builds log and return with the caller's map left untouched, so later
            // lookups in it find nothing.
            if (mSearchConfig == null || mSearchConfig.getDataSourceMap() == null || mSearchConfig.getDataSourceMap().isEmpty()) {
                MessageLog.e("searchAPI", "brother mSearchConfig is null ");
                if (Env.isDebug()) {
                    throw new RuntimeException("brother mSearchConfig is null");
                }
                return;
            }
            // The conversation service receives the whole data source map, while the group, group
            // member and relation services get only the CC entry and the next one only the IMBA
            // entry; a missing key gives them null from get.
            ConversationViewMapSearchServiceImpl mConversationViewMapSearchServiceImpl = new ConversationViewMapSearchServiceImpl(mIdentity, mSearchConfig.getDataSourceMap());
            NewGroupSearchServiceImpl mGroupSearchServiceImpl = new NewGroupSearchServiceImpl(mIdentity, mSearchConfig.getDataSourceMap().get("CC"));
            NewGroupMemberSearchServiceImpl mGroupMemberSearchServiceImpl = new NewGroupMemberSearchServiceImpl(mIdentity, mSearchConfig.getDataSourceMap().get("CC"));
            NewImRelationSearchServiceImpl mImRelationSearchServiceImplImpl = new NewImRelationSearchServiceImpl(mIdentity, mSearchConfig.getDataSourceMap().get("CC"));
            NewImbaRelationSearchServiceImpl mImbaSearchServiceImpl = new NewImbaRelationSearchServiceImpl(mIdentity, mSearchConfig.getDataSourceMap().get("IMBA"));
            // Despite its name this is a list: it holds the value of each data source entry whose
            // status check passes, in key-set iteration order. For example, a two-entry map where
            // only one entry passes gives a one-element list.
            List<String> cacheDataMap = new ArrayList<>();
            for(String searchDataSource:mSearchConfig.getDataSourceMap().keySet()){
                if(mSearchConfig.checkDataSourceStatus(mSearchConfig.getDataSourceMap().get(searchDataSource))) {
                    cacheDataMap.add(mSearchConfig.getDataSourceMap().get(searchDataSource));
                }
            }
            MessageSearchServiceImpl mMessageSearchServiceImpl = new MessageSearchServiceImpl(mIdentity, cacheDataMap, mSearchConfig.getDataSourceMap());
            GoodsSearchServiceImpl mGoodsMessageSearchServiceImpl = new GoodsSearchServiceImpl(mIdentity, cacheDataMap, mSearchConfig.getDataSourceMap());
            // Keys are single bits from 1 to 64, the same values searchRouter tests. put replaces
            // any service already stored under a key, so a second call rebuilds the table.
            mSearchServiceImplMap.put(16, mImRelationSearchServiceImplImpl);
            mSearchServiceImplMap.put(8, mGroupMemberSearchServiceImpl);
            mSearchServiceImplMap.put(4, mGroupSearchServiceImpl);
            mSearchServiceImplMap.put(2, mConversationViewMapSearchServiceImpl);
            mSearchServiceImplMap.put(32,mImbaSearchServiceImpl);
            mSearchServiceImplMap.put(1, mMessageSearchServiceImpl);
            mSearchServiceImplMap.put(64, mGoodsMessageSearchServiceImpl);

            // Flag 128 is registered only when a BC data source exists, and that service sees a
            // one-entry map holding just BC rather than the full configuration.
            if(mSearchConfig.getDataSourceMap().containsKey("BC")){
                Map<String,String> dataSourceMap = new HashMap<>();
                dataSourceMap.put("BC",mSearchConfig.getDataSourceMap().get("BC"));
                ShopConversationSearchServiceImpl mShopSearchServiceImpl = new ShopConversationSearchServiceImpl(mIdentity, dataSourceMap);
                mSearchServiceImplMap.put(128, mShopSearchServiceImpl);
            }

        } else {
            ipChange.ipc$dispatch("initSearchMap.(Ljava/util/Map;)V", new Object[]{this, mSearchServiceImplMap});
        }
    }

    /**
     * Turns a type bit mask into the set of global service keys to run; each set bit among 1, 2,
     * 4, 8, 16, 32, 64 and 128 adds that value.
     */
    public Set<Integer> searchRouter(int type) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Set<Integer> set = new HashSet<>();
            // ANDing with ~0 (all bits set) leaves type unchanged, so the next test is simply type
            // == -1.
            int integer = type & ~0;
            // Exactly -1 selects the seven types 1, 2, 4, 8, 16, 32 and 64. Any other value is
            // checked bit by bit: 5 gives {1, 4}, 0 gives an empty set, and -2 gives every listed
            // flag except 1.
            if (integer == -1) {
                set.add(16);
                set.add(32);
                set.add(2);
                set.add(4);
                set.add(8);
                set.add(1);
                set.add(64);

            } else {

                if ((type & 16) == 16) {
                    set.add(16);
                }

                if ((type & 8) == 8) {
                    set.add(8);
                }

                if ((type & 4) == 4) {
                    set.add(4);
                }

                if ((type & 1) == 1) {
                    set.add(1);
                }

                if ((type & 32) == 32) {
                    set.add(32);
                }

                if ((type & 64) == 64) {
                    set.add(64);
                }

                if ((type & 2) == 2) {
                    set.add(2);
                }

                if ((type & 128) == 128) {
                    set.add(128);
                }
            }
            return set;
        } else {
            return (Set<Integer>) ipChange.ipc$dispatch("searchRouter.(I)Ljava/util/Set;", new Object[]{this, new Integer(type)});
        }
    }




    /**
     * range search router
     */
    public Set<Integer> rangeSearchRouter(int type){
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Same scheme as searchRouter but limited to the range flags 1, 2, 4 and 8. -1 yields
            // all four; otherwise, for example, 10 yields {2, 8}, and bits such as 16 are ignored.
            Set<Integer> set = new HashSet<>();
            int integer = type & ~0;
            if (integer == -1) {
                set.add(8);
                set.add(1);
                set.add(4);
                set.add(2);
            } else {

                if ((type & 8) == 8) {
                    set.add(8);
                }

                if ((type & 1) == 1) {
                    set.add(1);
                }

                if ((type & 4) == 4) {
                    set.add(4);
                }

                if ((type & 2) == 2) {
                    set.add(2);
                }
            }
            return set;
        } else {
            return (Set<Integer>) ipChange.ipc$dispatch("rangeSearchRouter.(I)Ljava/util/Set;", new Object[]{this, new Integer(type)});
        }
    }




    /**
     * 构建会话内搜索的引擎
     * @param mISearchRangeDataServiceMap map to store the range search services by type
     */
    public void initRangeSearchMap(Map<Integer, ISearchRangeDataService> mISearchRangeDataServiceMap) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Range services take only the identity, so this needs no configuration and has no
            // early return. The keys 1, 8, 2 and 4 match what rangeSearchRouter returns.
            NewConversationRangeMessageSearchServiceImpl mNewConversationRangeMessageSearchServiceImpl = new NewConversationRangeMessageSearchServiceImpl(mIdentity);
            mISearchRangeDataServiceMap.put(1,mNewConversationRangeMessageSearchServiceImpl);
            NewConversationRangeGoodsSearchServiceImpl mNewConversationRangeGoodsSearchServiceImpl = new NewConversationRangeGoodsSearchServiceImpl(mIdentity);
            mISearchRangeDataServiceMap.put(8,mNewConversationRangeGoodsSearchServiceImpl);
            NewConversationRangePictureSearchServiceImpl mNewConversationRangePictureSearchServiceImpl = new NewConversationRangePictureSearchServiceImpl(mIdentity);
            mISearchRangeDataServiceMap.put(2,mNewConversationRangePictureSearchServiceImpl);
            NewConversationRangeLinkSearchServiceImpl mNewConversationRangeLinkSearchServiceImpl = new NewConversationRangeLinkSearchServiceImpl(mIdentity);
            mISearchRangeDataServiceMap.put(4,mNewConversationRangeLinkSearchServiceImpl);
        } else {
            ipChange.ipc$dispatch("initRangeSearchMap.(Ljava/util/Map;)V", new Object[]{this, mISearchRangeDataServiceMap});
        }
    }

}
