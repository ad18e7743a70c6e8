/*
 * Sends config changes to observers registered under each config name. The map is static, so every
 * instance shares it. notifyConfig calls the matching observers synchronously, in the order they
 * were added.
 */
package com.cyrarex.mobile.configcenter.observer;

import com.cyrarex.mobile.configcenter.data.ConfigDO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfigChangeInformer {
	private static Map<String, List<ConfigChangeObserver>> observers = new HashMap<String, List<ConfigChangeObserver>>();
	
	/**
	 * Adding the same observer twice gets it called twice. removeObserver drops one occurrence and
	 * leaves an empty list in the map.
	 */
	public void addObserver(String configName, ConfigChangeObserver observer){
		List<ConfigChangeObserver> list = observers.get(configName);
		if(null != list){
			list.add(observer);
		}else{
			list = new ArrayList<ConfigChangeObserver>();
			list.add(observer);
			observers.put(configName, list);
		}
	}
	
	public void removeObserver(String configName, ConfigChangeObserver observer){
		List<ConfigChangeObserver> list = observers.get(configName);
		if(null != list){
			list.remove(observer);
		}
	}
	
	public void notifyConfig(ConfigDO config){
		String configName = config.getConfigName();
		List<ConfigChangeObserver> list = observers.get(configName);
		if(null != list){
			// Observers must not add or remove under this name while being notified. Changing the
			// ArrayList during this loop makes its iterator throw ConcurrentModificationException.
			for(ConfigChangeObserver observer: list){
				observer.configChange(config);
			}
		}
	}
}
