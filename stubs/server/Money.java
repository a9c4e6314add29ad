/*
 * Stand-in for the lender's backend (see LenderServer): loans and repayment. The billing service's
 * stand-in (/pub/pay) only shows the bill: an order stays unpaid until the back office says otherwise.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.*;

import static server.LenderServer.*;

class Money {

    /** What the user owes on orders being repaid (result 4). */
    static int owed(LenderServer s, User u) {
        int sum = 0;
        for (Order o : s.orders.values()) if (o.user == u && o.result == 4) sum += o.money - o.back;
        return sum;
    }

    static Reply create(LenderServer s, Req r) {
        User u = s.current(r, true);
        if (u.result != 100) throw new Fail("failure_applicant_not_allow_exception", "当前状态不能申请借款");
        JsonObject type = null;
        for (JsonElement e : s.loanTypes) if (str(e.getAsJsonObject(), "id").equals(str(r.data, "type_id"))) type = e.getAsJsonObject();
        if (type == null) throw new Fail("failure_applicant_type_error_exception", "借款期限不存在");
        int money = num(r.data, "money");
        if (money < 100 || money > u.credit) throw new Fail("failure_applicant_money_error_exception", "借款金额超出额度");
        for (Order o : s.orders.values())
            if (o.user == u && (o.result == 1 || o.result == 2 || o.result == 4))
                throw new Fail("failure_applicant_exist_exception", "您有未完成的借款");
        Order o = new Order(s.nextId++, u, money, type);
        s.orders.put(o.id, o);
        return ok("申请成功", row(o));
    }

    static Map<String, Object> row(Order o) {
        return map("ID", o.id, "money", o.money, "day", "" + o.day, "result", o.result, "created_at", o.created,
                "begin_date", o.begin, "system_date", now("yyyy-MM-dd"), "back_money", o.back, "type_id", num(o.type, "id"));
    }

    static Reply list(LenderServer s, Req r) {
        User u = s.current(r, true);
        List<Object> one = new ArrayList<>();
        for (Order o : s.orders.values()) if (o.user == u) one.add(0, row(o));
        return ok("获取成功", map("one", one));
    }

    static Order order(LenderServer s, User u, int id) {
        Order o = s.orders.get(id);
        if (o == null || o.user != u) throw new Fail("failure_applicant_not_found_exception", "订单不存在");
        return o;
    }

    static Reply detail(LenderServer s, Req r) {
        Order o = order(s, s.current(r, true), num(r.data, "id"));
        Map<String, Object> d = row(o);
        String end = o.begin.isEmpty() ? "" : LocalDate.parse(o.begin).plusDays(o.day).toString();
        double rates = Double.parseDouble(str(o.type, "rate")) + Double.parseDouble(str(o.type, "serverRate"))
                + Double.parseDouble(str(o.type, "withdrawRate"));
        d.put("end_date", end);
        d.put("rate", str(o.type, "rate"));
        d.put("serverRate", str(o.type, "serverRate"));
        d.put("withdrawRate", str(o.type, "withdrawRate"));
        d.put("real_money", (int) Math.ceil((1 - rates) * o.money));
        d.put("need_money", o.result == 4 ? o.money - o.back : 0);
        return ok("获取成功", d);
    }

    /** Hands back the billing service's pay address; nothing is paid here. */
    static Reply back(LenderServer s, Req r) {
        Order o = order(s, s.current(r, true), num(r.data, "id"));
        if (o.result != 4) throw new Fail("failure_money_back_not_allow_exception", "该订单无需还款");
        int money = num(r.data, "money");
        if (money <= 0 || money > o.money - o.back) throw new Fail("failure_money_back_money_error_exception", "还款金额不正确");
        String no = "PAY" + o.id + s.random(6);
        s.payments.put(no, new Object[]{o, money});
        return ok("获取成功", r.base + "/pub/pay?no=" + no);
    }

    static void admin(LenderServer s, User u, JsonObject a) {
        Order o = order(s, u, num(a, "ID"));
        o.result = num(a, "result");
        if (o.result == 4 && o.begin.isEmpty()) o.begin = now("yyyy-MM-dd");
        if (o.result == 5) o.back = o.money;
    }
}
