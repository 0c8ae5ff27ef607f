package com.elmeza.fishing;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
