/* Stand-in for ButterKnife's entry class (outside library), replacing the served 8.5.1 jar's butterknife.ButterKnife:
   the code holds binders of two ButterKnife versions, 8.x `<Name>_ViewBinding` classes (constructor (target, View),
   an Unbinder) and 7.x `<Name>$$ViewBinder` classes (ButterKnife.ViewBinder driven by a ButterKnife.Finder), and
   calls one bind(...) for both. bind(...) looks for the 8.x binding of the target's class (or of a superclass)
   first, then for the 7.x binder, and runs the one it finds. Unbinder and butterknife.internal stay the jar's. */
package butterknife;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Property;
import android.view.View;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Binds views into a target through generated code of either of two ButterKnife versions: each
 * bind overload picks the source view and a Finder, and createBinding looks up an 8.x
 * `_ViewBinding` constructor, else a 7.x `$$ViewBinder` class, else the superclass's binding,
 * caching each result in BINDINGS, misses included, and returning Unbinder.EMPTY when none exists.
 * ButterKnife itself follows one scheme per version, while this class accepts both and prefers the
 * 8.x binding when a class has both.
 */
public final class ButterKnife {

    /** An action that can be applied to a list of views. */
    public interface Action<T extends View> {
        void apply(T view, int index);
    }

    /** A setter that can apply a value to a list of views. */
    public interface Setter<T extends View, V> {
        void set(T view, V value, int index);
    }

    /** A 7.x generated binder (`<Name>$$ViewBinder`). */
    public interface ViewBinder<T> {
        void bind(Finder finder, T target, Object source);

        void unbind(T target);
    }

    /** How a 7.x binder finds views in its source: a View, an Activity or a Dialog. */
    public enum Finder {
        VIEW {
            @Override
            protected View findView(Object source, int id) {
                return ((View) source).findViewById(id);
            }

            @Override
            public Context getContext(Object source) {
                return ((View) source).getContext();
            }
        },
        ACTIVITY {
            @Override
            protected View findView(Object source, int id) {
                return ((Activity) source).findViewById(id);
            }

            @Override
            public Context getContext(Object source) {
                return (Activity) source;
            }
        },
        DIALOG {
            @Override
            protected View findView(Object source, int id) {
                return ((Dialog) source).findViewById(id);
            }

            @Override
            public Context getContext(Object source) {
                return ((Dialog) source).getContext();
            }
        };

        protected abstract View findView(Object source, int id);

        public abstract Context getContext(Object source);

        @SuppressWarnings("unchecked")
        public <T> T findRequiredView(Object source, int id, String who) {
            View view = findView(source, id);
            if (view == null) {
                throw new IllegalStateException("Required view '" + idName(source, id) + "' with ID " + id
                        + " for " + who + " was not found.");
            }
            return (T) view;
        }

        @SuppressWarnings("unchecked")
        public <T> T findOptionalView(Object source, int id, String who) {
            return (T) findView(source, id);
        }

        /**
         * Casts without a check, so a view of the wrong type surfaces as a ClassCastException
         * wherever the caller uses the result; ButterKnife 7's castView catches that case and
         * throws an IllegalStateException naming the view.
         */
        @SuppressWarnings("unchecked")
        public <T> T castView(View view, int id, String who) {
            return (T) view;
        }

        private String idName(Object source, int id) {
            try {
                Context context = source instanceof View ? ((View) source).getContext() : getContext(source);
                return context.getResources().getResourceEntryName(id);
            } catch (RuntimeException e) {
                return String.valueOf(id);
            }
        }
    }

    static final Map<Class<?>, Binding> BINDINGS = new LinkedHashMap<>();
    private static boolean debug;

    private ButterKnife() {
    }

    /**
     * The flag is only stored, and nothing in this class reads it; in ButterKnife, debug mode logs
     * each binding lookup.
     */
    public static void setDebug(boolean debug) {
        ButterKnife.debug = debug;
    }

    public static Unbinder bind(Activity target) {
        return createBinding(target, target.getWindow().getDecorView(), Finder.ACTIVITY, target);
    }

    public static Unbinder bind(View target) {
        return createBinding(target, target, Finder.VIEW, target);
    }

    public static Unbinder bind(Dialog target) {
        return createBinding(target, target.getWindow().getDecorView(), Finder.DIALOG, target);
    }

    public static Unbinder bind(Object target, Activity source) {
        return createBinding(target, source.getWindow().getDecorView(), Finder.ACTIVITY, source);
    }

    public static Unbinder bind(Object target, View source) {
        return createBinding(target, source, Finder.VIEW, source);
    }

    public static Unbinder bind(Object target, Dialog source) {
        return createBinding(target, source.getWindow().getDecorView(), Finder.DIALOG, source);
    }

