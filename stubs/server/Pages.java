// Stand-in for the app's backend: its web pages, the agreements and an order's pay page.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Pages {
    static String page(String path, JsonObject data) {
        String title, body;
        // The pay page only shows a notice and takes no payment, unlike a real one.
        if (path.startsWith("pay/")) {
            String id = path.substring(4);
            JsonObject order = null;
            for (JsonElement o : data.has("orders") ? data.getAsJsonArray("orders") : new com.google.gson.JsonArray()) {
                if (o.getAsJsonObject().get("order_id").getAsString().equals(id)) order = o.getAsJsonObject();
            }
            title = "订单支付";
            body = order == null ? "订单不存在" : "订单 " + id + " 未支付：本服务不收款，订单保持未支付状态。";
        } else if (path.equals("pages/privacy")) {
            title = "隐私政策";
            body = "我们只保存阅读所需的数据。";
        } else if (path.equals("pages/vip_agreement")) {
            title = "会员协议服务";
            body = "VIP会员在有效期内免广告阅读。";
        } else {
            title = "用户协议";
            body = "欢迎使用本应用阅读小说。";
        }
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3><p>" + body + "</p></body></html>";
    }
}
