/*
 * Searches conversation view map rows for a keyword one page at a time and hands the matches to a
 * callback, tagged with the conversation scope. search first checks for cancellation, then builds
 * a condition, runs it through ConversationViewMapSearchSourceImpl and times the query. It wraps
 * the rows in a SearchModelWap whose context map carries the elapsed time and the task id. The
 * condition matches pinyin columns or the conversation name, as the pinyin flag says.
 */
package com.taobao.message.search.engine;

import com.taobao.message.db.condition.PropertyCondition;
import com.taobao.message.db.dao.ConversationViewMapPoDao;
import com.taobao.message.kit.tools.condition.AndCondition;
import com.taobao.message.kit.tools.condition.Condition;
import com.taobao.message.kit.tools.condition.OperatorEnum;
import com.taobao.message.kit.tools.condition.OrCondition;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.search.api.constant.SearchConstant;
import com.taobao.message.search.engine.module.ConversationViewMapFts;
import com.taobao.message.search.engine.module.SearchModelWap;
import com.taobao.message.search.engine.source.ConversationViewMapSearchSourceImpl;
import com.taobao.message.search.engine.util.SearchKeyHighLightUtil;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ConversationViewMapSearchServiceImpl extends BaseSearchServiceImpl<ConversationViewMapFts> {

    public ConversationViewMapSearchSourceImpl mConversationViewMapSearchSource;
    public Map<String, String> sourceTypeMap;


    /**
     * @param identity
     * @param sourceTypeMap
     */
    public ConversationViewMapSearchServiceImpl(String identity, Map<String, String> sourceTypeMap){
        super(identity,"");
        this.sourceTypeMap = sourceTypeMap;
        mConversationViewMapSearchSource = new ConversationViewMapSearchSourceImpl(identity , this.sourceTypeMap);

    }

    @SuppressWarnings("unchecked")
    @Override
    public void search(int currentPage, int pageSize, String keyword, Map<String, String> searchCondition, DataCallback<SearchModelWap<ConversationViewMapFts>> callback) {

        // A cancelled task still ends with onComplete but never gets onData, so the caller is
        // released without receiving rows.
        if(isCancelSearchTask(searchCondition)){
            MessageLog.e(SearchConstant.TAG,"cancelSearchTask "+ SearchConstant.ScopeTypeName.CONVERSATION);
            if(callback!=null){
                callback.onComplete();
            }
            return ;
        }

        long beginSearchData=System.currentTimeMillis();

        // The source takes pageSize before currentPage, the reverse of this method's parameter
        // order.
        List<ConversationViewMapFts> resultList = mConversationViewMapSearchSource.searchConversationViewMap(pageSize,currentPage,keyword,getSearchCondition(keyword,searchCondition));

        long endSearchData=System.currentTimeMillis();

        // resultList may be null; the log then reports size 0, and the null list is still wrapped
        // and delivered below.
        MessageLog.e(SearchConstant.TAG,"search data use time is "+(endSearchData-beginSearchData)+" size is "+(resultList!=null?resultList.size():0)+"--> "+ SearchConstant.ScopeTypeName.CONVERSATION);

        if (callback != null) {
            // The context map gets a key made of "monitor" plus the scope name, here
            // "monitorconversation", holding the query time in milliseconds as a string.
            SearchModelWap result = new SearchModelWap(resultList, this.getScopeTypeName());

            //attach taskId and monitor

            result.getContextMap().put("monitor" + getScopeTypeName(), "" + (endSearchData - beginSearchData));
            // The task id is copied back as a string so the result can be matched to the request
            // that produced it.
            result.getContextMap().put(SearchConstant.TASK_ID,ValueUtil.getString(searchCondition,SearchConstant.TASK_ID));
            callback.onData(result);
            callback.onComplete();
        }
    }

    /**
     * Scope label used for the result and the monitor key; a subclass can override it to relabel
     * results.
     */
    public String getScopeTypeName(){
        return SearchConstant.ScopeTypeName.CONVERSATION;
    }


    /**
     * 获取Condition
     * @param keyword
     * @param searchCondition
     * @return
     */
    @Override
    public Condition getSearchCondition(String keyword, Map<String, String> searchCondition) {
        return getDefaultSearchCondition(keyword,searchCondition);
    }
    /**
     * Builds (keyword match) AND EntityType IN ("U"). With pinyin on and keyword "zhang": (PingYin
     * LIKE 'zhang%' OR Spells LIKE '%zhang%') AND EntityType IN ('U'); with pinyin off:
     * ConversationName LIKE '%zhang%' AND EntityType IN ('U').
     */
    public Condition getDefaultSearchCondition(String keyword, Map<String, String> searchCondition){

        boolean isPingYinSearch = SearchKeyHighLightUtil.isPingYinSearch(searchCondition);

        //默认是这样 AndCondition
        Condition Conjunction = new AndCondition();

        Condition or = new OrCondition();

        if (isPingYinSearch) {

            Condition spellsCondition = new PropertyCondition(ConversationViewMapPoDao.Properties.Spells, OperatorEnum.LIKE, "%" + keyword + "%");
            // Keywords shorter than 6 characters must match the start of PingYin, and longer ones
            // may match anywhere in it; Spells is always a contains match. A null keyword makes
            // length() throw here.
            if (keyword.length() < 6) {
                Condition pingyinCondition = new PropertyCondition(ConversationViewMapPoDao.Properties.PingYin, OperatorEnum.LIKE, keyword + "%");
                //or连接
                or.addCondition(pingyinCondition);
            }else{
                Condition pingyinCondition = new PropertyCondition(ConversationViewMapPoDao.Properties.PingYin, OperatorEnum.LIKE, "%" + keyword + "%");
                or.addCondition(pingyinCondition);
            }
            or.addCondition(spellsCondition);

        }else{
            Condition conversationNameCondition = new PropertyCondition(ConversationViewMapPoDao.Properties.ConversationName, OperatorEnum.LIKE, "%" + keyword + "%");
            or.addCondition(conversationNameCondition);
        }


        // Only rows whose EntityType is "U" pass, whichever keyword branch was taken.
        List<String> typeList = new ArrayList<>();
        typeList.add("U");
        Condition typeCondition = new PropertyCondition(ConversationViewMapPoDao.Properties.EntityType, OperatorEnum.IN, typeList);


        //最终的condition结构为： ( --关键字过滤 or-- ) and --类型过滤--
        Conjunction.addCondition(or);
        Conjunction.addCondition(typeCondition);

        return  Conjunction;



    }



}