    private static Unbinder createBinding(Object target, View sourceView, Finder finder, Object source) {
        Binding binding = findBindingForClass(target.getClass());
        if (binding == null) {
            return Unbinder.EMPTY;
        }
        return binding.bind(target, sourceView, finder, source);
    }

    /** The binder found for a class: an 8.x constructor or a 7.x ViewBinder class. */
    static final class Binding {
        final Constructor<? extends Unbinder> constructor;
        final Class<?> viewBinderClass;

        Binding(Constructor<? extends Unbinder> constructor, Class<?> viewBinderClass) {
            this.constructor = constructor;
            this.viewBinderClass = viewBinderClass;
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        Unbinder bind(final Object target, View sourceView, Finder finder, Object source) {
            try {
                if (constructor != null) {
                    return constructor.newInstance(target, sourceView);
                }
                final ViewBinder viewBinder = (ViewBinder) viewBinderClass.getDeclaredConstructor().newInstance();
                viewBinder.bind(finder, target, source);
                return new Unbinder() {
                    @Override
                    public void unbind() {
                        viewBinder.unbind(target);
                    }
                };
            } catch (IllegalAccessException | InstantiationException | NoSuchMethodException e) {
                throw new RuntimeException("Unable to bind views for " + target.getClass().getName(), e);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new RuntimeException("Unable to create binding instance.", cause);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Binding findBindingForClass(Class<?> cls) {
        if (BINDINGS.containsKey(cls)) {
            return BINDINGS.get(cls);
        }
        String clsName = cls.getName();
        if (clsName.startsWith("android.") || clsName.startsWith("java.")) {
            return null;
        }
        Binding binding;
        ClassLoader loader = cls.getClassLoader();
        try {
            Class<?> bindingClass = Class.forName(clsName + "_ViewBinding", false, loader);
            Constructor<? extends Unbinder> constructor = (Constructor<? extends Unbinder>)
                    bindingClass.getConstructor(cls, View.class);
            constructor.setAccessible(true);
            binding = new Binding(constructor, null);
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            try {
                Class<?> viewBinderClass = Class.forName(clsName + "$$ViewBinder", false, loader);
                binding = new Binding(null, viewBinderClass);
            } catch (ClassNotFoundException e2) {
                binding = findBindingForClass(cls.getSuperclass());
            }
        }
        BINDINGS.put(cls, binding);
        return binding;
    }

    public static <T extends View> void apply(List<T> list, Action<? super T>... actions) {
        for (int i = 0, count = list.size(); i < count; i++) {
            for (Action<? super T> action : actions) {
                action.apply(list.get(i), i);
            }
        }
    }

    public static <T extends View> void apply(T[] array, Action<? super T>... actions) {
        for (int i = 0, count = array.length; i < count; i++) {
            for (Action<? super T> action : actions) {
                action.apply(array[i], i);
            }
        }
    }

    public static <T extends View> void apply(List<T> list, Action<? super T> action) {
        for (int i = 0, count = list.size(); i < count; i++) {
            action.apply(list.get(i), i);
        }
    }

    public static <T extends View> void apply(T[] array, Action<? super T> action) {
        for (int i = 0, count = array.length; i < count; i++) {
            action.apply(array[i], i);
        }
    }

    public static <T extends View> void apply(T view, Action<? super T>... actions) {
        for (Action<? super T> action : actions) {
            action.apply(view, 0);
        }
    }

    public static <T extends View> void apply(T view, Action<? super T> action) {
        action.apply(view, 0);
    }

    public static <T extends View, V> void apply(List<T> list, Setter<? super T, V> setter, V value) {
        for (int i = 0, count = list.size(); i < count; i++) {
            setter.set(list.get(i), value, i);
        }
    }

    public static <T extends View, V> void apply(T[] array, Setter<? super T, V> setter, V value) {
        for (int i = 0, count = array.length; i < count; i++) {
            setter.set(array[i], value, i);
        }
    }

    public static <T extends View, V> void apply(T view, Setter<? super T, V> setter, V value) {
        setter.set(view, value, 0);
    }

    public static <T extends View, V> void apply(List<T> list, Property<? super T, V> setter, V value) {
        for (int i = 0, count = list.size(); i < count; i++) {
            setter.set(list.get(i), value);
        }
    }

    public static <T extends View, V> void apply(T[] array, Property<? super T, V> setter, V value) {
        for (int i = 0, count = array.length; i < count; i++) {
            setter.set(array[i], value);
        }
    }

    public static <T extends View, V> void apply(T view, Property<? super T, V> setter, V value) {
        setter.set(view, value);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findById(View view, int id) {
        return (T) view.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findById(Activity activity, int id) {
        return (T) activity.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findById(Dialog dialog, int id) {
        return (T) dialog.findViewById(id);
    }
}
