/*
 * Loads the list of verification steps from the server into a singleton, decides from that list
 * which screen the user should see next, and sends each step's data to its own endpoint. getYz
 * replaces yzConfigs only on a "success" code. nextNecAc reads that list and can change it: it
 * marks the step stored in `now` as uploaded, then returns either CommitActivity or the screen for
 * the first step that still needs filling. getPtData turns the same list into progress-bar
 * entries. Most other methods build a signed SendCode, enqueue it, and pass the response to
 * BackRest.doInView under a fixed tag, or pass failures to BackRest.doFail.
 */
package loan.kmmob.com.loan2.dao;

import android.text.TextUtils;
import android.util.Log;

import com.bralavo.altsdk.net.AltRequest;
import com.bralavo.altsdk.net.BackRest;
import com.bralavo.altsdk.net.GetData;
import com.bralavo.altsdk.net.MyNetCall;
import com.bralavo.altsdk.net.SendCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import loan.kmmob.com.loan2.bean.PTMember;
import loan.kmmob.com.loan2.bean.XYTaobao;
import loan.kmmob.com.loan2.bean.YZFace;
import loan.kmmob.com.loan2.bean.YZMobile;
import loan.kmmob.com.loan2.bean.YZZmxy;
import loan.kmmob.com.loan2.bean.YzConfig;
import loan.kmmob.com.loan2.ui.CommitActivity;
import loan.kmmob.com.loan2.ui.ContactActivity;
import loan.kmmob.com.loan2.ui.FaceActivity;
import loan.kmmob.com.loan2.ui.InfoActivity;
import loan.kmmob.com.loan2.ui.InfoActivityF;
import loan.kmmob.com.loan2.ui.MobileActivity;
import loan.kmmob.com.loan2.ui.XYTaoBaoActivity;
import loan.kmmob.com.loan2.ui.ZmxyActivity;
import loan.kmmob.com.loan2.ui.widget.ProgressTip;
import loan.kmmob.com.loan2.until.Config;

import okhttp3.Call;

public class YzDao {
    /**
     * Steps in the order the server sends them. getYz swaps in a whole new list, and nextNecAc
     * changes the results inside it. The list starts empty, so nextNecAc returns null until a
     * successful getYz.
     */
    List<YzConfig> yzConfigs=new ArrayList<>();
    /**
     * Name of the step whose screen nextNecAc last returned, or null before the first such call.
     * The next call with isTurn=true uses it to mark that step as UP_SUCCESS.
     */
    String now;

    /**
     * Returns the live list, not a copy, so callers see later changes made by getYz and nextNecAc.
     */
    public List<YzConfig> getYzConfig() {
        return yzConfigs;
    }

    /**
     * The context is only passed through to BackRest, which delivers the result under the tag
     * "getyz".
     */
    public void getYz(final Object context) {


            SendCode send = new SendCode();
            // Signs the default data map as it is; no fields are added before signing.
            send.setSign(send.data);
        AltRequest.getCall(Config.USER_CONFIG, send).enqueue(new MyNetCall<GetData<List<YzConfig>>>() {
            @Override
            public void onResponse(int code, GetData<List<YzConfig>> body) {
                // Only a "success" code replaces the list. Any other code keeps the previous
                // steps.
                if (body.getCode().equals("success")) {
                    yzConfigs = body.getData();

                }
                // Runs on every response, successful or not, so the view always gets the summary
                // and code.
                BackRest.doInView(context, "getyz", body.getSummary(), body.getCode());

            }

            @Override
            public void onFailure(Call call) {
                BackRest.doFail(context, call);
            }
        });
    }

    public static YzDao yzDao;

    /**
     * Lazily creates one shared instance. Making it synchronized stops two threads that call it
     * first at the same time from each creating an instance.
     */
    public static synchronized YzDao getInstance() {
        if (yzDao == null) {
            yzDao = new YzDao();
        }
        return yzDao;
    }



