package com.pelrevan.newzealandservices;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
