package com.bririfen.google.garfieldCoins;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
