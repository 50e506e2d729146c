/*
 * Passes every class whose name starts with android. or com.android. to the current thread's
 * context class loader, when that loader is set and is neither this loader nor its parent. All
 * other names, and those excluded cases, go through normal parent-first loading. The checks
 * against this and the parent keep the call from coming straight back to the same loading path.
 */
package com.priratec.musikagratis;

/**
 * The JVM's system class loader under Robolectric. On a device it loads the framework's classes;
 * code that asks it for them (RxJava's platform check, the resources that AppCompat wraps) then gets
 * Robolectric's copy from the thread's context class loader, not a second one that can't run.
 */
public class HostClassLoader extends ClassLoader {

    public HostClassLoader(ClassLoader parent) {
        super(parent);
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        ClassLoader context = Thread.currentThread().getContextClassLoader();
        if ((name.startsWith("android.") || name.startsWith("com.android.")) && context != null && context != this && context != getParent()) {
            return context.loadClass(name);
        }
        return super.loadClass(name, resolve);
    }
}
