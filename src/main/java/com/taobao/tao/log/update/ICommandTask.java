package com.taobao.tao.log.update;

import com.alibaba.fastjson.JSON;

/** What the log does on one server command: the command's data and where its answer goes. */
public interface ICommandTask {
    ICommandTask execute(JSON data, CommandInfo commandInfo);
}
