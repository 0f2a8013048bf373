/*
 * Exposes one permission name string as a nested constant for code lookups.
 */
package com.calroro.samsung;

/**
 * 权限声明类
 */
public final class Manifest {

    public final static class permission {

        public static final String C2D_MESSAGE = "com.calroro.samsung.permission.C2D_MESSAGE";
    }
}