    /**
     * Maps a step name to its activity class and returns null for names it does not know. The type
     * and provider arguments are not read. Example: "VERIFY_PERSON" gives InfoActivityF when
     * ConfigDao reports isUpLoad() true, and InfoActivity otherwise.
     */
    public Class startAc(String mark,int type,String provider) {
        Class screen = null;
        switch (mark) {
            case "VERIFY_PERSON":
                if (ConfigDao.getInstance().isUpLoad()){
                    screen = InfoActivityF.class;
                }else {
                    screen = InfoActivity.class;
                }
                break;
            case "VERIFY_CONTACT":
                screen = ContactActivity.class;
                break;
            case "VERIFY_FACE":
                screen = FaceActivity.class;
                break;
            case "VERIFY_ZMXY":
                screen = ZmxyActivity.class;
                break;
            case "VERIFY_TAOBAO":
                screen = XYTaoBaoActivity.class;
                break;
            case "VERIFY_MOBILE":
                screen = MobileActivity.class;
                break;
            default:
                break;
        }

        return screen;
    }

    /**
     * Linear search of yzConfigs by name that returns the first matching index, or -1 if there is
     * none. Example: with names [VERIFY_PERSON, VERIFY_FACE], "VERIFY_FACE" gives 1 and
     * "VERIFY_MOBILE" gives -1.
     */
    public int indexOfStep(String mark) {
        int index = 0;
        for (; index < yzConfigs.size(); index++) {
            if (yzConfigs.get(index).getName().equals(mark)) {
                return index;
            }
        }
        return -1;
    }

   /**
    * isTurn=true means the step last opened has just been finished. That step is set to
    * UP_SUCCESS, then the steps with UP_SUCCESS or CHECK_SUCCESS are counted. If every step
    * counts, the result is CommitActivity. Otherwise the list is scanned in order, and the first
    * step that canFill accepts is recorded in `now` and its screen is returned. The result is null
    * if no step can be filled. Example: results [1, 2, 3] give a count of 2, which is less than 3,
    * so the third step (CHECK_FAIL) is opened.
    */
   public Class nextNecAc(boolean isTurn){
       Class screen;
       if (yzConfigs.size()==0)
           return null;
       int count=0;
       // The hasStep check stops a stale `now`, left from a list that getYz has since replaced,
       // from marking an unrelated step.
       if (!TextUtils.isEmpty(now)&&hasStep(yzConfigs,now)&&isTurn){
           int i=indexOfStep(yzConfigs,now);
           if (i!=-1)
               yzConfigs.get(i).setResult(UP_SUCCESS);
       }
       for (YzConfig yzconfig:yzConfigs){
           int verify=yzconfig.getResult();
           if (verify==UP_SUCCESS||verify==CHECK_SUCCESS)
           ++count;
       }
       Log.e("已经提交或者验证通过的步骤数",count+"");
       // Example: results [1, 2, 1] give a count of 3, which equals the size, so CommitActivity is
       // returned and `now` is left unchanged.
       if (count<yzConfigs.size()){
       for (int i=0;i<yzConfigs.size();i++){
          String sMark= yzConfigs.get(i).getName();
           // An empty step name ends the whole search with null instead of skipping to the next
           // step.
           if (!hasStep(yzConfigs,sMark)||TextUtils.isEmpty(sMark))return null;
           int mark=yzConfigs.get(i).getResult();
           // The first fillable step wins, so the server's list order sets the order in which
           // screens are shown.
           if (canFill(mark)){
               // Stored before returning so that the next nextNecAc(true) call can mark this step
               // as uploaded.
               now=sMark;
               Log.e("正在跳转到",sMark);
               // startAc can still return null here if the step name is one it does not map.
               return startAc(sMark,yzConfigs.get(i).getType(),yzConfigs.get(i).getProvider());
           }
       }
           return null;
   }else {

           screen=CommitActivity.class;
       }
       return screen;
    }

