/*
 * Stand-in for the lender's backend (see LenderServer): its web pages (article, message) and those of
 * the outside services: face / Zhima credit consent (back to the app's deep link in data/steps.json),
 * the operator's form (submits to appscheme://app.host.example/mobile?<result>), credit-data agreement,
 * the billing service's pay page, the download page.
 */
package server;

import com.google.gson.JsonObject;

import static server.LenderServer.*;

class Pages {

    static Reply route(LenderServer s, Req r) {
        switch (r.path) {
            case "/pub/face": return auth(s, r, "VERIFY_FACE", "face_id", "人脸识别认证");
            case "/pub/zmxy": return auth(s, r, "VERIFY_ZMXY", "zmxy_id", "芝麻信用授权");
            case "/pub/mobile": return mobile(s, r);
            case "/pub/taobao/agreement":
                return page(200, "数据授权协议", "<p>" + esc(str(stepCfg(s, "VERIFY_TAOBAO"), "agreement")) + "</p>");
            case "/pub/pay": return pay(s, r);
            case "/pub/download":
                return page(200, "下载新版本", "<p>最新版本 " + esc(str(s.update, "version")) + "</p><p>"
                        + esc(str(s.update, "summary")) + "</p>");
            default: return page(404, "页面不存在", "");
        }
    }

    static JsonObject stepCfg(LenderServer s, String name) {
        for (int i = 0; i < s.steps.size(); i++)
            if (str(s.steps.get(i).getAsJsonObject(), "name").equals(name)) return s.steps.get(i).getAsJsonObject();
        return new JsonObject();
    }

    static Check check(LenderServer s, Req r, String step) {
        for (Check c : s.checks.values()) if (("" + c.id).equals(r.query.get("id")) && c.step.equals(step)) return c;
        return null;
    }

    static String mask(String tel) { return tel.substring(0, 3) + "****" + tel.substring(7); }

    /** The provider's consent page; both answers go back to the app's deep link with the result. */
    static Reply auth(LenderServer s, Req r, String step, String idKey, String title) {
        Check c = check(s, r, step);
        if (c == null) return page(404, title, "<p>认证已失效，请返回应用重试</p>");
        String back = str(stepCfg(s, step), "return_url") + "?" + idKey + "=" + c.id + "&biz_no=" + c.ticket + "&passed=";
        return page(200, title, "<p>账号 " + mask(c.user.tel) + " 申请授权。</p>"
                + "<p><a href=\"" + esc(back) + "1\">同意授权</a></p><p><a href=\"" + esc(back) + "0\">拒绝</a></p>");
    }

    static Reply mobile(LenderServer s, Req r) {
        Check c = check(s, r, "VERIFY_MOBILE");
        if (c == null) return page(404, "运营商认证", "<p>认证已失效，请下拉刷新</p>");
        return page(200, "运营商认证", "<form action=\"appscheme://app.host.example/mobile\" method=\"get\">"
                + "<input type=\"hidden\" name=\"mobile_id\" value=\"" + c.id + "\">"
                + "<p>手机号 <input name=\"tel\" value=\"" + esc(c.user.tel) + "\" readonly></p>"
                + "<p>服务密码 <input name=\"password\" type=\"password\"></p>"
                + "<p>服务密码已由运营商短信发送到本机号码。</p><p><button type=\"submit\">提交</button></p></form>");
    }

    static Reply pay(LenderServer s, Req r) {
        Object[] p = s.payments.get(r.query.get("no"));
        if (p == null) return page(404, "账单不存在", "");
        Order o = (Order) p[0];
        return page(200, "还款账单", "<p>账单号 " + esc(r.query.get("no")) + "</p><p>借款 ￥" + o.money + "，已还 ￥" + o.back
                + "</p><p>本次还款 ￥" + p[1] + "</p><p>支付服务暂不可用，本账单未扣款，借款仍为待还款。</p>");
    }

    static Reply article(LenderServer s, Req r) {
        JsonObject a = s.article(r.query.get("id"));
        if (a == null) return page(404, "文章不存在", "");
        return page(200, str(a, "title"), "<p><small>" + esc(str(a, "created_at")) + "</small></p>" + str(a, "content"));
    }

    /** Shows one of the token's messages and marks it read. */
    static Reply message(LenderServer s, Req r) {
        User u = s.tokens.get(r.query.get("token"));
        if (u == null) return page(200, "请先登录", "");
        for (Msg m : u.messages) if (("" + m.id).equals(r.query.get("id"))) {
            m.read = 1;
            return page(200, m.title, "<p><small>" + esc(m.created) + "</small></p><p>" + esc(m.summary) + "</p>");
        }
        return page(404, "消息不存在", "");
    }
}
