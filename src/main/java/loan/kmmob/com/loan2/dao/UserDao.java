/*
 * Keeps the current user in one shared instance, mirrors it as JSON in shared preferences, and
 * keeps the JPush alias in step with it. Construction loads the stored copy and then sets the
 * alias, so getInstance returns a user restored from disk. login and fresh replace the user from
 * the response and write it back with saveData, and login also resets the alias and
 * ParamContents.userId; regist replaces the user only in memory. loginOut queues a request whose
 * answer is ignored, then clears the alias, the in-memory user and the stored copy. isLogin checks
 * only for a token.
 */
package loan.kmmob.com.loan2.dao;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.reflect.TypeToken;
import com.bralavo.altsdk.AltSdk;
import com.bralavo.altsdk.data.MySharedPregences;
import com.bralavo.altsdk.net.AltRequest;
import com.bralavo.altsdk.net.BackRest;
import com.bralavo.altsdk.net.GetData;
import com.bralavo.altsdk.net.MyNetCall;
import com.bralavo.altsdk.net.SendCode;
import com.bralavo.altsdk.tools.Tools;

import java.util.Set;

import loan.kmmob.com.loan2.MyApplication;
import loan.kmmob.com.loan2.bean.ParamContents;
import loan.kmmob.com.loan2.bean.UserData;
import loan.kmmob.com.loan2.until.Config;

import okhttp3.Call;

/**
 * 用户数据
 */
public class UserDao {
    /**
     * Built lazily by the synchronized getInstance, which also runs the loading constructor
     * exactly once.
     */
    static UserDao userDao;

    /**
     * Starts as an empty user, so the getters and isLogin work before loadData finds anything.
     */
    UserData userData = new UserData();

    /**
     * Key under which the JSON form of userData is stored in the Config.SP_NAME preferences;
     * loadData and saveData both use it.
     */
    public static String SP_USERDATA = "userdata";

    public UserData getUserData() {
        return userData;
    }

    public void regist(
            final Object context,
            String tel,
            String pwd,
            String verify_code,
            String invite_code) {
        SendCode send = new SendCode();
        send.dataPut("tel", tel);
        send.dataPut("pwd", pwd);
        send.dataPut("verify_code", verify_code);
        send.dataPut("invite_code", invite_code);
        send.setSign(send.data);
        AltRequest.getCall(Config.USER_REGIST, send)
                .enqueue(
                        new MyNetCall<GetData<UserData>>() {
                            @Override
                            public void onResponse(int tmpCode, GetData<UserData> body) {
                                // A refusal has no data and keeps the user as it was. Unlike login
                                // and fresh, nothing is persisted here.
                                if (body.getData() != null) userData = body.getData();
                                BackRest.doInView(
                                        context, "regist", body.getSummary(), body.getCode());
                            }

                            @Override
                            public void onFailure(Call call) {
                                BackRest.doFail(context, call);
                            }

                            @Override
                            public void onResponseError(int code, String body) {
                                super.onResponseError(code, body);
                                BackRest.doFail(context, null);
                            }
                        });
    }

    public void login(final Object context, String tel, String pwd) {
        SendCode send = new SendCode();
        send.dataPut("tel", tel);
        send.dataPut("pwd", pwd);
        send.setSign(send.data);
        AltRequest.getCall(Config.USER_LOGIN, send)
                .enqueue(
                        new MyNetCall<GetData<UserData>>() {
                            @Override
                            public void onResponse(int tmpCode, GetData<UserData> body) {
                                // Any response without data, including a refusal, resets to an
                                // empty user, and that empty user is then saved over the stored
                                // copy.
                                if (body.getData() != null) {
                                    userData = body.getData();
                                } else {
                                    userData = new UserData();
                                }
                                // Passing null makes setJp derive the alias from the new user's
                                // tel before the data is saved.
                                setJp(null);
                                saveData();
                                // Example: an ID of 42 is stored as "42"; for the empty user,
                                // whatever getID returns by default is stored as text.
                                ParamContents.userId = String.valueOf(userData.getID());
                                BackRest.doInView(
                                        context, "login", body.getSummary(), body.getCode());
                            }

                            @Override
                            public void onFailure(Call call) {
                                BackRest.doFail(context, call);
                            }

                            // A blocked user answers HTTP 400: the screen closes its dialog too.
                            @Override
                            public void onResponseError(int code, String body) {
                                super.onResponseError(code, body);
                                BackRest.doFail(context, null);
                            }
                        });
    }

