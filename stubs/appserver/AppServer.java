// Stands in for the app's server: accounts, tokens, SMS codes and membership kept in memory, HTTPS on loopback.
package appserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.management.JMX;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.StandardMBean;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class AppServer {
    // Robolectric loads this class once per sandbox; the one server of the JVM is shared through the platform MBean server.
    public interface Hooks {
        String url();

        String issueOneKeyToken(String phone);

        void makeMember(String phone);

        String lastCode(String phone);
    }

    private static AppServer running;
    private final Hooks hooks;

    private AppServer(Hooks hooks) {
        this.hooks = hooks;
    }

    public static synchronized AppServer start() {
        if (running == null) {
            try {
                MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
                ObjectName name = new ObjectName("appserver:type=AppServer");
                synchronized (mbs) {
                    if (!mbs.isRegistered(name)) {
                        mbs.registerMBean(new StandardMBean(new Server(), Hooks.class), name);
                    }
                }
                running = new AppServer(JMX.newMBeanProxy(mbs, name, Hooks.class));
            } catch (Exception e) {
                throw new IllegalStateException("服务启动失败", e);
            }
        }
        return running;
    }

    public String url() {
        return hooks.url();
    }

    public String issueOneKeyToken(String phone) {
        return hooks.issueOneKeyToken(phone);
    }

    public void makeMember(String phone) {
        hooks.makeMember(phone);
    }

    public String lastCode(String phone) {
        return hooks.lastCode(phone);
    }

    public static void main(String[] args) throws InterruptedException {
        AppServer server = start();
        System.out.println("[appserver] " + server.url() + " trustStore " + System.getProperty("javax.net.ssl.trustStore")
                + " password " + System.getProperty("javax.net.ssl.trustStorePassword"));
        Thread.currentThread().join();
    }

    static class Server implements Hooks {
        private static final String[][] PLANS = {{"1", "月度会员", "30", "18.00", "18.00", "16.80", "30.00"},
                {"2", "季度会员", "90", "45.00", "42.00", "45.00", "90.00"}, {"3", "年度会员", "365", "128.00", "118.00", "128.00", "360.00"}};
        private final Gson gson = new Gson();
        private final SecureRandom random = new SecureRandom();
        private final Map<String, String> codes = new HashMap<>();
        private final Map<String, String> oneKeyTokens = new HashMap<>();
        private final Map<String, String> userTokens = new HashMap<>();
        private final Map<String, Map<String, Object>> accounts = new HashMap<>();
        private final int port;

        Server() throws Exception {
            File dir = Files.createTempDirectory("appserver").toFile(), keyFile = new File(dir, "key.p12"), trustFile = new File(dir, "trust.p12");
            String pass = UUID.randomUUID().toString();
            Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "localhost",
                    "-keyalg", "RSA", "-keysize", "2048", "-validity", "30", "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1",
                    "-storetype", "PKCS12", "-keystore", keyFile.getPath(), "-storepass", pass, "-keypass", pass).redirectErrorStream(true).start();
            String out = new String(p.getInputStream().readAllBytes());
            if (p.waitFor() != 0) throw new IllegalStateException("keytool: " + out);
            KeyStore key = KeyStore.getInstance("PKCS12"), trust = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keyFile)) {
                key.load(in, pass.toCharArray());
            }
            keyFile.delete();
            trust.load(null, null);
            trust.setCertificateEntry("localhost", key.getCertificate("localhost"));
            try (OutputStream os = new FileOutputStream(trustFile)) {
                trust.store(os, pass.toCharArray());
            }
            dir.deleteOnExit();
            trustFile.deleteOnExit();
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(key, pass.toCharArray());
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
            server.createContext("/", this::handle);
            // started from a daemon thread, so its dispatcher thread is a daemon and never holds the JVM open
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            port = server.getAddress().getPort();
            System.setProperty("javax.net.ssl.trustStore", trustFile.getPath());
            System.setProperty("javax.net.ssl.trustStorePassword", pass);
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        }

        public String url() {
            return "https://localhost:" + port;
        }

        public synchronized String issueOneKeyToken(String phone) {
            String token = UUID.randomUUID().toString().replace("-", "");
            oneKeyTokens.put(token, phone);
            return token;
        }

        public synchronized void makeMember(String phone) {
            account(phone).put("dueTime", LocalDate.now().plusYears(1).toString());
        }

        public synchronized String lastCode(String phone) {
            return codes.get(phone);
        }

        private Map<String, Object> account(String phone) {
            return accounts.computeIfAbsent(phone, k -> {
                Map<String, Object> a = new LinkedHashMap<>();
                a.put("id", String.valueOf(accounts.size() + 1));
                a.put("phone", phone);
                a.put("nickname", "用户" + phone.substring(phone.length() - 4));
                a.put("regTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                a.put("dueTime", "");
                return a;
            });
        }

        private String login(String phone) {
            account(phone);
            String userToken = UUID.randomUUID().toString().replace("-", "");
            userTokens.put(userToken, phone);
            return userToken;
        }

        private static Map<String, Object> answer(int code, String msg, Object info) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("code", code);
            m.put("msg", msg);
            m.put("info", info);
            return m;
        }

        private static String get(JsonObject p, String k) {
            JsonElement e = p.get(k);
            return e == null || e.isJsonNull() ? "" : e.getAsString();
        }

        private synchronized Map<String, Object> api(String path, JsonObject p) {
            String phone;
            switch (path) {
                case "/Publicapi/User/getBeiyongHost":
                    return answer(1, "成功", Collections.singletonList(Collections.singletonMap("host", "localhost:" + port)));
                case "/Publicapi/User/quickLogin":
                    phone = oneKeyTokens.get(get(p, "access_token"));
                    return phone == null ? answer(0, "一键登录失败，请使用短信登录", null) : answer(1, "登录成功", Collections.singletonMap("userToken", login(phone)));
                case "/Publicapi/User/getPhoneNumber":
                    phone = oneKeyTokens.get(get(p, "token"));
                    return phone == null ? answer(0, "获取手机号失败", null) : answer(1, "成功", Collections.singletonMap("phone", phone));
                case "/Publicapi/User/sendCode":
                    phone = get(p, "phone");
                    if (!phone.matches("\\d{11}")) return answer(0, "请输入正确的手机号", null);
                    String code = String.format("%06d", random.nextInt(1000000));
                    codes.put(phone, code);
                    System.out.println("[appserver] 短信验证码 " + phone + ": " + code);
                    return answer(1, "验证码已发送", null);
                case "/Publicapi/User/codeLogin":
                    phone = get(p, "phone");
                    String sent = codes.get(phone);
                    return sent == null || !sent.equals(get(p, "code")) ? answer(0, "验证码错误", null)
                            : answer(1, "登录成功", Collections.singletonMap("userToken", login(phone)));
                case "/Publicapi/User/getUserInfo":
                    phone = userTokens.get(get(p, "userToken"));
                    if (phone == null) return answer(-1, "登录已失效", null);
                    Map<String, Object> info = new LinkedHashMap<>(account(phone));
                    String due = (String) info.get("dueTime");
                    info.put("vtype", !due.isEmpty() && !LocalDate.parse(due).isBefore(LocalDate.now()) ? 1 : 0);
                    return answer(1, "成功", info);
                case "/Publicapi/User/getMemberPrices":
                    List<Map<String, Object>> list = new ArrayList<>();
                    for (String[] plan : PLANS) {
                        double min = Math.min(Double.parseDouble(plan[3]), Math.min(Double.parseDouble(plan[4]), Double.parseDouble(plan[5])));
                        Map<String, Object> v = new LinkedHashMap<>();
                        v.put("id", plan[0]);
                        v.put("price", plan[3]);
                        v.put("wxprice", plan[4]);
                        v.put("hfzfbprice", plan[5]);
                        v.put("description", "开通" + plan[1] + "，解锁全部功能");
                        v.put("originalPrice", plan[6]);
                        v.put("day", plan[2]);
                        v.put("mean", String.format("%.2f元/天", min / Integer.parseInt(plan[2])));
                        v.put("vtype", 1);
                        v.put("daytitle", plan[1]);
                        v.put("minprice", String.format("%.2f", min));
                        v.put("zfbStatus", true);
                        v.put("wxStatus", true);
                        v.put("hfStatus", true);
                        v.put("usableNum", 1);
                        list.add(v);
                    }
                    return answer(1, "成功", Collections.singletonMap("personalvip", list));
                case "/Publicapi/User/pay":
                    return answer(0, "支付未完成", null);
                default:
                    return null;
            }
        }

        private void handle(HttpExchange x) {
            try (x) {
                String path = x.getRequestURI().getPath(), parm = "";
                int status = 200;
                byte[] body = new byte[0];
                if ("POST".equals(x.getRequestMethod())) {
                    for (String pair : new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                        int eq = pair.indexOf('=');
                        if (eq > 0 && "parm".equals(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8))) {
                            parm = URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                        }
                    }
                    Map<String, Object> a;
                    try {
                        JsonElement p = JsonParser.parseString(parm);
                        a = api(path, p.isJsonObject() ? p.getAsJsonObject() : new JsonObject());
                    } catch (RuntimeException e) {
                        a = answer(0, "参数错误", null);
                    }
                    if (a == null) {
                        status = 404;
                        a = answer(0, "接口不存在", null);
                    }
                    body = gson.toJson(a).getBytes(StandardCharsets.UTF_8);
                    x.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
                } else if (path.startsWith("/Publicapi/")) {
                    status = 405;
                }
                System.out.println("[appserver] " + x.getRequestMethod() + " " + path + " " + parm + " -> " + status + " " + new String(body, StandardCharsets.UTF_8));
                x.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
                if (body.length > 0) x.getResponseBody().write(body);
            } catch (Exception e) {
                System.out.println("[appserver] " + x.getRequestURI() + " 出错 " + e);
            }
        }
    }
}
