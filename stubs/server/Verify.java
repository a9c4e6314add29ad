/*
 * Stand-in for the lender's backend (see LenderServer): the verification steps of data/steps.json under
 * /user/info/. A step moves to submitted (1) once its form is kept or its provider (a page of this
 * server, see Pages) answers; a second submission is refused.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.*;

import static server.LenderServer.*;

class Verify {

    static Reply route(LenderServer s, Req r) throws UnsupportedEncodingException {
        User u = s.current(r, true);
        switch (r.path) {
            case "/user/info/config": return config(u);
            case "/user/info/fill": return fill(u, r);
            case "/user/info/person/create": return form(u, r, "VERIFY_PERSON");
            case "/user/info/contact/create": return form(u, r, "VERIFY_CONTACT");
            case "/user/info/face/create": return create(s, u, r, "VERIFY_FACE", "face_id", "/pub/face?id=");
            case "/user/info/zmxy/create": return create(s, u, r, "VERIFY_ZMXY", "zmxy_id", "/pub/zmxy?id=");
            case "/user/info/mobile/create": return create(s, u, r, "VERIFY_MOBILE", "mobile_id", "/pub/mobile?id=");
            case "/user/info/taobao/create": return taobaoCreate(s, u, r);
            case "/user/info/face/notify": return authNotify(s, u, r, "VERIFY_FACE", "face_id");
            case "/user/info/zmxy/notify": return authNotify(s, u, r, "VERIFY_ZMXY", "zmxy_id");
            case "/user/info/mobile/notify": return mobileNotify(s, u, r);
            case "/user/info/taobao/notify": return taobaoNotify(s, u, r);
            case "/user/info/verify/v4/create": return commit(u);
            default: return LenderServer.json(404, "failure_not_found_exception", "接口不存在", null);
        }
    }

    static Reply config(User u) {
        List<Object> out = new ArrayList<>();
        for (Step st : u.steps.values())
            out.add(map("name", st.name, "result", st.result, "type", st.type, "provider", st.provider, "reason", st.reason));
        return ok("获取成功", out);
    }

    /** The step of this name, refused when it is submitted, passed or refused already. */
    static Step open(User u, String name) {
        Step st = u.steps.get(name);
        if (st == null) throw new Fail("failure_info_step_not_found_exception", "无需该项认证");
        if (st.result == 1 || st.result == 2 || st.result == 4)
            throw new Fail("failure_recommit_is_not_allow_exception", "该项已提交，请勿重复提交");
        return st;
    }

    static Reply done(Step st) {
        st.result = 1;
        st.reason = "";
        return ok("提交成功", null);
    }

    static Fail verifyFail(String summary) { return new Fail("failure_info_verify_failure_exception", summary); }

    /** Kept info of a step as JSON text, by type INFO_TYPE_PERSON / _CONTACT / _TAOBAO. */
    static Reply fill(User u, Req r) {
        String type = str(r.data, "type");
        JsonObject info = type.startsWith("INFO_TYPE_") ? u.info.get("VERIFY_" + type.substring(10)) : null;
        if (info == null) throw new Fail("failure_info_not_found_exception", "暂无资料");
        return ok("获取成功", info.toString());
    }

    static Reply form(User u, Req r, String name) {
        Step st = open(u, name);
        boolean full = r.data.size() > 0;
        for (Map.Entry<String, JsonElement> e : r.data.entrySet()) full &= !str(r.data, e.getKey()).isEmpty();
        if (!full) throw new Fail("failure_info_incomplete_exception", "请完善信息");
        u.info.put(name, r.data);
        return done(st);
    }

    static Check newCheck(LenderServer s, User u, String step) {
        Check c = new Check(s.nextId++, u, step, s.random(8));
        s.checks.put(c.id, c);
        return c;
    }

    /** Face, zmxy and operator: an attempt and its provider page. The operator texts its service password (console). */
    static Reply create(LenderServer s, User u, Req r, String name, String idKey, String page) {
        open(u, name);
        if (name.equals("VERIFY_MOBILE") && !s.servicePwd.containsKey(u.tel)) {
            s.servicePwd.put(u.tel, String.format("%06d", s.rnd.nextInt(1000000)));
            s.texted.put(u.tel, s.servicePwd.get(u.tel));
            System.out.println("SMS " + u.tel + ": " + s.servicePwd.get(u.tel) + " (operator service password)");
        }
        Check c = newCheck(s, u, name);
        return ok("获取成功", map(idKey, c.id, "url", r.base + page + c.id));
    }

    static Reply taobaoCreate(LenderServer s, User u, Req r) {
        Step st = open(u, "VERIFY_TAOBAO");
        Check c = newCheck(s, u, "VERIFY_TAOBAO");
        return ok("获取成功", map("taobaoId", c.id, "agreementUrl", r.base + "/pub/taobao/agreement",
                "memberId", str(st.cfg, "member_id"), "terminalId", str(st.cfg, "terminal_id"),
                "userId", "" + u.id, "tradeNo", "TB" + c.ticket));
    }

    /** The attempt named by the notify, which must be this user's for this step, with the step's type and provider. */
    static Check check(LenderServer s, User u, Req r, Step st, String idKey) {
        Check c = s.checks.get(num(r.data, idKey));
        if (c == null || c.user != u || !c.step.equals(st.name)) throw verifyFail("认证已失效，请重新认证");
        if (num(r.data, "type") != st.type || !st.provider.equals(str(r.data, "provider")))
            throw verifyFail("认证类型不符");
        return c;
    }

    /** The provider's return query, which the app sends URL-encoded in "result". */
    static Map<String, String> result(Req r) throws UnsupportedEncodingException {
        return LenderServer.parseQuery(URLDecoder.decode(str(r.data, "result"), "UTF-8"));
    }

    static Reply authNotify(LenderServer s, User u, Req r, String name, String idKey) throws UnsupportedEncodingException {
        Step st = open(u, name);
        Check c = check(s, u, r, st, idKey);
        Map<String, String> q = result(r);
        if (!c.ticket.equals(q.get("biz_no")) || !("" + c.id).equals(q.get(idKey))) throw verifyFail("认证结果无效");
        if (!"1".equals(q.get("passed"))) throw verifyFail("认证未通过");
        s.checks.remove(c.id);
        return done(st);
    }

    static Reply mobileNotify(LenderServer s, User u, Req r) throws UnsupportedEncodingException {
        Step st = open(u, "VERIFY_MOBILE");
        Check c = check(s, u, r, st, "mobile_id");
        Map<String, String> q = result(r);
        if (!u.tel.equals(q.get("tel"))) throw verifyFail("手机号与账号不符");
        if (!s.servicePwd.get(u.tel).equals(q.get("password"))) throw verifyFail("运营商服务密码错误");
        s.checks.remove(c.id);
        return done(st);
    }

    static Reply taobaoNotify(LenderServer s, User u, Req r) {
        Step st = open(u, "VERIFY_TAOBAO");
        Check c = check(s, u, r, st, "taobao_id");
        if (!"1".equals(str(r.data, "result"))) throw verifyFail("淘宝认证未通过");
        u.info.put("VERIFY_TAOBAO", GSON.toJsonTree(map("taobaoId", c.id, "tradeNo", "TB" + c.ticket, "result", "1")).getAsJsonObject());
        s.checks.remove(c.id);
        return done(st);
    }

    /** Puts the user under review (110) once every step is submitted or passed. */
    static Reply commit(User u) {
        if (u.result != 0 && u.result != 310 && u.result != 510)
            throw new Fail("failure_recommit_is_not_allow_exception", "资料已提交，请勿重复提交");
        for (Step st : u.steps.values())
            if (st.result != 1 && st.result != 2) throw new Fail("failure_info_not_complete_exception", "请先完成全部认证");
        u.result = 110;
        return ok("提交成功，请等待审核", null);
    }
}
