package com.taobao.android.ultron.datamodel.imp.diff;

/**
 * One change that an incremental answer makes to the page: an insert, a delete or a replace.
 */
public interface ComponentDiffInfo {
}
