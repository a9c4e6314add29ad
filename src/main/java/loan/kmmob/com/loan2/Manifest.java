package loan.kmmob.com.loan2;

/**
 * The permission string carries the application id com.bralavo.jsqb, the same id as in BuildConfig.
 */
public final class Manifest {
  public static final class permission {
    /**
     * 自定义Jpush接收权限
     */
    public static final String JPUSH_MESSAGE="com.bralavo.jsqb.permission.JPUSH_MESSAGE";
  }
}
