/*
 * Lets tests act as other members over raw HTTP, apart from the app's own session. useFundedServer
 * starts one server on first use, shared by every test class through a static field, and points
 * the app's bet.server property at it; restore points that property back at AppTestSupport's
 * server. A Member is made by an oAuth login whose token it keeps, and publish, request and
 * uploadImage all go through call, which form-encodes the parameters, checks the answer's code and
 * returns its obj, with send doing the request itself.
 */
package com.zenvovan.bet.module.main;

import com.alibaba.fastjson.JSONObject;
import com.zenvovan.bet.AppTestSupport;
import com.zenvovan.bet.logic.AppLogic;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.imageio.ImageIO;

import betserver.BetServer;

/** A member acting over HTTP on a server stand-in whose members open with 1000 yuan. */
public final class Member {

    /**
     * Started on first use and kept for the rest of the run; nothing here stops it.
     */
    private static BetServer funded;
    public final long id;
    public final String name;
    private final String token;

    /** Points the app at the funded server, nobody signed in; restore() points it back. */
    public static void useFundedServer() {
        if (funded == null) {
            funded = new BetServer(0, 1000);
            funded.start();
        }
        System.setProperty("bet.server", funded.getUrl());
        // Clears the login user so a session from an earlier test does not carry over.
        AppLogic.getInstance().setLoginUser(null);
    }

    public static void restore() {
        AppTestSupport.startServer();
        System.setProperty("bet.server", AppTestSupport.server.getUrl());
    }

    public Member(String openId) throws Exception {
        JSONObject user = (JSONObject) call(null, "POST", "/api/member/login/oAuth", "oauthType", 1, "openId", openId);
        id = user.getLongValue("memberId");
        token = user.getString("token");
        name = user.getString("name");
    }

    /** A target with a 5 yuan deposit ending in a week, its deposit paid from the wallet if asked. */
    public long publish(String content, String image, boolean paid) throws Exception {
        // 7 * 86400000 ms puts the end one week ahead, formatted to the second.
        String end = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 7 * 86400000L));
        // The answer's obj is the new target's id; a null image is sent as an empty resources
        // value.
        long target = Long.parseLong(call(token, "POST", "/api/target", "content", content, "balance", 5,
                "endTime", end, "resources", image == null ? "" : image).toString());
        if (paid) {
            call(token, "POST", "/api/order/wallet/pay", "targetId", target);
        }
        return target;
    }

    public Object request(String method, String path, Object... params) throws Exception {
        return call(token, method, path, params);
    }

    /** Uploads a small PNG; answers its key. */
    public String uploadImage() throws Exception {
        String upload = (String) request("GET", "/api/resources/upload/token", "type", 2, "suffix", "png");
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // The multipart body is built by hand with boundary b: a token field, then a file part
        // holding a blank 60x40 PNG, then the closing boundary.
        body.write(("--b\r\nContent-Disposition: form-data; name=\"token\"\r\n\r\n" + upload + "\r\n--b\r\n"
                + "Content-Disposition: form-data; name=\"file\"; filename=\"a.png\"\r\n\r\n").getBytes("UTF-8"));
        ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", body);
        body.write("\r\n--b--\r\n".getBytes("UTF-8"));
        return JSONObject.parseObject(send("POST", "/upload", null, "multipart/form-data; boundary=b", body.toByteArray()))
                .getString("key");
    }

    private static Object call(String token, String method, String path, Object... params) throws Exception {
        StringBuilder form = new StringBuilder();
        // Parameters alternate name and value, so ("targetId", 7) gives targetId=7; an odd count
        // throws, and only values are URL-encoded.
        for (int i = 0; i < params.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode("" + params[i + 1], "UTF-8"));
        }
        JSONObject answer = JSONObject.parseObject(method.equals("GET") ? send(method, path + "?" + form, token, null, null)
                : send(method, path, token, "application/x-www-form-urlencoded", form.toString().getBytes("UTF-8")));
        // A non-zero code fails the test at this call, with the path and the whole answer in the
        // message.
        if (answer.getIntValue("code") != 0) {
            throw new AssertionError(path + ": " + answer);
        }
        return answer.get("obj");
    }

    private static String send(String method, String path, String token, String type, byte[] body) throws Exception {
        // Always sends to the funded server, so useFundedServer must have run before any Member is
        // built.
        HttpURLConnection c = (HttpURLConnection) new URL(funded.getUrl() + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("My-User-Token", token);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", type);
            c.getOutputStream().write(body);
        }
        return new String(c.getInputStream().readAllBytes(), "UTF-8");
    }
}
