/*
 * The Application subclass runs at process start: it stores the application context in a static
 * field, initializes the image, push, crash, location, credit and X5 web SDKs, and hooks the
 * altsdk network layer. The static fields are shared app-wide, and context must be set first
 * because initJG, initLoc and both network hooks read it. initData registers a hook that rebuilds
 * the common request headers before each request, and a handler that reacts to server codes 300 to
 * 503. initLoc only configures the location client; nothing here starts it.
 */
package loan.kmmob.com.loan2;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.pellavio.credit.sdk.manager.XinyanSDK;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.bralavo.altsdk.AltSdk;
import com.bralavo.altsdk.net.AltRequest;
import com.bralavo.altsdk.net.MyNetCall;
import com.bralavo.altsdk.tools.Version;
import com.bralavo.altsdk.until.ToastUtil;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;

import java.util.HashMap;
import java.util.Map;

import loan.kmmob.com.loan2.dao.UserDao;
import loan.kmmob.com.loan2.ui.LoginActivity;
import loan.kmmob.com.loan2.until.Config;

public class MyApplication extends Application {
    public static SharedPreferences sp;
    public static Context context;//全局对象
    public static LocationClient location;//定位
    public static UserDao userDao;
    public static String[] myLocation;//定位地址 存储数组
    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any initializer runs, because initJG, initLoc and the network hooks use
        // this static context.
        context =  getApplicationContext();
        AltSdk.initSdk(this);
        Fresco.initialize(this);//初始化图片库
        initJG();//初始化极光推送
        initData();//初始化数据
        initLoc();//初始化位置
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        XinyanSDK.getInstance().init(this); // 初始化XinyanSDK
        //x5内核初始化接口
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean x5Loaded) {
                // x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
                Log.d("app", " onViewInitFinished is " + x5Loaded);
            }

            @Override
            public void onCoreInitFinished() {
            }
        };
        //x5内核初始化接口
        QbSdk.initX5Environment(context, cb);
    }

    /**
     * 初始化数据
     */
    void initData() {

        userDao = UserDao.getInstance();

        // Built once from the device brand, model and OS version joined with colons, and sent as
        // X-System on every request.
        Config.System = "Android-" + Version.getDeviceBrand() + ":" + Version.getSystemModel() + ":"
                + Version.getSystemVersion();
        /**
         * 请求前拦截
         */
        AltRequest.setRequestBefore(new AltRequest.RequestBefore() {
            @Override
            public void before() {
                // A new map on each request, so every request gets the full header set passed to
                // AltRequest.setHead.
                Map<String, String> head = new HashMap<>();
                /**
                 * 公共头部
                 */
                head.put("Accept", "application/json");
                head.put("X-App-Id", Config.App_Id);
                head.put("X-System", Config.System);
                head.put("X-Module", Config.Module);


                /**
                 * 公共header 有账号的情况
                 */
                try {

                    // If there is no stored user or the lookup throws, the exception is swallowed
                    // and X-Token is left out. Config.User_Token then keeps whatever value it had
                    // before.
                    Config.User_Token = userDao.getUserData().getToken();
                    head.put("X-Token", Config.User_Token);
                } catch (Exception e) {

                }
                // Read again for each request and stored in Config, where LoanArticleAdapter also
                // reads it to build article URLs.
                Config.App_Version = Version.getVersionName(context);
                head.put("X-App-Version", Config.App_Version);
                head.put("X-Api-VERSION", Config.Api_Version);
                AltRequest.setHead(head);
            }
        });
        /**
         * 回调拦截
         */
        MyNetCall.setMyNetGrobl(new MyNetCall.MyNetGrobl() {
            @Override
            public void groblError(int code) {

                // Codes 300 and 400 both log the user out and open the login screen.
                // FLAG_ACTIVITY_NEW_TASK is required because the start comes from an application
                // context, not an activity.
                if (300 == code) {//异地登陆
                    UserDao.getInstance().loginOut();
                    startActivity(new Intent(context, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    ToastUtil.show("检测到该账户异地登陆");
                }

                if (400 == code) {//封锁
                    UserDao.getInstance().loginOut();
                    startActivity(new Intent(context, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    ToastUtil.show("检测到该账户已被封锁");
                }
                // Codes 500 to 503 only show a toast, and any code not listed here is ignored.
                if (500 == code) {//服务器报错
                    ToastUtil.show("网络错误");
                }

                if (501 == code) {//系统维护升级中
                    ToastUtil.show("系统维护升级中");
                }

                if (502 == code) {//系统维护升级中
                    ToastUtil.show("系统维护升级中");
                }

                if (503 == code) {//当前应用版本太低
                    ToastUtil.show("当前应用版本太低");
                }
            }
        });




    }

    /**
     * 初始化位置
     */
    public void initLoc() {
        // Created with the application context so the client is not tied to any activity.
        location = new LocationClient(context);
        LocationClientOption mOption = new LocationClientOption();
        mOption.setPriority(1); //设置定位优先级
        mOption.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        mOption.setCoorType("bd09ll"); //可选，默认gcj02，设置返回的定位结果坐标系
        mOption.setScanSpan(0); //可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
        mOption.setIsNeedAddress(true); //可选，设置是否需要地址信息，默认不需要
        mOption.setOpenGps(false); //可选，默认false,设置是否使用gps
        mOption.setIsNeedLocationDescribe(true); //可选，默认false，设置是否需要位置语义化结果，可以在BDLocation中的getLocationDescribe里得到，结果类似“在xx附近”
        mOption.setNeedDeviceDirect(false); //可选，默认false，设置是否需要设备方向结果
        mOption.setLocationNotify(false); //可选，默认false，设置是否当gps有效时按照1S/1次频率输出GPS结果
        mOption.setIgnoreKillProcess(true); //可选，定位SDK内部是一个SERVICE，并放到了独立进程，设置是否在stop的时候杀死这个进程
        mOption.setIsNeedLocationDescribe(true); //可选，默认false，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”
        mOption.setIsNeedLocationPoiList(true); //可选，默认false，设置是否需要poi结果，可以在BDLocation.getPoiList里得到
        mOption.SetIgnoreCacheException(false); //可选，默认false，设置是否收集CRASH信息，默认收集
        mOption.setIsNeedAltitude(false); //设置定位结果是否包含海拔信息，默认为false，如果设置为true，手机会根据自己的算法计算出海拔，计算结果误差会较大，请谨慎使用
        mOption.setTimeOut(200); //可选，设置发起定位请求到需要定位结果的超时时间
        location.setLocOption(mOption);
    }


    /*
    * 初始化极光推送
    * */
    public void initJG() {
        // 这是检查极光服务是否初始化没有 初始化的话进行初始化操作
        boolean jgConnection = JPushInterface.getConnectionState(context);
        // JPush is initialized only when it reports no connection.
        if (!jgConnection) {
            JPushInterface.init(this);
        }
    }
}
