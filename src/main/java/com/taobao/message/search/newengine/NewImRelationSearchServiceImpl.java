/*
 * Configures the relation search for the contact scope: it reports CONTACT as its scope type name.
 * It also turns the index, page size and keyword into a SearchRelationRule for the base class to
 * use.
 */
package com.taobao.message.search.newengine;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.search.api.constant.SearchConstant;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.SearchRelationRule;

import java.util.Map;

public class NewImRelationSearchServiceImpl extends NewBaseRelationSearchServiceImpl {

    /*ipatch_flag*/
    public static transient volatile IpChange $ipChange;
    public NewImRelationSearchServiceImpl(final String identity, String identityType) {
        super(identity, identityType);
    }

    @Override
    public String getSearchScopeTypeName() {
        IpChange change = $ipChange;
        // A set hook takes over both methods and returns their results in place of the local code.
        if (change != null && change instanceof IpChange) {
            return (String) change.ipc$dispatch("getSearchScopeTypeName.()Ljava/lang/String;", new Object[]{this});

        }
        return SearchConstant.ScopeTypeName.CONTACT;
    }


    @Override
    public SearchRelationRule getSearchRelationParam(int index, int pageSize, String keyword, Map<String, String> searchParam) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (SearchRelationRule) change.ipc$dispatch("getSearchRelationParam.(IILjava/lang/String;" +
                    "Ljava/util/Map;)Lcom/taobao/messagesdkwrapper/messagesdk/profile/model/SearchRelationRule;", new Object[]{this, new Integer(index), new Integer(pageSize), keyword, searchParam});

        }

        // A new rule is built on every call. index becomes the current page, so index 2 with
        // pageSize 20 asks for page 2 of 20 results.
        SearchRelationRule searchRelationRule = new SearchRelationRule();
        searchRelationRule.setKeyword(keyword);
        searchRelationRule.setPageSize(pageSize);
        searchRelationRule.setCurrentPage(index);
        return searchRelationRule;
    }

    /**
     * Handles no method names, so every call throws InstantReloadException, passed on unchanged
     * through rethrow$.
     */
    public static Object ipc$super(NewImRelationSearchServiceImpl impl, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/taobao/message/search/newengine/NewImRelationSearchServiceImpl"));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
