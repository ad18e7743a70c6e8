/*
 * Keeps two observer groups: ordinary observers, told on every notifyObservers call, and link
 * observers, told only after setChanged has raised the changed flag. Each notification copies its
 * group under the object's lock and calls update outside it, so observers added or removed during
 * a round do not affect that round. The flag is cleared once link observers have been told, so a
 * second notify without a new setChanged reaches only ordinary observers.
 */
package com.taobao.message.zhouyi.databinding.observable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Observable {
    public List<Observer> observers = new ArrayList<Observer>();

    /**
     * A set, so each link observer is stored once; adding here takes no lock, unlike addObserver.
     */
    private Set<LinkObserver> linkObservers = new HashSet<>();
    public Observable(){

    }

    public void addLinkObserver(LinkObserver observer){
        linkObservers.add(observer);
    }

    public void addObserver(Observer observer) {
        if (observer == null) {
            throw new NullPointerException("observer == null");
        }
        synchronized (this) {
            if (!observers.contains(observer)) observers.add(observer);
        }
    }

    public void clearChanged() {
        changed = false;
    }

    public int countObservers() {
        // Counts both groups together.
        return observers.size()+linkObservers.size();
    }

    public synchronized void deleteObserver(Observer observer) {
        // A LinkObserver is removed only from the link set, even if it was also added through
        // addObserver.
        if (observer instanceof LinkObserver){
            linkObservers.remove(observer);
        }else{
            observers.remove(observer);
        }
    }

    public synchronized void deleteObservers(){
        // Clears ordinary observers only; deleteLinkObservers clears the other group.
        observers.clear();
    }

    public synchronized void deleteLinkObservers(){
        linkObservers.clear();
    }

    public boolean hasChanged() {
        return changed;
    }

    public void notifyObservers() {
        notifyObservers((Object)null);
    }

    public void notifyObservers(Collection collection,Object arg){
        Observer[] arrayLocal;
        // copy under the lock, then call the observers without holding it
        synchronized (this) {
            arrayLocal = new Observer[collection.size()];
            collection.toArray(arrayLocal);
        }
        for(Observer localObserver : arrayLocal) {
            localObserver.update(this,arg);
        }
    }

    public void notifyObservers(Object arg) {
        // Ordinary observers are told first, then link observers if the flag is set.
        notifyObservers(observers,arg);
        if(hasChanged()){
            notifyObservers(linkObservers,arg);
            clearChanged();
        }
    }

    /**
     * Passes previous as the update argument and skips ordinary observers entirely.
     */
    public void notifyLinkObservers(Object previous) {
        if(hasChanged()){
            notifyObservers(linkObservers,previous);
            clearChanged();
        }
    }

    public void setChanged() {
        changed = true;
    }


    public boolean changed = false;
}
