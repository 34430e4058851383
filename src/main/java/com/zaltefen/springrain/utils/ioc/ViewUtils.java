/*
 * inject walks up the activity's class chain. On each class it sets every ViewById field to the
 * view found under the annotation's id, and binds every OnClick method as the click listener of
 * each of its ids. The content view must already be set, because views are looked up with
 * findViewById at that moment. Each bound click goes through DeclaredOnClickListener, which checks
 * the network when the method carries CheckNet and then calls the method by reflection.
 */
package com.zaltefen.springrain.utils.ioc;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.drarevo.utils.NetworkState;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Fills the activity's {@link ViewById} fields with the views of its content and makes its
 * {@link OnClick} methods the click listeners of the named views. A method that also carries
 * {@link CheckNet} runs only while a network is connected; otherwise a toast says so.
 */
public class ViewUtils {

    public static void inject(Activity activity) {
        // From the activity's own class up to the first framework class, so fields and methods
        // declared in the app's base classes are found too.
        Class<?> cls = activity.getClass();
        while (cls != null && !isFrameworkClass(cls)) {
            injectFields(activity, cls);
            injectEvents(activity, cls);
            cls = cls.getSuperclass();
        }
    }

    /**
     * The walk stops at classes under android. or java., so framework members are never scanned.
     */
    private static boolean isFrameworkClass(Class<?> cls) {
        String name = cls.getName();
        return name.startsWith("android.") || name.startsWith("java.");
    }

    private static void injectFields(Activity activity, Class<?> cls) {
        for (Field field : cls.getDeclaredFields()) {
            ViewById viewById = field.getAnnotation(ViewById.class);
            if (viewById == null) {
                continue;
            }
            View view = activity.findViewById(viewById.value());
            // An id missing from the current layout leaves the field unchanged instead of failing.
            if (view == null) {
                continue;
            }
            try {
                field.setAccessible(true);
                field.set(activity, view);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static void injectEvents(Activity activity, Class<?> cls) {
        for (Method method : cls.getDeclaredMethods()) {
            OnClick onClick = method.getAnnotation(OnClick.class);
            if (onClick == null) {
                continue;
            }
            boolean checkNet = method.getAnnotation(CheckNet.class) != null;
            // One method may serve several ids, and each found view gets its own listener. The
            // subclass is bound first, so a superclass method for the same id replaces the
            // subclass's listener.
            for (int id : onClick.value()) {
                View view = activity.findViewById(id);
                if (view != null) {
                    view.setOnClickListener(new DeclaredOnClickListener(activity, method, checkNet));
                }
            }
        }
    }

    private static class DeclaredOnClickListener implements View.OnClickListener {
        private final Object target;
        private final Method method;
        private final boolean checkNet;

        DeclaredOnClickListener(Object target, Method method, boolean checkNet) {
            this.target = target;
            this.method = method;
            this.checkNet = checkNet;
        }

        @Override
        public void onClick(View v) {
            // With CheckNet and no connection, the method is not called and a short toast asks the
            // user to check the network.
            if (checkNet && !NetworkState.checkNet(v.getContext())) {
                Toast.makeText(v.getContext(), "请检查网络设置", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                method.setAccessible(true);
                // A method with no parameters is called without arguments; any other is passed the
                // clicked view, so it must take a single View-compatible parameter.
                if (method.getParameterTypes().length == 0) {
                    method.invoke(target);
                } else {
                    method.invoke(target, v);
                }
            } catch (java.lang.reflect.InvocationTargetException e) {
                // Unwraps the method's own exception so that its RuntimeException or Error
                // surfaces as thrown; checked exceptions are wrapped in a RuntimeException.
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new RuntimeException(cause);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
