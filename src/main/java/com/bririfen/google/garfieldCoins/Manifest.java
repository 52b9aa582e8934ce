/*
 * Declares the package's C2D_MESSAGE permission name as a string constant.
 */
package com.bririfen.google.garfieldCoins;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.bririfen.google.garfieldCoins.permission.C2D_MESSAGE";
    }
}
