/* Stand-in for the network SDK's StrategyCenter (outside SDK, remote config): connection strategies come from a
   dispatch server that is not there, so a forced refresh only records the host it was asked for. */
package anet.channel.strategy;

import java.util.concurrent.CopyOnWriteArrayList;

public class StrategyCenter {

    private static final StrategyCenter instance = new StrategyCenter();

    private final CopyOnWriteArrayList<String> refreshed = new CopyOnWriteArrayList<String>();

    public static StrategyCenter getInstance() {
        return instance;
    }

    public void forceRefreshStrategy(String host) {
        refreshed.add(host);
    }

    /** The hosts a refresh was asked for, oldest first. */
    public java.util.List<String> getRefreshedHosts() {
        return refreshed;
    }
}
