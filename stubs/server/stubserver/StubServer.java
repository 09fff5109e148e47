/*
 * Stand-in for the app's two https backends, which can't be had here: publisher.example (issue list, description,
 * covers, login, registration, purchase check, downloads, items owned, account change) and app-backend.example
 * (push device registration), both on port 443 of this machine (stubs/hosts maps the names). For tests and the
 * launcher only. store.properties beside this package seeds the in-memory state; server.p12 holds the certificate
 * that the app's assets/truststore.bks trusts.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.interactive.action.PDAction;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionGoTo;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionURI;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageFitDestination;

public final class StubServer {

    static final String PUBLISHER = "publisher.example", BACKEND = "app-backend.example";
    private static final Pattern COVER = Pattern.compile("/publication/(\\d+)/(cover|thumb|cover_android)\\.png");

    /** JVM-wide slot for the running server, seen by every copy of this class (one per Robolectric sandbox). */
    private static final String RUNNING = "stubserver.running";
    private static HttpsServer server;
    private static Properties data;
    private static final Map<Integer, String[]> publications = new LinkedHashMap<>();
    private static final Map<Long, User> users = new LinkedHashMap<>();
    /** Verified purchase tokens: token -> {sku, buyer's user id}. */
    private static final Map<String, Object[]> purchases = new HashMap<>();
    /** Registered push devices: registration id -> issue id. */
    private static final Map<String, String> devices = new HashMap<>();
    private static final Map<String, byte[]> pdfs = new HashMap<>();
    /** The user this device last signed in as or acted for; a verified purchase is his. */
    private static Long sessionUser;

    private static final class User {
        final long id;
        String email, password, realName, userName, fbState = "0";
        final Set<Integer> owned = new TreeSet<>();

        User(long id, String email, String password, String realName, String userName) {
            this.id = id;
            this.email = email;
            this.password = password;
            this.realName = realName;
            this.userName = userName;
        }
    }

    private StubServer() {
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("[stubserver] serving https://" + PUBLISHER + " and https://" + BACKEND + " on port 443");
    }

    /** Seeds the data and serves on port 443; does nothing if this copy of the class serves already. */
    public static synchronized void start() throws Exception {
        Object running = System.getProperties().get(RUNNING);
        if (server != null && running == server)
            return;
        if (running instanceof HttpServer)
            ((HttpServer) running).stop(0); // a copy of this class from another sandbox gives way
        File dir = new File(System.getProperty("stubserver.dir", "stubs/server"));
        seed(new File(dir, "store.properties"));
        char[] pass = "planetapp".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12", "SUN");
        try (InputStream in = new FileInputStream(new File(dir, "server.p12"))) {
            keyStore.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, pass);
        // the first TLS provider: under Robolectric Conscrypt, where the JDK's own TLS classes fail to initialise
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer s;
        try {
            s = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        } catch (BindException e) {
            System.out.println("[stubserver] port 443 is in use by another process, leaving it to the server there");
            return;
        }
        s.setHttpsConfigurator(new HttpsConfigurator(ssl));
        s.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        }));
        s.createContext("/", StubServer::handle);
        s.start();
        server = s;
        System.getProperties().put(RUNNING, s);
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            System.getProperties().remove(RUNNING, server);
            server = null;
        }
    }

    private static synchronized void seed(File file) throws IOException {
        data = new Properties();
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            data.load(in);
        }
        publications.clear();
        users.clear();
        purchases.clear();
        devices.clear();
        pdfs.clear();
        sessionUser = null;
        for (String id : data.getProperty("publications").trim().split("\\s+"))
            publications.put(Integer.valueOf(id), data.getProperty("publication." + id).split("\\|", -1));
        for (String id : data.getProperty("users").trim().split("\\s+")) {
            String[] f = data.getProperty("user." + id).split("\\|", -1);
            User u = new User(Long.parseLong(id), f[0], f[1], f[2], f[3]);
            for (String p : f[4].trim().split("\\s+"))
                if (!p.isEmpty())
                    u.owned.add(Integer.valueOf(p));
            users.put(u.id, u);
        }
    }

    // ---------------------------------------------------------------------------------------------- dispatch

    private static void handle(HttpExchange ex) throws IOException {
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "").toLowerCase();
        String path = ex.getRequestURI().getPath();
        Map<String, String> p = form(ex.getRequestURI().getRawQuery(), true);
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int status;
        try {
            synchronized (StubServer.class) {
                status = route(ex, host, path, p, body);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = send(ex, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        System.out.println("[stubserver] " + ex.getRequestMethod() + " " + host + ex.getRequestURI() + " -> " + status);
        ex.close();
    }

    private static int route(HttpExchange ex, String host, String path, Map<String, String> p, String body)
            throws IOException {
        if (host.equals(BACKEND) && path.equals("/android_app/register_device.php"))
            return registerDevice(ex, form(body, true));
        if (!host.equals(PUBLISHER))
            return text(ex, 404, "Nem található");
        Matcher cover = COVER.matcher(path);
        if (cover.matches())
            return cover(ex, Integer.parseInt(cover.group(1)), cover.group(2));
        switch (path) {
            case "/android_app/issueservice.php":
                return publications(ex, p.get("id"));
            case "/android_app/issuedescription.php":
                return description(ex, p.get("id"));
            case "/android_app/user_login.php":
                return login(ex, form(body, true));
            case "/android_app/user_register.php":
                return register(ex, form(body, true));
            case "/android_app/checkoutapi_my.php":
                return verifyPurchase(ex, form(body, false));
            case "/android_app/download.php":
                return download(ex, p);
            case "/android_app/itemsowned.php":
                p.putAll(form(body, true));
                return itemsOwned(ex, p);
            case "/android_app/user_change.php":
                return changeAccount(ex, form(body, true));
            default:
                return text(ex, 404, "Nem található");
        }
    }

    // ---------------------------------------------------------------------------------------------- endpoints

    /** E1: the publications of the issue. */
    private static int publications(HttpExchange ex, String issueId) throws IOException {
        if (!data.getProperty("issue.id").equals(issueId))
            return text(ex, 404, "Ismeretlen lapszám");
        StringBuilder sb = new StringBuilder("<publications>");
        for (Map.Entry<Integer, String[]> e : publications.entrySet())
            sb.append("<publication><publicationId>").append(e.getKey()).append("</publicationId><publicationTitle>")
                .append(esc(e.getValue()[0])).append("</publicationTitle><issueId>").append(issueId)
                .append("</issueId></publication>");
        return xml(ex, 200, sb.append("</publications>"));
    }

    /** E2: the issue's description, price, free length and subscriptions. */
    private static int description(HttpExchange ex, String issueId) throws IOException {
        if (!data.getProperty("issue.id").equals(issueId))
            return text(ex, 404, "Ismeretlen lapszám");
        StringBuilder sb = new StringBuilder("<issueDescription><issueTitle>")
            .append(esc(data.getProperty("issue.title"))).append("</issueTitle><description><![CDATA[")
            .append(data.getProperty("issue.description")).append("]]></description><subscriptions>");
        for (String id : subscriptionIds()) {
            String[] f = data.getProperty("subscription." + id).split("\\|");
            sb.append("<subscription><lengthId>").append(id).append("</lengthId><lengthName>").append(esc(f[0]))
                .append("</lengthName><lengthPrice>").append(f[1]).append("</lengthPrice><lengthIssueNum>")
                .append(f[2]).append("</lengthIssueNum><lengthInDays>").append(f[3])
                .append("</lengthInDays></subscription>");
        }
        return xml(ex, 200, sb.append("</subscriptions><publicationPrice>").append(data.getProperty("issue.price"))
            .append("</publicationPrice><freeLength>").append(data.getProperty("issue.freeLength"))
            .append("</freeLength></issueDescription>"));
    }

    /** E3: a placeholder cover in the publication's colour. */
    private static int cover(HttpExchange ex, int id, String kind) throws IOException {
        String[] pub = publications.get(id);
        if (pub == null)
            return text(ex, 404, "Ismeretlen kiadvány");
        int w = kind.equals("thumb") ? 120 : kind.equals("cover") ? 360 : 240;
        return send(ex, 200, "image/png", png(w, w * 4 / 3, Integer.parseInt(pub[2], 16)));
    }

    /** E4: UserName (e-mail or user name) and Password. */
    private static int login(HttpExchange ex, Map<String, String> p) throws IOException {
        String name = p.getOrDefault("UserName", "");
        for (User u : users.values())
            if ((u.email.equalsIgnoreCase(name) || u.userName.equals(name)) && u.password.equals(p.get("Password"))) {
                sessionUser = u.id;
                return xml(ex, 200, new StringBuilder("<userlogin>").append(userXml(u)).append("</userlogin>"));
            }
        return text(ex, 401, "Hibás felhasználónév vagy jelszó");
    }

    /** E5: a new user, or 401 with the reasons. */
    private static int register(HttpExchange ex, Map<String, String> p) throws IOException {
        String name = p.getOrDefault("RealName", "").trim(), email = p.getOrDefault("Email", "").trim();
        String password = p.getOrDefault("Password", "");
        List<String> errors = new ArrayList<>();
        if (name.isEmpty())
            errors.add("A név hiányzik.");
        if (!email.matches("[^@\\s]+@[^@\\s]+"))
            errors.add("Az e-mail cím hiányzik vagy érvénytelen.");
        else if (userByEmail(email) != null)
            errors.add("Ezzel az e-mail címmel már regisztráltak.");
        if (password.isEmpty())
            errors.add("A jelszó hiányzik.");
        if (!"1".equals(p.get("ConfirmTermsOfService")))
            errors.add("Az általános szerződési feltételeket el kell fogadni.");
        if (!errors.isEmpty()) {
            StringBuilder sb = new StringBuilder("<registeruser><errors>");
            for (String e : errors)
                sb.append("<errortext>").append(esc(e)).append("</errortext>");
            return xml(ex, 401, sb.append("</errors></registeruser>"));
        }
        long id = 1;
        for (long known : users.keySet())
            id = Math.max(id, known + 1);
        User u = new User(id, email, password, name, email);
        if (p.get("FacebookUserId") != null)
            u.fbState = "1";
        users.put(id, u);
        sessionUser = id;
        return xml(ex, 200, new StringBuilder("<registeruser>").append(userXml(u)).append("<fbstate>")
            .append(u.fbState).append("</fbstate><veriemail>0</veriemail></registeruser>"));
    }

    /**
     * E6: packageName, purchaseToken and sku (pub_&lt;id&gt; or sub_&lt;lengthId&gt;), sent raw. The request names no
     * user, so a new token goes to the user this device last signed in as or acted for; a known token stays with
     * its buyer and may be verified again.
     */
    private static int verifyPurchase(HttpExchange ex, Map<String, String> p) throws IOException {
        String token = p.getOrDefault("purchaseToken", ""), sku = p.getOrDefault("sku", "");
        if (!data.getProperty("app.package").equals(p.get("packageName")) || token.isEmpty())
            return text(ex, 400, "Érvénytelen vásárlás");
        boolean pub = sku.matches("pub_\\d+") && publications.containsKey(Integer.valueOf(sku.substring(4)));
        if (!pub && !(sku.startsWith("sub_") && subscriptionIds().contains(sku.substring(4))))
            return text(ex, 400, "Ismeretlen termékazonosító");
        Object[] known = purchases.get(token);
        if (known != null && !known[0].equals(sku))
            return text(ex, 409, "A vásárlási azonosító egy másik vásárlásé");
        Long buyer = known != null ? (Long) known[1] : sessionUser;
        if (buyer == null)
            return text(ex, 401, "Nincs bejelentkezett felhasználó");
        purchases.put(token, new Object[] {sku, buyer});
        Set<Integer> owned = users.get(buyer).owned;
        if (pub)
            owned.add(Integer.valueOf(sku.substring(4)));
        else
            owned.addAll(publications.keySet());
        return xml(ex, 200, new StringBuilder("<purchase><sku>").append(esc(sku)).append("</sku><userid>")
            .append(buyer).append("</userid><state>verified</state></purchase>"));
    }

    /** E7: the publication's PDF, or its sample with sample=1. The reader limits pages of what isn't owned. */
    private static int download(HttpExchange ex, Map<String, String> p) throws IOException {
        int id = parseInt(p.get("pubId"));
        String[] pub = publications.get(id);
        if (pub == null)
            return text(ex, 404, "Ismeretlen kiadvány");
        long userId = parseInt(p.getOrDefault("userId", "-1"));
        if (userId != -1 && !users.containsKey(userId))
            return text(ex, 401, "Ismeretlen felhasználó");
        if (userId != -1)
            sessionUser = userId;
        boolean sample = "1".equals(p.get("sample"));
        byte[] pdf = pdfs.get(id + "/" + sample);
        if (pdf == null)
            pdfs.put(id + "/" + sample, pdf = pdf(pub[0], sample));
        return send(ex, 200, "application/pdf", pdf);
    }

    /** E8: UserId -> the publications he bought, subscribed to or that are free. */
    private static int itemsOwned(HttpExchange ex, Map<String, String> p) throws IOException {
        User u = users.get((long) parseInt(p.get("UserId")));
        if (u == null)
            return text(ex, 401, "Ismeretlen felhasználó");
        sessionUser = u.id;
        Set<Integer> owned = new TreeSet<>(u.owned);
        for (Map.Entry<Integer, String[]> e : publications.entrySet())
            if (e.getValue()[1].equals("free"))
                owned.add(e.getKey());
        StringBuilder sb = new StringBuilder("<itemsOwned>");
        for (int id : owned)
            sb.append("<publication>").append(id).append("</publication>");
        return xml(ex, 200, sb.append("</itemsOwned>"));
    }

    /** E9: Type=password|email, UserId, NewValue and the current Password. */
    private static int changeAccount(HttpExchange ex, Map<String, String> p) throws IOException {
        User u = users.get((long) parseInt(p.get("UserId")));
        String value = p.getOrDefault("NewValue", "").trim();
        if (u == null)
            return text(ex, 401, "Ismeretlen felhasználó");
        if (!u.password.equals(p.get("Password")))
            return text(ex, 401, "A jelenlegi jelszó hibás.");
        if (value.isEmpty())
            return text(ex, 401, "Az új érték hiányzik.");
        sessionUser = u.id;
        if ("password".equals(p.get("Type"))) {
            u.password = value;
        } else if ("email".equals(p.get("Type"))) {
            User other = userByEmail(value);
            if (!value.matches("[^@\\s]+@[^@\\s]+"))
                return text(ex, 401, "Az e-mail cím érvénytelen.");
            if (other != null && other != u)
                return text(ex, 401, "Ezzel az e-mail címmel már regisztráltak.");
            if (u.userName.equalsIgnoreCase(u.email))
                u.userName = value; // registration made the e-mail the user name too
            u.email = value;
        } else {
            return text(ex, 400, "Ismeretlen módosítás");
        }
        return text(ex, 200, "OK");
    }

    /** E10: issueid and the push registration id of a device. */
    private static int registerDevice(HttpExchange ex, Map<String, String> p) throws IOException {
        String regId = p.getOrDefault("regId", "");
        if (!data.getProperty("issue.id").equals(p.get("issueid")))
            return text(ex, 404, "Ismeretlen lapszám");
        if (regId.isEmpty())
            return text(ex, 400, "Hiányzik az eszköz azonosítója (regId)");
        devices.put(regId, p.get("issueid"));
        return text(ex, 200, "OK");
    }

    // ---------------------------------------------------------------------------------------------- helpers

    private static List<String> subscriptionIds() {
        List<String> ids = new ArrayList<>();
        for (String key : data.stringPropertyNames())
            if (key.startsWith("subscription."))
                ids.add(key.substring(13));
        ids.sort(null);
        return ids;
    }

    private static User userByEmail(String email) {
        for (User u : users.values())
            if (u.email.equalsIgnoreCase(email))
                return u;
        return null;
    }

    private static StringBuilder userXml(User u) {
        return new StringBuilder("<userid>").append(u.id).append("</userid><username>").append(esc(u.userName))
            .append("</username><realname>").append(esc(u.realName)).append("</realname><email>")
            .append(esc(u.email)).append("</email>");
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return Integer.MIN_VALUE;
        }
    }

    /** Form or query fields; E6 sends its values without URL encoding, so they are taken raw. */
    private static Map<String, String> form(String s, boolean decode) {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty())
            return m;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(k, decode ? URLDecoder.decode(v, StandardCharsets.UTF_8) : v);
        }
        return m;
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static int xml(HttpExchange ex, int status, CharSequence body) throws IOException {
        return send(ex, status, "text/xml; charset=UTF-8",
            ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + body).getBytes(StandardCharsets.UTF_8));
    }

    private static int text(HttpExchange ex, int status, String message) throws IOException {
        return send(ex, status, "text/plain; charset=UTF-8", message.getBytes(StandardCharsets.UTF_8));
    }

    private static int send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
        return status;
    }

    /** An RGB PNG: a white title band over the colour, a darker foot. */
    static byte[] png(int w, int h, int rgb) throws IOException {
        int dark = (rgb >> 1) & 0x7f7f7f;
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < h; y++) {
                int c = y < h / 5 ? 0xffffff : y >= h * 9 / 10 ? dark : rgb;
                z.write(0);
                for (int x = 0; x < w; x++) {
                    z.write(c >> 16);
                    z.write(c >> 8);
                    z.write(c);
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream hd = new DataOutputStream(header);
        hd.writeInt(w);
        hd.writeInt(h);
        hd.write(new byte[] {8, 2, 0, 0, 0});
        chunk(out, "IHDR", header.toByteArray());
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(body);
        d.writeInt(body.length);
        d.writeBytes(type);
        d.write(body);
        d.writeInt((int) crc.getValue());
    }

    /**
     * A publication (8 pages) or its sample (3 pages): text on each page; on page 1 links to page 2 (destination),
     * to the last page (GoTo action) and to the web (URI action).
     */
    static byte[] pdf(String title, boolean sample) throws IOException {
        int pages = sample ? 3 : 8;
        try (PDDocument doc = new PDDocument()) {
            PDFont font = new PDType1Font(Standard14Fonts.FontName.HELVETICA);
            PDFont bold = new PDType1Font(Standard14Fonts.FontName.HELVETICA_BOLD);
            for (int i = 0; i < pages; i++)
                doc.addPage(new PDPage(PDRectangle.A5));
            for (int i = 0; i < pages; i++) {
                try (PDPageContentStream cs = new PDPageContentStream(doc, doc.getPage(i))) {
                    text(cs, bold, 16, 530, title + (sample ? " (sample)" : ""));
                    text(cs, font, 10, 510, "Page " + (i + 1) + " of " + pages);
                    if (i == 0) {
                        text(cs, font, 12, 470, "Contents: see page 2");
                        text(cs, font, 12, 450, "Last page: the back cover");
                        text(cs, font, 12, 430, "On the web: http://magazine-kiosk.example/");
                    }
                    for (int line = 0; line < 6; line++)
                        text(cs, font, 11, 380 - line * 16,
                            "Article " + (i + 1) + "." + (line + 1) + ": planets, journeys and the sky over us.");
                }
            }
            PDPageFitDestination toSecond = new PDPageFitDestination();
            toSecond.setPage(doc.getPage(1));
            PDAnnotationLink contents = link(466, null);
            contents.setDestination(toSecond);
            PDPageFitDestination toLast = new PDPageFitDestination();
            toLast.setPage(doc.getPage(pages - 1));
            PDActionGoTo goTo = new PDActionGoTo();
            goTo.setDestination(toLast);
            PDActionURI uri = new PDActionURI();
            uri.setURI("http://magazine-kiosk.example/");
            List<PDAnnotation> links = doc.getPage(0).getAnnotations();
            links.add(contents);
            links.add(link(446, goTo));
            links.add(link(426, uri));
            doc.getPage(0).setAnnotations(links);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            doc.save(out);
            return out.toByteArray();
        }
    }

    private static void text(PDPageContentStream cs, PDFont font, float size, float y, String s) throws IOException {
        StringBuilder safe = new StringBuilder();
        for (char c : s.toCharArray()) {
            try {
                font.encode(String.valueOf(c));
                safe.append(c);
            } catch (IllegalArgumentException | IOException e) {
                safe.append('?');
            }
        }
        cs.beginText();
        cs.setFont(font, size);
        cs.newLineAtOffset(40, y);
        cs.showText(safe.toString());
        cs.endText();
    }

    private static PDAnnotationLink link(float y, PDAction action) {
        PDAnnotationLink link = new PDAnnotationLink();
        link.setRectangle(new PDRectangle(36, y - 4, 300, 18));
        if (action != null)
            link.setAction(action);
        return link;
    }
}
