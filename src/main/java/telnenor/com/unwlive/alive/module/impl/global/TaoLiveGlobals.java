/*
 * Supplies the live module with the Application read from the UNWManager singleton's application
 * field on each call.
 */
package telnenor.com.unwlive.alive.module.impl.global;

import telnenor.com.unwbase.UNWManager;

import android.app.Application;

import com.gardelix.adapter.global.IGlobals;

public class TaoLiveGlobals implements IGlobals {
    @Override
    public Application getApplication() {
        return UNWManager.getInstance().application;
    }
}