    public void fresh(final Object context) {
        SendCode send = new SendCode();
        // Location is sent only when the application has one; otherwise the request carries no
        // extra fields.
        if (MyApplication.myLocation != null) {
            send.dataPut("location", MyApplication.myLocation);
        }
        send.setSign(send.data);
        AltRequest.getCall(Config.USER_FRESH, send)
                .enqueue(
                        new MyNetCall<GetData<UserData>>() {
                            @Override
                            public void onResponse(int tmpCode, GetData<UserData> body) {
                                // No data (the token is not logged in) drops the user, in memory
                                // and in the stored copy, as login does.
                                userData = body.getData() != null ? body.getData() : new UserData();
                                saveData();
                                BackRest.doInView(
                                        context, "fresh", body.getSummary(), body.getCode());
                            }

                            @Override
                            public void onFailure(Call call) {
                                BackRest.doFail(context, call);
                            }
                        });
    }

    public synchronized static UserDao getInstance() {
        if (userDao == null) {
            userDao = new UserDao();
        }
        return userDao;
    }

    /**
     * Order matters: loadData runs first so that setJp derives the alias from the restored tel
     * rather than from an empty user.
     */
    public UserDao() {
        loadData();
        setJp(null);
    }

    /**
     * An empty or missing entry leaves userData as it was. A parse exception is caught and logged,
     * and the finally block logs whether a token is present in either case.
     */
    public void loadData() {
        try {
            SharedPreferences sp = MySharedPregences.getSharedPregences(Config.SP_NAME);
            String data = sp.getString(SP_USERDATA, "");
            if (!TextUtils.isEmpty(data)) {
                userData =
                        AltSdk.getInstance()
                                .gson
                                .fromJson(data, new TypeToken<UserData>() {}.getType());
            }
        } catch (Exception e) {
            Log.v("userdao", e.getMessage());
        } finally {
            Log.v("token", "" + !TextUtils.isEmpty(userData.getToken()));
        }
    }

    /**
     * Uses commit, so the write completes before the method returns. A null userData writes
     * nothing, and any exception is swallowed.
     */
    public void saveData() {
        if (userData != null) {
            try {
                SharedPreferences sp = MySharedPregences.getSharedPregences(Config.SP_NAME);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString(SP_USERDATA, AltSdk.getInstance().gson.toJson(userData));
                editor.commit();
            } catch (Exception e) {

            }
        }
    }

    /**
     * False for a null user or an empty or null token; no other field is checked.
     */
    public boolean isLogin() {
        if (userData == null || TextUtils.isEmpty(userData.getToken())) {
            return false;
        }
        return true;
    }

    public void loginOut() {
        SendCode send = new SendCode();
        send.setSign(send.data);
        // The response callbacks are empty, and the local sign-out below does not depend on the
        // server's answer.
        AltRequest.getCall(Config.USER_LOGIN_OUT, send)
                .enqueue(
                        new MyNetCall<GetData>() {
                            @Override
                            public void onResponse(int tmpCode, GetData body) {
                            }

                            @Override
                            public void onFailure(Call call) {
                            }
                        });
        // The literal string "null" is the signed-out alias, the same value setJp picks for a user
        // with no tel.
        setJp("null");
        userData = new UserData();
        // Overwrites the stored copy with the empty user, so the next loadData does not restore
        // the old session.
        saveData();
    }

    /**
     * 设置极光推送别名
     */
    void setJp(String alias) {
        // A null argument means the alias is derived: an empty tel gives "null", and any other tel
        // is passed through Tools.getM5. A non-null argument, as in loginOut, is used as is.
        if (alias == null) {
            alias = getUserData().getTel();
            if (TextUtils.isEmpty(alias)) {
                alias = "null";

            } else {
                alias = Tools.getM5(alias);
            }
        }
        // Push is stopped and initialised again before each alias change; setJp runs from the
        // constructor, login and loginOut.
        JPushInterface.onKillProcess(MyApplication.context);
        JPushInterface.init(MyApplication.context);
        JPushInterface.setAlias(
                MyApplication.context,
                alias,
                new TagAliasCallback() {
                    @Override
                    public void gotResult(int i, String s, Set<String> set) {
                        // When the alias callback fires, push is resumed if it was stopped,
                        // whatever result code i carries.
                        if (JPushInterface.isPushStopped(MyApplication.context))
                            JPushInterface.resumePush(MyApplication.context);
                    }
                });
    }
}
