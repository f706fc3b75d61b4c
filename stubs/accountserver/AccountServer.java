/*
 * Serves an account API over HTTP on a loopback port picked at start, keeping users, MD5-hex
 * passwords, tokens and verified emails in memory. The synchronized handle decodes the query,
 * picks a branch by path and answers 200 with a JSON success/code/message/data body, or 404 with
 * no body. Logins map a key to a ggid made on first use and issue a new token each time.
 * verifyEmail links an email so that lookupPwd can record a reset mail.
 */
package accountserver;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigInteger;
import java.net.*;
import java.security.MessageDigest;
import java.util.*;

/**
 * Stand-in for the account server, which cannot be had here: on loopback, users in memory. One
 * guest per device and product; sign-in tokens bound to new users on first use; reset mails
 * "sent" to sentMails.
 */
public class AccountServer {
    private final HttpServer server;
    private final Map<String, String> passwords = new HashMap<>(); // account name -> MD5 hex
    private final Map<String, String> users = new HashMap<>(); // productId/gaid or mode:account -> ggid
    private final Map<String, String> accounts = new HashMap<>(); // ggid -> its accounts, as JSON
    private final Map<String, String> tokens = new HashMap<>(); // token -> ggid
    private final Map<String, String> emails = new HashMap<>(); // verified email -> account name
    public final List<String> sentMails = new ArrayList<>();

    /** The accounts it holds, as name, password, name, password... */
    public AccountServer(String... namesAndPasswords) throws Exception {
        for (int i = 0; i < namesAndPasswords.length; i += 2) {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(namesAndPasswords[i + 1].getBytes(UTF_8));
            passwords.put(namesAndPasswords[i], String.format("%032x", new BigInteger(1, md5)));
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> q = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] nameValue = pair.split("=", 2);
            q.put(nameValue[0], URLDecoder.decode(nameValue.length < 2 ? "" : nameValue[1], "UTF-8"));
        }
        String path = exchange.getRequestURI().getPath();
        String name = q.get("userName");
        String email = q.get("email");
        String answer = null; // 404
        if (path.equals("/protocol")) {
            answer = "<html><body><h1>User agreement</h1><p>Play fair.</p></body></html>";
        } else if (path.equals("/user/guestLogin")) {
            answer = login(q.get("productId") + "/" + q.get("gaid"), "[]");
        } else if (path.equals("/user/tokenLogin")) {
            answer = tokens.containsKey(q.get("token")) ? issueToken(tokens.get(q.get("token"))) : fail(30003, "login expired");
        } else if (path.equals("/user/accountLogin")) {
            answer = q.get("password").equals(passwords.get(name)) ? login("2:" + name, account(2, name)) : fail(30002, "wrong name or password");
        } else if (path.equals("/user/thirdLogin")) {
            answer = login(q.get("mode") + ":" + q.get("token"), account(Integer.parseInt(q.get("mode")), q.get("token")));
        } else if (path.equals("/user/verifyEmail")) {
            boolean own = q.get("ggid").equals(users.get("2:" + name));
            if (own) {
                emails.put(email, name);
            }
            answer = own ? "{\"success\":true,\"code\":0,\"message\":\"ok\",\"data\":{}}" : fail(30002, "wrong name or password");
        } else if (path.equals("/user/lookupPwd") && emails.containsKey(email)) {
            sentMails.add(email + ": reset the password of " + emails.get(email));
            System.out.println("account server stand-in mailed " + sentMails.get(sentMails.size() - 1));
            answer = "{\"success\":true,\"code\":0,\"message\":\"mail sent\",\"data\":{}}";
        } else if (path.equals("/user/lookupPwd")) {
            answer = fail(30004, "no account with this email");
        }
        byte[] body = answer == null ? new byte[0] : answer.getBytes(UTF_8);
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /** Logs in the user that key names, made with these accounts on first use. */
    private String login(String key, String newAccounts) {
        if (!users.containsKey(key)) {
            users.put(key, UUID.randomUUID().toString());
            accounts.put(users.get(key), newAccounts);
        }
        return issueToken(users.get(key));
    }

    private String issueToken(String ggid) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, ggid);
        return "{\"success\":true,\"code\":0,\"message\":\"ok\",\"data\":{\"gameGuest\":{\"gameGuestId\":" + quote(ggid)
                + "},\"token\":" + quote(token) + ",\"accounts\":" + accounts.get(ggid) + "}}";
    }

    private static String account(int mode, String name) {
        return "[{\"mode\":" + mode + ",\"accountName\":" + quote(name) + "}]";
    }

    private static String fail(int code, String message) {
        return "{\"success\":false,\"code\":" + code + ",\"message\":" + quote(message) + ",\"data\":{}}";
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
