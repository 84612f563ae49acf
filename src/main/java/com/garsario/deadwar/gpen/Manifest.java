/*
 * Holds a single string constant, nested inside a permission class.
 */
package com.garsario.deadwar.gpen;

public final class Manifest {
    public static final class permission {
        public static final String YourPackageName="baidu.push.permission.WRITE_PUSHINFOPROVIDER.YourPackageName";
    }
}
