package com.cmcc.sso.dynamic;

import android.os.StrictMode;

import dalvik.system.DexClassLoader;
import dalvik.system.PathClassLoader;

import java.lang.reflect.Array;

/**
 * Puts a plugin's dex elements ahead of the app loader's own, so plugin classes are found before
 * same-named app classes.
 */
public class DexInjector {    
    /**
     * Throws ClassCastException if this class was not loaded by a PathClassLoader.
     */
    private static PathClassLoader getPathClassLoader() {
        ClassLoader cl = DexInjector.class.getClassLoader();
        return (PathClassLoader) cl;
    }

    private static Object getDexElements(Object pathList) throws IllegalAccessException, NoSuchFieldException {
        Object dexElements = ReflectUtils.getField(pathList, pathList.getClass(), "dexElements");
        return dexElements;
    }

    /**
     * Keeps order: lengths 2 and 3 give 5 slots, 0-1 from the first array and 2-4 from the second.
     * The component type comes from the first array.
     */
    private static Object mergeArrays(Object dexElements1, Object dexElements2) {
        Class<?> componentType = dexElements1.getClass().getComponentType();
        int l1 = Array.getLength(dexElements1);
        int l2 = Array.getLength(dexElements2);
        int allLen = l1 + l2;
        Object newElements =  Array.newInstance(componentType, allLen);
        for (int k = 0; k < allLen; k++) {
            if (k < l1) {
                Array.set(newElements, k, Array.get(dexElements1, k));
            } else {
                Array.set(newElements, k, Array.get(dexElements2, k - l1));
            }
        }
        return newElements;
    }

    /**
     * 将插件的dexElements插入到当前ClassLoader的dexElements之前
     * 
     * @param dexPath 插件jar路径, 同时作为so库的搜索路径
     * @param dexOutPutPath 优化后dex文件的输出目录
     * @throws ClassNotFoundException
     * @throws IllegalAccessException
     * @throws NoSuchFieldException
     */
    public static void injectDex(String dexPath,
            String dexOutPutPath) throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException {
        StrictMode.VmPolicy oldPolicy = StrictMode.getVmPolicy();
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        
        // The app loader is the parent; the third argument is the library search path.
        DexClassLoader dexClassLoader = new DexClassLoader(dexPath, dexOutPutPath, dexPath, getPathClassLoader());
        Object springDexPathList = getPathList(dexClassLoader);
        Object baseDexPathList = getPathList(getPathClassLoader());
        
        Object springDexElements = getDexElements(springDexPathList);
        Object baseDexElements = getDexElements(baseDexPathList);
        Object newDexElements = mergeArrays(springDexElements, baseDexElements);
        
        Object baseDexPathList1 = getPathList(getPathClassLoader());
        // Replacing the field swaps in the whole merged array, so later lookups through the app
        // loader scan plugin elements first.
        ReflectUtils.setField(baseDexPathList1, baseDexPathList1.getClass(), "dexElements", newDexElements);
        
        StrictMode.setVmPolicy(oldPolicy);
    }

    private static Object getPathList(Object pathClassLoader) throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException {
        // pathList is declared on BaseDexClassLoader, so it is looked up there rather than on the
        // runtime subclass.
        return ReflectUtils.getField(pathClassLoader, Class.forName("dalvik.system.BaseDexClassLoader"), "pathList");
    }
}
