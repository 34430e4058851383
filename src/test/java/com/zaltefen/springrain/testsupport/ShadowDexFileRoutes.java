/*
 * Collects class names from every class-path root that holds the routes directory, whether that
 * root is a plain directory or a jar, and passes each candidate path through add, which keeps only
 * classes directly inside that package and turns them into dotted names. The cookie argument is
 * ignored, so every DexFile answers with the same list.
 */
package com.zaltefen.springrain.testsupport;

import dalvik.system.DexFile;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric has no dex files, so DexFile lists no classes and ARouter's
 * ClassUtils.getFileNameByPackageName finds no generated route classes.
 * This shadow answers DexFile's class listing with the ARouter-generated classes
 * (package com.alibaba.android.arouter.routes) found on the test class path, so
 * ARouter's own scan-and-register code runs unchanged.
 */
@Implements(DexFile.class)
public class ShadowDexFileRoutes {
    private static final String ROUTES_DIR = "com/alibaba/android/arouter/routes";

    @Implementation
    protected static String[] getClassNameList(Object cookie) {
        // A TreeSet drops a class found under two roots and keeps the returned order the same on
        // every run.
        Set<String> names = new TreeSet<>();
        try {
            Enumeration<URL> dirs = ShadowDexFileRoutes.class.getClassLoader().getResources(ROUTES_DIR);
            for (URL dir : Collections.list(dirs)) {
                if ("file".equals(dir.getProtocol())) {
                    File[] files = new File(dir.toURI()).listFiles();
                    // listFiles returns null when the path is not a readable directory; that root
                    // then adds nothing.
                    for (File f : files == null ? new File[0] : files) {
                        add(names, ROUTES_DIR + "/" + f.getName());
                    }
                } else if ("jar".equals(dir.getProtocol())) {
                    JarURLConnection conn = (JarURLConnection) dir.openConnection();
                    // With caching off, getJarFile hands back a JarFile of this connection alone,
                    // so closing it below leaves other readers of the same jar untouched.
                    conn.setUseCaches(false);
                    try (JarFile jar = conn.getJarFile()) {
                        // A jar lists all of its entries, not just the routes package; add filters
                        // them.
                        for (JarEntry e : Collections.list(jar.entries())) {
                            add(names, e.getName());
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return names.toArray(new String[0]);
    }

    private static void add(Set<String> names, String path) {
        // For example, "com/alibaba/android/arouter/routes/Foo.class" becomes
        // "com.alibaba.android.arouter.routes.Foo". "routes/sub/Foo.class" is rejected, because a
        // further slash follows the prefix, and the bare directory entry is rejected for lacking
        // ".class".
        if (path.startsWith(ROUTES_DIR + "/") && path.endsWith(".class")
                && path.indexOf('/', ROUTES_DIR.length() + 1) < 0) {
            names.add(path.substring(0, path.length() - ".class".length()).replace('/', '.'));
        }
    }
}
