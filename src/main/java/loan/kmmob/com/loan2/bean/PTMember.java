/*
 * Pairs each verification step name with its ProgressTip label and two colours. getPTMember builds
 * a new HashMap on every call, so a caller such as YZAdapter can keep or change its copy without
 * affecting anyone else. Looking up a step name gives its PTMember, or null for an unknown name.
 */
package loan.kmmob.com.loan2.bean;

import java.util.HashMap;
import java.util.Map;

import loan.kmmob.com.loan2.R;
import loan.kmmob.com.loan2.until.Config;

/**
 * How a verification step looks in the ProgressTip: its short label and the two colours (as
 * colour resource ids) of its mark, pt_no_id while the step is not done and pt_id once it is.
 */
public class PTMember {

    private int pt_no_id;
    private int pt_id;
    private String pt_Text;

    /**
     * Both ids are colour resource ids, not resolved colours, so they must go through the
     * resources before use.
     */
    public PTMember(int pt_no_id, int pt_id, String pt_Text) {
        this.pt_no_id = pt_no_id;
        this.pt_id = pt_id;
        this.pt_Text = pt_Text;
    }

    public int getPt_no_id() {
        return pt_no_id;
    }

    public int getPt_id() {
        return pt_id;
    }

    public String getPt_Text() {
        return pt_Text;
    }

    /**
     * One entry per known step name (Config.VERIFY_*). A step name missing here has no place in
     * the ProgressTip.
     */
    public static Map<String, PTMember> getPTMember() {
        // All six entries use the same gray and blue pair and differ only in their label; e.g.
        // Config.VERIFY_MOBILE maps to "运营商".
        Map<String, PTMember> map = new HashMap<>();
        map.put(Config.VERIFY_PERSON, new PTMember(R.color.mygray, R.color.myblue, "个人信息"));
        map.put(Config.VERIFY_CONTACT, new PTMember(R.color.mygray, R.color.myblue, "联系人"));
        map.put(Config.VERIFY_FACE, new PTMember(R.color.mygray, R.color.myblue, "人脸识别"));
        map.put(Config.VERIFY_ZMXY, new PTMember(R.color.mygray, R.color.myblue, "芝麻信用"));
        map.put(Config.VERIFY_TAOBAO, new PTMember(R.color.mygray, R.color.myblue, "淘宝认证"));
        map.put(Config.VERIFY_MOBILE, new PTMember(R.color.mygray, R.color.myblue, "运营商"));
        return map;
    }
}
