package com.melmedor.stubserver;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class StubServerTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = new StubServer().start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private JSONObject call(String path, String form, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + "/app/" + path).openConnection();
        if (token != null) {
            c.setRequestProperty("x-app-user-token", token);
        }
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void registerChecksSmsCodeThenLoginTokenOpensUserCalls() throws Exception {
        String phone = "13700000007";
        assertEquals(20000, call("verify_code/sms/" + phone, null, null).getIntValue("code"));
        String code = StubServer.lastSmsCode(phone);
        String wrong = code.equals("000000") ? "111111" : "000000";
        assertEquals(10300, call("user/register", "phone=" + phone + "&code=" + wrong + "&password=pass1234", null).getIntValue("code"));
        assertEquals(20000, call("user/register", "phone=" + phone + "&code=" + code + "&password=pass1234", null).getIntValue("code"));

        assertEquals(10400, call("user/login?phone=" + phone + "&password=nope", null, null).getIntValue("code"));
        String token = call("user/login?phone=" + phone + "&password=pass1234", null, null).getJSONObject("data").getString("user_token");
        assertEquals(30000, call("user/base", null, null).getIntValue("code"));
        assertEquals(30000, call("user/base", null, "unknown").getIntValue("code"));
        assertEquals(20000, call("user/base", null, token).getIntValue("code"));
    }

    @Test
    public void applyMakesUnpaidOrderUntilMarkedPaid() throws Exception {
        String token = call("user/login?phone=13800000002&password=hello456", null, null).getJSONObject("data").getString("user_token");
        assertEquals(70002, call("class/apply", "class_id=301&coupon_code=SYS8", token).getIntValue("code"));
        JSONObject apply = call("class/apply", "class_id=301&coupon_code=NEW20", token).getJSONObject("data");
        assertEquals("79.00", apply.getString("price"));
        String sn = apply.getString("order_sn");
        assertEquals(0, call("order/is_pay_success?order_sn=" + sn, null, token).getJSONObject("data").getIntValue("is_pay_success"));

        assertEquals(true, server.markPaid(sn));
        assertEquals(1, call("order/is_pay_success?order_sn=" + sn, null, token).getJSONObject("data").getIntValue("is_pay_success"));
        assertEquals(1, call("classv4/detail?classId=301", null, token).getJSONObject("data")
                .getJSONArray("class_pack").getJSONObject(0).getIntValue("is_paid"));
    }
}
