/*
 * Adds list edits to the observable list field: each mutator changes the wrapped list while
 * holding a private lock and then, if something changed, sends observers a ChangeData with the
 * edit kind, start index and item count. These notices go through notifyObservers directly, so the
 * tag routing used when the whole list is set does not apply. The wrapped list must already be
 * set, as every mutator uses it directly.
 */
package com.taobao.message.zhouyi.databinding;

import java.util.Iterator;
import java.util.List;

/**
 * 描述： list的变化可以监听，包括移除，插入，和list中对象的变化
 *
 */
public class OBListField extends OBField<List> {

    private final Object lock = new Object();

    public void add(Object object){
        synchronized (lock){
            // Size before the add is the new item's index, e.g. a list of 3 reports INSERT at 3
            // with count 1.
            int start = value.size();
            if(value.add(object)){
                notifyListChange(IObserableListField.ChangeState.INSERT, start, 1);
            }
        }
    }

    public void add(int position, Object object){
        synchronized (lock) {
            value.add(position, object);
            notifyListChange(IObserableListField.ChangeState.INSERT, position, 1);
        }
    }

    public void addAll(List list){
        synchronized (lock) {
            int start = value.size();
            if (value.addAll(list)) {
                // Count is the size of the added list, e.g. adding 2 items to a list of 5 reports
                // INSERT at 5, count 2.
                notifyListChange(IObserableListField.ChangeState.INSERT, start, list.size());
            }
        }
    }

    public void addAll(int index, List list){
        synchronized (lock) {
            if (value.addAll(index, list)) {
                notifyListChange(IObserableListField.ChangeState.INSERT, index, list.size());
            }
        }
    }

    public void remove(Object o){
        synchronized (lock) {
            // Index is read before removal; if the object is absent, remove returns false and
            // nothing is sent.
            int position = value.indexOf(o);
            if (value.remove(o)) {
                notifyListChange(IObserableListField.ChangeState.REMOVE, position, 1);
            }
        }
    }

    public void remove(int index){
        synchronized (lock) {
            value.remove(index);
            notifyListChange(IObserableListField.ChangeState.REMOVE, index, 1);
        }
    }

    public void removeAll(List list){
        // The whole loop holds the lock and sends one REMOVE per item. Earlier equal items are
        // already gone, so indexOf finds the current one.
        synchronized (lock) {
            Iterator it = value.iterator();
            while (it.hasNext()){
                Object object = it.next();
                if(list.contains(object)){
                    int position = value.indexOf(object);
                    it.remove();
                    notifyListChange(IObserableListField.ChangeState.REMOVE, position, 1);
                }
            }
        }
    }

    public void clear(){
        synchronized (lock) {
            // Size is captured before clearing so the notice spans the whole old list; an empty
            // list sends nothing.
            int size = value.size();
            if (size > 0) {
                value.clear();
                notifyListChange(IObserableListField.ChangeState.REMOVE, 0, size);
            }
        }
    }

    public void notifyDataSetChanged(){
        // Sends CHANGE with start and count of zero; unlike the mutators this does not take the
        // lock.
        notifyListChange(IObserableListField.ChangeState.CHANGE, 0, 0);
    }

    public void notifyListChange(IObserableListField.ChangeState changeState,int startPosition, int itemCount){
            // Mutators call this while holding the lock, so observers run inside it.
            setChanged();
            notifyObservers(new ChangeData(changeState, startPosition, itemCount));
    }

    /**
     * Immutable record of one edit; as an inner class each instance refers to its OBListField.
     */
    public class ChangeData implements IObserableListField{
        private ChangeState changeState;

        private int startPosition;

        private int itemCount;

        public ChangeData(ChangeState changeState,int startPosition, int itemCount){
            this.changeState = changeState;
            this.startPosition = startPosition;
            this.itemCount = itemCount;
        }

        @Override
        public ChangeState changeState() {
            return changeState;
        }

        @Override
        public int startPosition() {
            return startPosition;
        }

        @Override
        public int itemCount() {
            return itemCount;
        }
    }
}
