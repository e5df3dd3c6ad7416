package colorful.filter.studio;

/**
 * Written by hand, as the project builds with Maven rather than Gradle.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "colorful.filter.studio";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
    // Default of the "easy_mode_" preference: the workspace shows a gray backdrop to move the photo on.
    public static final boolean MODE_MOVE = true;
}
