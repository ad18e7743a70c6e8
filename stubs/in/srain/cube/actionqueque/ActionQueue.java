/* Stand-in for the cube SDK's action queue (outside library; the served cube-sdk 1.0.44 lacks it): only its
   Action, a piece of work that carries a value (its badge) and is run by whichever queue it was given to. */
package in.srain.cube.actionqueque;

public class ActionQueue {

    public static abstract class Action<T> {
        private final T mBadge;

        public Action(T badge) {
            mBadge = badge;
        }

        public T getBadge() {
            return mBadge;
        }

        public abstract void onAction();
    }
}
