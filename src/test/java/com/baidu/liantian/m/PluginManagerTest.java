/*
 * Tests PluginManager against a liantiancontent.properties file written into the app's files
 * folder. The list key names plugin ids, and each id maps to a class built with a Context. invoke
 * and invokeAll call a method by name on the loaded plugins.
 */
package com.baidu.liantian.m;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PluginManagerTest {
    /**
     * A test plugin needs to be public and static with a Context constructor so the manager can
     * build it; No has no name method.
     */
    public static class Yes {
        public Yes(Context context) {
        }

        public Boolean ready() {
            return true;
        }

        public String name() {
            return "yes";
        }
    }

    public static class No {
        public No(Context context) {
        }

        public Boolean ready() {
            return false;
        }
    }

    /** A fresh manager over the given liantiancontent.properties. */
    private static PluginManager load(String properties) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Files.write(new File(context.getFilesDir(), "liantiancontent.properties").toPath(), properties.getBytes());
        // Clearing both the singleton and the static plugin list makes getInstance read the new
        // file, so one test's plugins cannot carry into the next.
        PluginManager.instance = null;
        PluginManager.plugins.clear();
        return PluginManager.getInstance(context);
    }

    @Test
    public void invokesAListedPlugin() throws Exception {
        assertEquals("yes", load("list=y\ny=" + Yes.class.getName()).invoke("name"));
    }

    @Test
    public void invokeAllFoldsBooleansAndSkipsPluginsWithoutTheMethod() throws Exception {
        PluginManager manager = load("list=y,n\ny=" + Yes.class.getName() + "\nn=" + No.class.getName());
        // Yes answers true and No answers false, and the combined result is false, so Boolean
        // results fold as a logical AND.
        assertEquals(false, manager.invoke("ready"));
        // No has no name method, so invokeAll skips it and returns Yes's result alone.
        assertEquals("yes", manager.invokeAll("name", null));
        assertEquals(true, load("list=y\ny=" + Yes.class.getName()).invoke("ready"));
    }

    @Test
    public void emptyListOrUnknownClassLoadsNothing() throws Exception {
        load("list=");
        assertTrue(PluginManager.plugins.isEmpty());
        // A class name that cannot be loaded leaves the plugin list empty instead of throwing.
        load("list=x\nx=no.such.Plugin");
        assertTrue(PluginManager.plugins.isEmpty());
    }
}
