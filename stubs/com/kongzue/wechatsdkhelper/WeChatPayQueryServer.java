// Plain stand-in for WeChat Pay's order query server: the JDK's HTTP server on loopback, answering SUCCESS
// for the orders that WeChatPayUtil was made to pay and NOTPAY for every other; a wrong sign gets FAIL.
package com.kongzue.wechatsdkhelper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class WeChatPayQueryServer {
    private static final Pattern FIELD = Pattern.compile("<(\\w+)>(?:<!\\[CDATA\\[)?([^<\\]]*)(?:]]>)?</\\1>");
    private static HttpServer server;
    private static String merchantKey;

    //以商户密钥启动，返回查询订单地址
    public static synchronized String start(String merchantKey) throws IOException {
        WeChatPayQueryServer.merchantKey = merchantKey;
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/pay/orderquery", exchange -> {
                Map<String, String> fields = new TreeMap<>();
                Matcher m = FIELD.matcher(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                while (m.find()) {
                    fields.put(m.group(1), m.group(2));
                }
                String sign = fields.remove("sign"), answer;
                // Every received field except sign goes into the signed text, empty values
                // included, whereas WeChat Pay leaves empty values out of the string it signs.
                if (!sign(fields).equals(sign)) {
                    answer = "<return_code><![CDATA[FAIL]]></return_code><return_msg><![CDATA[签名错误]]></return_msg>";
                } else {
                    // This reply carries no sign, nonce_str or result_code, unlike WeChat Pay's
                    // own order query, which signs its replies and gives trade_state alongside a
                    // result_code.
                    answer = "<return_code><![CDATA[SUCCESS]]></return_code><trade_state><![CDATA["
                            + (WeChatPayUtil.PAID.contains(fields.get("out_trade_no")) ? "SUCCESS" : "NOTPAY") + "]]></trade_state>";
                }
                byte[] body = ("<xml>" + answer + "</xml>").getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
            server.start();
        }
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/pay/orderquery";
    }

    private static String sign(Map<String, String> fields) {
        String text = fields.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue()).collect(Collectors.joining("&"));
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest((text + "&key=" + merchantKey).getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, md5));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
