/*
 * Declares a custom permission name as a constant for reference in code.
 */
package com.belvolor.huohuo.ui;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.easemob.chatuidemo.permission.C2D_MESSAGE";
    }
}
