package com.caldario;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
