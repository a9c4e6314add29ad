package loan.kmmob.com.loan2;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.bralavo.jsqb";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "jdai";
  public static final int VERSION_CODE = 5;
  public static final String VERSION_NAME = "3.2.1";
}
