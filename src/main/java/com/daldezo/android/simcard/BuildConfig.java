package com.daldezo.android.simcard;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
