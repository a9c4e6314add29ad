/*
 * Record of one verification step that is mostly read. The screens find it by name through
 * YzDao.indexOfStep and read its reason to explain a failed step.
 */
package loan.kmmob.com.loan2.bean;

/**
 * One verification step of /user/info/config. name is one of Config.VERIFY_*, result one of the
 * YzDao codes (0 not done, 1 submitted, 2 passed, 3 failed, 4 refused); type and provider go back
 * with the step's notify request, and reason says why a step failed.
 */
public class YzConfig {

    private String name;
    private int result;
    private int type;
    private String provider;
    private String reason;

    public String getName() {
        return name;
    }

    public int getResult() {
        return result;
    }

    /**
     * This is the only setter, so the stored result can change locally without a refetch while the
     * other fields stay as received.
     */
    public void setResult(int result) {
        this.result = result;
    }

    public int getType() {
        return type;
    }

    public String getProvider() {
        return provider;
    }

    public String getReason() {
        return reason;
    }
}
