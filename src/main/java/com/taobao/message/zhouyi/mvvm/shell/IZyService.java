package com.taobao.message.zhouyi.mvvm.shell;

/**
 * A support service of the page framework, set up on first use.
 */
public interface IZyService {

    void lazyInit();
}
