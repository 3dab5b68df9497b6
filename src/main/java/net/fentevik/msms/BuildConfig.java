package net.fentevik.msms;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
