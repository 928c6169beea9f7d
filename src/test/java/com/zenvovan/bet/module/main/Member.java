package com.zenvovan.bet.module.main;

import static com.zenvovan.bet.AppTestSupport.waitFor;

import com.alibaba.fastjson.JSONObject;
import com.zenvovan.bet.AppTestSupport;
import com.zenvovan.bet.common.bean.LoginUser;
import com.zenvovan.bet.logic.AppLogic;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.imageio.ImageIO;

import betserver.BetServer;

/**
 * A member of a server stand-in whose members open with 1000 yuan, so their targets can be paid
 * and show in the square. Another member than the app's signs in and acts over HTTP.
 */
public final class Member {

    private static BetServer funded;

    public final long id;
    public final String name;
    private final String token;

    /** Points the app at the funded server, with nobody signed in. */
    public static void useFundedServer() {
        if (funded == null) {
            funded = new BetServer(0, 1000);
            funded.start();
        }
        System.setProperty("bet.server", funded.getUrl());
        AppLogic.getInstance().setLoginUser(null);
    }

    /** Points the app back at the tests' shared server. */
    public static void restoreServer() {
        if (AppTestSupport.server != null) {
            System.setProperty("bet.server", AppTestSupport.server.getUrl());
        } else {
            System.clearProperty("bet.server");
        }
    }

    /** Signs the app in as a new member, the app's way. */
    public static Member signInApp(String openId) throws Exception {
        AppLogic.getInstance().getMemberService().oAuthLogin(1, openId, "t", "1", "p", null);
        waitFor(() -> AppLogic.getInstance().getLoginUser() != null);
        LoginUser user = AppLogic.getInstance().getLoginUser();
        return new Member(user.getMemberId(), user.getToken(), user.getName());
    }

    /** Signs in another member over HTTP. */
    public static Member signIn(String openId) throws Exception {
        JSONObject user = call(null, "POST", "/api/member/login/oAuth", "oauthType", 1, "openId", openId).getJSONObject("obj");
        return new Member(user.getLongValue("memberId"), user.getString("token"), user.getString("name"));
    }

    private Member(long id, String token, String name) {
        this.id = id;
        this.token = token;
        this.name = name;
    }

    /** Publishes a target with a 5 yuan deposit ending in a week, paid from the wallet if asked. */
    public long publish(String content, String image, boolean paid) throws Exception {
        String end = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 7 * 86400000L));
        long target = call("POST", "/api/target", "content", content, "balance", 5, "endTime", end,
                "resources", image == null ? "" : image).getLongValue("obj");
        if (paid) {
            call("POST", "/api/order/wallet/pay", "targetId", target);
        }
        return target;
    }

    public void join(long target) throws Exception {
        call("POST", "/api/order/wallet/join", "targetId", target);
    }

    public void addEvidence(long target, String content, String images) throws Exception {
        call("POST", "/api/target/evidence", "targetId", target, "content", content, "resources", images);
    }

    /** Uploads a small PNG; answers its key. */
    public String uploadImage() throws Exception {
        String uploadToken = call("GET", "/api/resources/upload/token", "type", 2, "suffix", "png").getString("obj");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", png);
        String head = "--b\r\nContent-Disposition: form-data; name=\"token\"\r\n\r\n" + uploadToken
                + "\r\n--b\r\nContent-Disposition: form-data; name=\"file\"; filename=\"a.png\"\r\nContent-Type: image/png\r\n\r\n";
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(head.getBytes(StandardCharsets.UTF_8));
        png.writeTo(body);
        body.write("\r\n--b--\r\n".getBytes(StandardCharsets.UTF_8));
        return JSONObject.parseObject(send("POST", "/upload", null, "multipart/form-data; boundary=b", body.toByteArray()))
                .getString("key");
    }

    JSONObject call(String method, String path, Object... params) throws Exception {
        return call(token, method, path, params);
    }

    private static JSONObject call(String token, String method, String path, Object... params) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < params.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(params[i]).append('=')
                    .append(URLEncoder.encode(String.valueOf(params[i + 1]), "UTF-8"));
        }
        JSONObject answer = JSONObject.parseObject(method.equals("GET")
                ? send(method, path + "?" + form, token, null, null)
                : send(method, path, token, "application/x-www-form-urlencoded", form.toString().getBytes(StandardCharsets.UTF_8)));
        if (answer.getIntValue("code") != 0) {
            throw new AssertionError(path + ": " + answer);
        }
        return answer;
    }

    private static String send(String method, String path, String token, String type, byte[] body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(funded.getUrl() + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) {
            c.setRequestProperty("My-User-Token", token);
        }
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", type);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body);
            }
        }
        ByteArrayOutputStream in = new ByteArrayOutputStream();
        c.getInputStream().transferTo(in);
        return in.toString("UTF-8");
    }
}