    /**
     * Returns true when any entry's name equals smark. The comparison calls getName().equals, so
     * entry names must not be null.
     */
    boolean hasStep(List<YzConfig> yzconfig,String smark){
        for (YzConfig y:yzconfig){
            if (y.getName().equals(smark))
                return true;
        }
        return false;
    }
    /**
     * Like hasStep(), but gives the first matching index, or -1.
     */
    int indexOfStep(List<YzConfig> yzconfig,String smark){
        for (int i=0;i<yzconfig.size();i++){
            if (yzconfig.get(i).getName().equals(smark))
                return i;
        }
        return -1;
    }
    /**
     * Values of YzConfig.getResult. nextNecAc treats UP_SUCCESS and CHECK_SUCCESS as done, and
     * canFill decides which results may be filled in again.
     */
    public static final int NORMAL=0;
    public static final int UP_SUCCESS=1;
    public static final int CHECK_SUCCESS=2;
    public static final int CHECK_FAIL=3;
    public static final int CHECK_REFUSE=4;
    /**
     * Only NORMAL and CHECK_FAIL return true. Every other value, known or not, returns false.
     * Examples: 0 gives true, 3 gives true, 4 gives false, 7 gives false.
     */
    boolean canFill(int mark){

       if (mark==UP_SUCCESS||mark==CHECK_SUCCESS||mark==CHECK_REFUSE)
          return false;
       else
           return mark == NORMAL || mark == CHECK_FAIL;
   }

    /**
     * Adds one progress entry for each step whose name is a key in PTMember.getPTMember(), keeping
     * list order and skipping all other steps. Each entry holds the member's two ids and text plus
     * the step's current result. The first PtData argument is always 0.
     */
    public ProgressTip.PtData getPtData(){
        List<ProgressTip.One> ones=new ArrayList<>();
        Map<String,PTMember> pt_map= PTMember.getPTMember();
        for (int i=0;i<yzConfigs.size();i++){
            if (pt_map.containsKey(yzConfigs.get(i).getName())){
                PTMember ptMember=pt_map.get(yzConfigs.get(i).getName());
                 ones.add(new ProgressTip.One(ptMember.getPt_no_id(),ptMember.getPt_id(),yzConfigs.get(i).getResult(),ptMember.getPt_Text()));
            }
        }
        return new ProgressTip.PtData(0,ones);
    }




 //Info
    public void upInfo(final Object context, Map upInfo) {
        // The cast means the caller's map must be a HashMap, otherwise a ClassCastException is
        // thrown. The map becomes the whole request data and is then signed.
        SendCode send = new SendCode();
        send.data = (HashMap) upInfo;
        send.setSign(send.data);
        AltRequest.getCall(Config.USER_INFO_CREATE, send).enqueue(new MyNetCall<GetData<Object>>() {
            @Override
            public void onResponse(int code, GetData<Object> body) {
                // The response goes to the view under "upinfo" with only the summary and code.
                // onResponseError is reported through doFail with a null call, the same way as a
                // network failure.
                BackRest.doInView(context, "upinfo",  body.getSummary(), body.getCode());
            }

            @Override
            public void onFailure(Call call) {
                BackRest.doFail(context, call);
            }

            @Override
            public void onResponseError(int code, String body) {
                BackRest.doFail(context, null);
            }
        });
    }


    //Contact
    public void upContact(final Object context, Map upInfo) {
        // Same flow as upInfo but sent to the contact endpoint, with the reply delivered under
        // "upcontact".
        SendCode send = new SendCode();
        send.data = (HashMap) upInfo;
        send.setSign(send.data);
        AltRequest.getCall(Config.USER_CONTACT_CREATE, send).enqueue(new MyNetCall<GetData<Object>>() {
            @Override
            public void onResponse(int code, GetData<Object> body) {
                BackRest.doInView(context, "upcontact",  body.getSummary(), body.getCode());
            }

            @Override
            public void onFailure(Call call) {
                BackRest.doFail(context, call);
            }

            @Override
            public void onResponseError(int code, String body) {
                BackRest.doFail(context, null);
            }
        });
    }

