package com.telnenor.unwmetax.interfaces;

import com.alibaba.fastjson.JSONObject;

/**
 * Stand-in for the maker's MetaX page engine (pages built from server templates): a page host called when a template
 * invokes one of the host's abilities by name, with its parameters.
 */
public interface IAbilityOnCall {
    void onCallAbility(String abilityName, JSONObject params);
}
