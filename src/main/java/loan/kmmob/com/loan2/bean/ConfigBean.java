/*
 * Holds eight configuration values as a plain bean: seven strings and one int. Each getter and
 * setter only reads or writes its own field, with no checks or conversion, so any value that is
 * set, including null, comes back unchanged.
 */
package loan.kmmob.com.loan2.bean;

/**
 * Plain configuration holder. Every field is assigned only through its setter and starts as null,
 * or 0 for is_uploading.
 */
public class ConfigBean {

    /**
     * The type and contact fields come in pairs by prefix, but nothing links them, so setting one
     * never changes the other.
     */
    private String kf_type;
    private String kf_contact;
    private String cw_type;
    private String cw_contact;
    private String cdn;
    private String tel_400;
    private String default_qq;
    /**
     * Kept as an int, so callers decide which values count as set.
     */
    private int is_uploading;

    public String getKf_type() {
        return kf_type;
    }

    public void setKf_type(String kf_type) {
        this.kf_type = kf_type;
    }

    public String getKf_contact() {
        return kf_contact;
    }

    public void setKf_contact(String kf_contact) {
        this.kf_contact = kf_contact;
    }

    public String getCw_type() {
        return cw_type;
    }

    public void setCw_type(String cw_type) {
        this.cw_type = cw_type;
    }

    public String getCw_contact() {
        return cw_contact;
    }

    public void setCw_contact(String cw_contact) {
        this.cw_contact = cw_contact;
    }

    public String getCdn() {
        return cdn;
    }

    public void setCdn(String cdn) {
        this.cdn = cdn;
    }

    /**
     * Kept as a String, so any leading zeros or separators stay exactly as given.
     */
    public String getTel_400() {
        return tel_400;
    }

    public void setTel_400(String tel_400) {
        this.tel_400 = tel_400;
    }

    public String getDefault_qq() {
        return default_qq;
    }

    public void setDefault_qq(String default_qq) {
        this.default_qq = default_qq;
    }

    public int getIs_uploading() {
        return is_uploading;
    }

    /**
     * Stores any int, including negative values, without a range check.
     */
    public void setIs_uploading(int is_uploading) {
        this.is_uploading = is_uploading;
    }
}
