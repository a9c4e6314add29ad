/*
 * Fetches the user's order summary and the detail of one order into a shared instance, and reports
 * each result to the context. getOrder resets orders to an empty Order before sending, and
 * getDetail clears orderDetail to null. Until a success response arrives, the getters therefore
 * return the empty or null value rather than an earlier result. Error responses delivered to
 * onResponseError differ between the two: getOrder reports them under the tag NOLOGIN with the
 * status as text, while getDetail sends them to doFail.
 */
package loan.kmmob.com.loan2.dao;

import com.bralavo.altsdk.net.AltRequest;
import com.bralavo.altsdk.net.BackRest;
import com.bralavo.altsdk.net.GetData;
import com.bralavo.altsdk.net.MyNetCall;
import com.bralavo.altsdk.net.SendCode;

import loan.kmmob.com.loan2.bean.Order;
import loan.kmmob.com.loan2.bean.OrderDetail;
import loan.kmmob.com.loan2.until.Config;

import okhttp3.Call;

/**
 * 订单信息管理
 */
public class OrderDao {

    /**
     * Int values 0 to 3 for callers to compare against; this class does not read them.
     */
    public static int ZD_NULL = 0;
    public static int HK_ING = 1;
    public static int HK_COMPLETE = 2;
    public static int ZD_ABANDON = 3;
    Order orders = new Order();
    OrderDetail orderDetail;
    public static OrderDao orderDao;

    public Order getOrders() {
        return orders;
    }

    public OrderDetail getOrderDetail() {
        return orderDetail;
    }

    public void getOrder(final Object context) {
        final SendCode send = new SendCode();
        // Reset before the request, so a failed or refused call leaves an empty Order rather than
        // the previous result.
        orders = new Order();
        send.setSign(send.data);
        AltRequest.getCall(Config.USER_ORDER, send)
                .enqueue(
                        new MyNetCall<GetData<Order>>() {
                            @Override
                            public void onResponse(int tmpCode, GetData<Order> body) {
                                if (body.getCode().equals("success")) {
                                    // Only a success code replaces the empty Order set above.
                                    orders = body.getData();
                                }
                                BackRest.doInView(
                                        context, "getorder", body.getSummary(), body.getCode());
                            }

                            @Override
                            public void onFailure(Call call) {
                                BackRest.doFail(context, call);
                            }

                            @Override
                            public void onResponseError(int code, String body) {
                                super.onResponseError(code, body);
                                // Any error status is reported under the NOLOGIN tag with summary
                                // 系统出错 and the status as a string. Example: status 401 becomes
                                // "401".
                                BackRest.doInView(context, "NOLOGIN", "系统出错", "" + code);
                            }
                        });
    }

    public void getDetail(final Object context, int id) {
        // Cleared first, so getOrderDetail returns null while the request is pending and after a
        // failure or refusal.
        orderDetail = null;
        SendCode send = new SendCode();
        // The order id is the only field sent, and it is put before signing.
        send.dataPut("id", id);
        send.setSign(send.data);
        AltRequest.getCall(Config.USER_ORDER_DETAIL, send)
                .enqueue(
                        new MyNetCall<GetData<OrderDetail>>() {
                            @Override
                            public void onResponse(int tmpCode, GetData<OrderDetail> body) {
                                if (body.getCode().equals("success")) {
                                    orderDetail = body.getData();
                                }
                                BackRest.doInView(
                                        context,
                                        "getorderdetail",
                                        body.getSummary(),
                                        body.getCode());
                            }

                            @Override
                            public void onFailure(Call call) {
                                BackRest.doFail(context, call);
                            }

                            @Override
                            public void onResponseError(int code, String body) {
                                super.onResponseError(code, body);
                                // Unlike getOrder, an error status is treated as a failure, with
                                // null passed in place of a Call.
                                BackRest.doFail(context, null);
                            }
                        });
    }

    public synchronized static OrderDao getInstance() {
        if (orderDao == null) {
            orderDao = new OrderDao();
        }
        return orderDao;
    }
}
