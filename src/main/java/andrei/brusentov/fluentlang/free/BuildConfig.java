package andrei.brusentov.fluentlang.free;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
