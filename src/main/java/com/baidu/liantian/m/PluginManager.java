/*
 * Loads the plugin classes named in liantiancontent.properties, creates one instance of each
 * through its Context constructor, and calls a named public method on all of them by reflection.
 * The constructor runs loadPlugins, so the first getInstance call fills the static map, and later
 * calls return that instance and ignore their context. invokeAll runs each plugin in turn, skips
 * any that lack the method or throw, and folds Boolean results so that one false makes the answer
 * false.
 */
package com.baidu.liantian.m;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.liantian.util.Storage;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 反射调用每个插件中的方法
 *
 */
public class PluginManager {
    /**
     * Static, so every instance shares it; loading the same class again replaces its earlier
     * instance, and iteration follows hash order rather than list order.
     */
    public static final Map<Class<?>, Object> plugins;
    public Context context;
    public static PluginManager instance;

    static {
        plugins = new HashMap<>();
    }

    public PluginManager(Context context) {
        this.context = context;
        loadPlugins();
    }

    /**
     * 实例化或获取
     *
     * @return 插件管理类
     */
    public static PluginManager getInstance(Context context) {
        if (null == instance) {
            instance = new PluginManager(context);
        }
        return instance;
    }

    /**
     * 执行所有插件中的methodName参数中指定的方法名
     *
     * @return 方法执行结果
     */
    public Object invoke(String methodName) {
        try {
            return this.invokeAll(methodName, null, (Object[]) null);
        } catch (Throwable ignored) {
            return null;
        }
    }

    public Object invokeAll(String methodName, Class<?>[] parameterTypes, Object... args) {
        try {
            Object result = null;
            // Starts true and only ever flips to false: plugins returning true, false, true give
            // false.
            Boolean resultBool = true;

            for (Class<?> pluginClass : plugins.keySet()) {
                if (pluginClass == null) {
                    continue;
                }
                Object pluginInstance = plugins.get(pluginClass);
                Method method;
                try {
                    // getMethod finds only public methods, inherited ones included; a plugin
                    // without a match is skipped.
                    method = pluginClass.getMethod(methodName, parameterTypes);
                    if (method == null) {
                        continue;
                    }
                } catch (Throwable ignored) {
                    continue;
                }
                method.setAccessible(true);
                try {
                    // A throwing plugin leaves result at the previous plugin's value, and the loop
                    // goes on.
                    result = method.invoke(pluginInstance, args);
                    if (result != null
                            && (result instanceof Boolean || result.getClass() == Boolean.TYPE)
                            && !((Boolean) result)) {
                        resultBool = false;
                    }
                } catch (Throwable ignored) {
                }
            }

            // Only the last successful plugin's result decides the form: if it is a Boolean, the
            // folded flag is returned; otherwise that value itself is returned.
            if (result != null
                    && (result instanceof Boolean || result.getClass() == Boolean.TYPE)) {
                return resultBool;
            }

            return result;
        } catch (Throwable ignored) {
        }

        return null;
    }

    public final void loadPlugins() {
        String contentData = Storage.readProperty(context, "liantiancontent.properties",
                "list", false);
        if (!TextUtils.isEmpty(contentData)) {
            Constructor<?> constructor;
            // The list entry holds comma-separated keys, each naming another entry whose value is
            // a class name; "a,b" reads keys a and b.
            for (String resultKey : contentData.split(",")) {
                String className = Storage.readProperty(context, "liantiancontent.properties",
                        resultKey, false);
                if (!TextUtils.isEmpty(className)) {
                    Class<?> clazz = null;
                    try {
                        clazz = Class.forName(className);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                    if (clazz != null) {
                        try {
                            // Only a constructor taking exactly a Context is accepted; a class
                            // without one throws and is left out of the map.
                            constructor = clazz.getDeclaredConstructor(Context.class);
                            Object plugin = null;
                            if (constructor != null) {
                                constructor.setAccessible(true);
                                plugin = constructor.newInstance(context);
                            }
                            if (plugin == null) {
                                continue;
                            }
                            plugins.put(clazz, plugin);
                        } catch (Throwable ignored) {
                        }
                    }
                }
            }
        }
    }
}
