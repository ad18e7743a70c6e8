package com.taobao.message.chat.api;

import com.taobao.message.chat.facade.Setting;

/**
 * Reads and saves the user's notification setting (ring, vibration, system and in-app notices).
 */
public interface INotifacationFacade {

    Setting getSetting();

    void saveSetting(Setting setting);
}
