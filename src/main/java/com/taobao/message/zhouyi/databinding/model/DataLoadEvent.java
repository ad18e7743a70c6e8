/*
 * States a data load can report, from loading through failure to success.
 */
package com.taobao.message.zhouyi.databinding.model;

public enum  DataLoadEvent {
  LOADING,RELOADING, NO_NET, NO_DATA ,SUCCESS

}