    // Face
    public void faceNotify(final Object context, Map upInfo) {
        SendCode send = new SendCode();
        send.data = (HashMap) upInfo;
        send.setSign(send.data);
        // Raw GetData, so the reply's data reaches the "facenotify" handler untyped.
        AltRequest.getCall(Config.USER_FACE_NOTIFY, send).enqueue(new MyNetCall<GetData>() {
            @Override
            public void onResponse(int code, GetData body) {
                BackRest.doInView(context, "facenotify",  body.getSummary(), body.getCode(),body.getData());
            }

            @Override
            public void onFailure(Call call) {
                BackRest.doFail(context, call);
            }

            @Override
            public void onResponseError(int code, String body) {
                BackRest.doFail(context, null);

            }
        });
    }

    public void upFaceId(final Object context) {
        SendCode send = new SendCode();

        // No fields are added, so the server works from the signed default data. The YZFace it
        // returns goes to the view under "upfaceid".
        send.setSign(send.data);
        AltRequest.getCall(Config.USER_FACE_CREATE, send).enqueue(new MyNetCall<GetData<YZFace>>() {
            @Override
            public void onResponse(int code, GetData<YZFace> body) {
                BackRest.doInView(context, "upfaceid",  body.getSummary(), body.getCode(), body.getData());
            }

            @Override
            public void onFailure(Call call) {
                BackRest.doFail(context, call);
            }

            @Override
            public void onResponseError(int code, String body) {
                BackRest.doFail(context, null);
            }
        });
    }

    /**
     * 获取芝麻信用信息
     * @param context
     */
    public void getZmxy(final Object context){
        SendCode send=new SendCode();

        // Sends a request with no fields. The YZZmxy reply is delivered under "getzmxy".
        send.setSign(send.data);
        AltRequest.getCall(Config.USER_ZMXY_CREATE,send).enqueue(new MyNetCall<GetData<YZZmxy>>() {
            @Override
            public void onResponse(int code, GetData<YZZmxy> body) {
                BackRest.doInView(context, "getzmxy", body.getSummary(), body.getCode(), body.getData());
            }

            @Override
            public void onFailure(Call call) {
                BackRest.doFail(context, call);
            }

            @Override
            public void onResponseError(int code, String body) {
                BackRest.doFail(context, null);
            }
        });

    }

    public void zmxyNotify(final Object context, Map upInfo){
        SendCode send=new SendCode();
        // The map must be a HashMap for this cast to succeed. The server's String result is
        // delivered under "zmxyresult".
        send.data = (HashMap) upInfo;
        send.setSign(send.data);
        AltRequest.getCall(Config.USER_ZMXY_NOTIFY,send).enqueue(new MyNetCall<GetData<String>>() {
            @Override
            public void onResponse(int code, GetData<String> body) {
                BackRest.doInView(context,"zmxyresult", body.getSummary(), body.getCode(), body.getData());
            }

            @Override
            public void onFailure(Call call) {
                BackRest.doFail(context, call);
            }

            @Override
            public void onResponseError(int code, String body) {
                BackRest.doFail(context,null);
            }
        });

    }

    public void getTb(final Object context){
        SendCode sendCode=new SendCode();
        // The only field sent is the info type "INFO_TYPE_TAOBAO".
        sendCode.dataPut("type","INFO_TYPE_TAOBAO");
        sendCode.setSign(sendCode.data);
        AltRequest.getCall(Config.USER_INFO_FILL,sendCode).enqueue(new MyNetCall<GetData<String>>() {
            @Override
            public void onResponse(int code, GetData<String> body) {
                // Unlike the other handlers, this passes the code and data but no summary, so the
                // "gettb" receiver gets a different argument list.
                BackRest.doInView(context,"gettb", body.getCode(), body.getData());
            }

            @Override
            public void onFailure(Call call) {
                BackRest.doFail(context, call);
            }

            @Override
            public void onResponseError(int code, String body) {
                BackRest.doFail(context,null);
            }
        });
    }

