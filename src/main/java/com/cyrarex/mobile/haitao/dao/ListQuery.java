package com.cyrarex.mobile.haitao.dao;

import java.util.HashMap;
import java.util.Map;

/**
 * The relative parameters with one ListModel.
 * this class will be used as the second parameter of one ListDataModel
 * 
 */
public abstract class ListQuery {
  
    
  /**
   * ListDataModel shares this map by reference and sends its entries as request parameters.
   */
  public Map<String, String> params = new HashMap<String, String>();
}
