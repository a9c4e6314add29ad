/*
 * Hands network results back to a UI object on the main thread through Tools.postToMain. Every
 * overload does nothing when the target is null or doesn't implement DoInView. Otherwise it posts
 * a Runnable that calls netDone or netFail later, so the callback never runs on the calling
 * thread. The shorter overloads fill fixed defaults for the arguments they lack.
 */
package com.bralavo.altsdk.net;

import com.bralavo.altsdk.tools.Tools;

import okhttp3.Call;

public class BackRest {
    public static interface DoInView {
        public void netDone(String mark, String summary, String code, Object arg);

        public void netFail(Call call);
    }

    public static int NET_ERROR = -400;


    /**
     * Full form: all four values reach netDone unchanged.
     */
    public static void doInView(final Object activity, final String mark, final String summary, final String code, final Object arg) {
        if (activity == null) return;
        if (activity instanceof BackRest.DoInView) {
            Tools.postToMain(new Runnable() {
                @Override
                public void run() {
                    ((BackRest.DoInView) activity).netDone(mark, summary, code, arg);
                }
            });
        }

    }

    public static void doInView(final Object activity, final String mark, final String summary, final String code) {
        if (activity == null) return;
        if (activity instanceof BackRest.DoInView) {
            Tools.postToMain(new Runnable() {
                @Override
                public void run() {
                    ((BackRest.DoInView) activity).netDone(mark, summary, code, null);
                }
            });
        }
    }

    /**
     * Only the code is passed through here; mark is null, summary is the literal text summary and
     * arg is null.
     */
    public static void doInView(final Object activity, final String code) {
        if (activity == null) return;
        if (activity instanceof BackRest.DoInView) {
            Tools.postToMain(new Runnable() {
                @Override
                public void run() {
                    ((BackRest.DoInView) activity).netDone(null, "summary", code, null);
                }
            });
        }
    }

    /**
     * Plain success signal: mark null, summary success, an empty code and no arg.
     */
    public static void doInView(final Object activity) {
        if (activity == null) return;
        if (activity instanceof BackRest.DoInView) {
            Tools.postToMain(new Runnable() {
                @Override
                public void run() {
                    ((BackRest.DoInView) activity).netDone(null, "success", "", null);
                }
            });
        }
    }

    /**
     * Passes the failed Call to netFail on the main thread.
     */
    public static void doFail(final Object activity, final Call call) {
        if (activity == null) return;
        if (activity instanceof BackRest.DoInView) {
            Tools.postToMain(new Runnable() {
                @Override
                public void run() {
                    ((BackRest.DoInView) activity).netFail(call);
                }
            });
        }
    }
}