    public void getMb(final Object context){
        SendCode sendCode=new SendCode();
        // Sends a request with no fields. The YZMobile reply is delivered under "getmb".
        sendCode.setSign(sendCode.data);
        AltRequest.getCall(Config.USER_MOBILE_CREATE,sendCode).enqueue(new MyNetCall<GetData<YZMobile>>() {
            @Override
            public void onResponse(int code, GetData<YZMobile> body) {
                BackRest.doInView(context,"getmb", body.getSummary(), body.getCode(), body.getData());
            }

            @Override
            public void onFailure(Call call) {
                BackRest.doFail(context, call);
            }

            @Override
            public void onResponseError(int code, String body) {
                BackRest.doFail(context,null);
            }
        });
    }

    public void mobileNotify(final Object context,int mobile_id,String result,int type,String provider){


        SendCode sendCode=new SendCode();
        sendCode.dataPut("mobile_id",mobile_id);
        sendCode.dataPut("result",result);
        sendCode.dataPut("type",type);
        sendCode.dataPut("provider",provider);
        // Signing is done only after all four fields have been put into the map.
        sendCode.setSign(sendCode.data);
        AltRequest.getCall(Config.USER_MOBILE_NOTIFY,sendCode).enqueue(new MyNetCall<GetData>() {
            @Override
            public void onResponse(int code, GetData body) {
                BackRest.doInView(context,"mobilenotify", body.getSummary(), body.getCode());
            }

            @Override
            public void onFailure(Call call) {
                BackRest.doFail(context, call);
            }

            @Override
            public void onResponseError(int code, String body) {
                BackRest.doFail(context,null);
            }
        });
    }

    public void commitAll(final Object context){

        SendCode sendCode=new SendCode();
        sendCode.setSign(sendCode.data);
        // Sends a request with no fields. The reply's data is passed on under "commit".
        AltRequest.getCall(Config.USER_INFO_COMMIT,sendCode).enqueue(new MyNetCall<GetData<Object>>() {
            @Override
            public void onResponse(int code, GetData<Object> body) {
                BackRest.doInView(context,"commit", body.getSummary(), body.getCode(), body.getData());
            }

            @Override
            public void onFailure(Call call) {
                BackRest.doFail(context,call);
            }

            @Override
            public void onResponseError(int code, String body) {
                BackRest.doFail(context,null);
            }
        });
    }

    public void getXYTbCreate(final Object context){
            // No SendCode is built here; null is passed as the request. The XYTaobao reply goes
            // out under "getxytb".
            AltRequest.getCall(Config.XY_TAOBAO_CREATE,null).enqueue(new MyNetCall<GetData<XYTaobao>>() {
                @Override
                public void onResponse(int code, GetData<XYTaobao> body) {
                    BackRest.doInView(context,"getxytb", body.getSummary(), body.getCode(), body.getData());
                }

                @Override
                public void onFailure(Call call) {
                    BackRest.doFail(context, call);
                }

                @Override
                public void onResponseError(int code, String body) {
                    BackRest.doFail(context,null);
                }
            });
    }

    /**
     * Same payload shape as mobileNotify, with taobao_id in place of mobile_id.
     */
    public void xyTbNotify(final Object context,int taobao_id,String result,int type,String provider){


        SendCode sendCode=new SendCode();
        sendCode.dataPut("taobao_id",taobao_id);
        sendCode.dataPut("result",result);
        sendCode.dataPut("type",type);
        sendCode.dataPut("provider",provider);
        // Signing comes after all four dataPut calls. The reply goes to the view under
        // "xytbnotify" with only the summary and code.
        sendCode.setSign(sendCode.data);
        AltRequest.getCall(Config.XY_TAOBAO_NOTIFY,sendCode).enqueue(new MyNetCall<GetData>() {
            @Override
            public void onResponse(int code, GetData body) {
                BackRest.doInView(context,"xytbnotify", body.getSummary(), body.getCode());
            }

            @Override
            public void onFailure(Call call) {
                BackRest.doFail(context, call);
            }

            @Override
            public void onResponseError(int code, String body) {
                BackRest.doFail(context,null);
            }
        });
    }
}
