package co.norlezo;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "co.norlezo";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "includeArr_";
  public static final int VERSION_CODE = 6;
  public static final String VERSION_NAME = "1.0.0.3";
}
