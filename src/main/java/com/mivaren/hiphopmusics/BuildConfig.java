package com.mivaren.hiphopmusics;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
