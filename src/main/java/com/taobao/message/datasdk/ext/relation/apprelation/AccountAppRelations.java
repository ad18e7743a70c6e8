package com.taobao.message.datasdk.ext.relation.apprelation;

import java.io.Serializable;
import java.util.List;

/**
 * The apps of one group type, as the sync data gives them.
 */
public class AccountAppRelations implements Serializable {

    private static final long serialVersionUID = 1L;

    public String groupType;

    public List<AppRelation> appList;
}
