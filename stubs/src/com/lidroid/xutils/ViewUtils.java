// Stand-in for xUtils (not served): ViewUtils.inject reads @ContentView, @ViewInject, @OnClick and @OnItemClick.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtils {

    private ViewUtils() {
    }

    /** Sets the activity's @ContentView layout, then binds its fields and handlers in its window. */
    public static void inject(Activity activity) {
        for (Class<?> c = activity.getClass(); c != null && c != Activity.class; c = c.getSuperclass()) {
            ContentView cv = c.getAnnotation(ContentView.class);
            if (cv != null) {
                activity.setContentView(cv.value());
                break;
            }
        }
        bind(activity, new Finder(activity, null));
    }

    /** Binds a view's own annotated fields and handlers to its children. */
    public static void inject(View view) {
        bind(view, new Finder(null, view));
    }

    /** Binds the handler's (a view holder, fragment, dialog...) annotated fields and handlers to views under root. */
    public static void inject(Object handler, View root) {
        bind(handler, new Finder(null, root));
    }

    /** Binds the handler's annotated fields and handlers to views of the activity's window. */
    public static void inject(Object handler, Activity activity) {
        bind(handler, new Finder(activity, null));
    }

    private static final class Finder {
        final Activity activity;
        final View root;

        Finder(Activity activity, View root) {
            this.activity = activity;
            this.root = root;
        }

        View find(int id) {
            return activity != null ? activity.findViewById(id) : root.findViewById(id);
        }
    }

    private static void bind(final Object handler, Finder finder) {
        for (Class<?> c = handler.getClass(); c != null && !c.getName().startsWith("android."); c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                ViewInject vi = f.getAnnotation(ViewInject.class);
                if (vi == null) {
                    continue;
                }
                View v = finder.find(vi.value());
                if (v != null) {
                    try {
                        f.setAccessible(true);
                        f.set(handler, v);
                    } catch (IllegalAccessException | IllegalArgumentException e) {
                        throw new IllegalStateException("cannot bind " + f, e);
                    }
                }
            }
            for (final Method m : c.getDeclaredMethods()) {
                OnClick oc = m.getAnnotation(OnClick.class);
                if (oc != null) {
                    m.setAccessible(true);
                    for (int id : oc.value()) {
                        View v = finder.find(id);
                        if (v != null) {
                            v.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    call(m, handler, view);
                                }
                            });
                        }
                    }
                }
                OnItemClick oic = m.getAnnotation(OnItemClick.class);
                if (oic != null) {
                    m.setAccessible(true);
                    for (int id : oic.value()) {
                        View v = finder.find(id);
                        if (v instanceof AdapterView) {
                            ((AdapterView<?>) v).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    call(m, handler, parent, view, position, id);
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    private static void call(Method m, Object handler, Object... args) {
        try {
            if (m.getParameterTypes().length == 0) {
                m.invoke(handler);
            } else {
                m.invoke(handler, args);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            Throwable t = e.getCause();
            if (t instanceof RuntimeException) {
                throw (RuntimeException) t;
            }
            if (t instanceof Error) {
                throw (Error) t;
            }
            throw new RuntimeException(t);
        }
    }
}
