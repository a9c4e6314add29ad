/*
 * Holds a lazily created, process-wide singleton. getInstance uses double-checked locking on a
 * volatile field, so only one instance is built across threads. Both init methods just forward the
 * Application to MoxieSDK.init.
 */
package com.pellavio.credit.sdk.manager;

import android.app.Application;

import com.moxie.client.manager.MoxieSDK;


public class XinyanSDK {
    private static volatile XinyanSDK xinyanSDK = null;

    private XinyanSDK() {

    }
    public static XinyanSDK getInstance(){
        if (xinyanSDK == null){
            synchronized (XinyanSDK.class){
                if (xinyanSDK == null){
                    xinyanSDK = new XinyanSDK();
                }
            }
        }
        return xinyanSDK;
    }

    public void init(Application mContext){
        MoxieSDK.init(mContext);
    }

    public void init(Application mContext,boolean config){
        MoxieSDK.init(mContext,config);
    }

}
