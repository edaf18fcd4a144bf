// Stand-in for the three services the program calls: the ad service and the games update service
// (updates.example) and the page conversion service (www.convert.example). Start it with
// `java stubs/Services.java PORT` from the project root; the program reaches it as its HTTP proxy
// (-Dhttp.proxyHost=localhost -Dhttp.proxyPort=PORT), so requests arrive with the whole URL.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class Services {

    static final Path GAMES = Paths.get("stubs", "games");

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
        server.createContext("/", Services::handle);
        server.start();
        System.out.println("services answering on localhost:" + args[0]);
    }

    static void handle(HttpExchange ex) throws IOException {
        String uri = ex.getRequestURI().toString();
        String path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getRawQuery();
        System.out.println(ex.getRequestMethod() + " " + uri);
        try {
            Matcher ad = Pattern.compile("/ads/([0-5])\\.(gif|txt)").matcher(path);
            if (ad.matches()) {
                int n = Integer.parseInt(ad.group(1));
                if (ad.group(2).equals("gif")) send(ex, 200, "image/gif", adImage(n));
                else send(ex, 200, "text/plain", ("http://ads.example/offer" + n).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/games.zip")) {
                send(ex, 200, "application/zip", gamesZip());
            } else if (path.equals("/games.txt")) {
                send(ex, 200, "text/plain", md5(gamesZip()).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/ipodulator/bookconvert") && query != null && query.startsWith("filename=")) {
                // the address is the query's first parameter, URL-encoded
                String page = URLDecoder.decode(query.split("&")[0].substring("filename=".length()), StandardCharsets.UTF_8);
                byte[] body;
                try (InputStream in = new URL(page).openStream()) {
                    body = in.readAllBytes();
                } catch (Exception e) {
                    send(ex, 502, "text/plain", ("cannot fetch " + page + ": " + e).getBytes(StandardCharsets.UTF_8));
                    return;
                }
                String text = convert(new String(body, StandardCharsets.UTF_8), page, path.contains("SPIDER"));
                send(ex, 200, "text/html; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", ("no such service: " + uri).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    // A blank 150x60 ad, one plain shade for each N.
    static byte[] adImage(int n) throws IOException {
        BufferedImage img = new BufferedImage(150, 60, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(70 + 30 * n, 90 + 20 * n, 160 - 15 * n));
        g.fillRect(0, 0, 150, 60);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "gif", out);
        return out.toByteArray();
    }

    // stubs/games zipped with paths relative to it (Games_Data/...); the same files give the same bytes.
    static byte[] gamesZip() throws IOException {
        List<Path> files;
        try (Stream<Path> walk = Files.walk(GAMES)) {
            files = walk.filter(p -> !p.equals(GAMES)).sorted().collect(Collectors.toList());
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Path f : files) {
                String name = GAMES.relativize(f).toString().replace('\\', '/');
                ZipEntry entry = new ZipEntry(Files.isDirectory(f) ? name + "/" : name);
                entry.setTime(Files.getLastModifiedTime(f).toMillis());
                zip.putNextEntry(entry);
                if (!Files.isDirectory(f)) zip.write(Files.readAllBytes(f));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    static String md5(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    static final Pattern ITEM = Pattern.compile("(?is)<(item|entry)[\\s>].*?</\\1>");
    static final Pattern TAG = Pattern.compile("(?s)<(/?)([a-zA-Z][a-zA-Z0-9]*)([^>]*)>");
    static final Pattern HREF = Pattern.compile("(?is)\\bhref\\s*=\\s*(\"([^\"]*)\"|'([^']*)'|([^\\s>]+))");

    // Page or feed to iPod note text: paragraphs end in </p> and a line break; links kept when spider.
    static String convert(String page, String base, boolean spider) {
        if (Pattern.compile("(?i)<(rss|feed|rdf:RDF)[\\s>]").matcher(page).find()) {
            StringBuilder out = new StringBuilder();
            Matcher item = ITEM.matcher(page);
            while (item.find()) {
                String xml = item.group();
                String title = field(xml, "title");
                String link = field(xml, "link");
                Matcher atomLink = Pattern.compile("(?is)<link\\s[^>]*href\\s*=\\s*\"([^\"]*)\"").matcher(xml);
                if (link.isEmpty() && atomLink.find()) link = atomLink.group(1);
                String desc = field(xml, "description");
                if (desc.isEmpty()) desc = field(xml, "summary");
                if (desc.isEmpty()) desc = field(xml, "content");
                String head = link.isEmpty() ? title : "<a href=\"" + link.trim() + "\">" + title + "</a>";
                out.append(text(head + " - " + desc, base, spider).replaceAll("</p>\n?", " ").trim()).append("</p>\n");
            }
            return out.toString();
        }
        return text(page, base, spider);
    }

    // The contents of the first <name> element of an item, CDATA unwrapped and escaped markup unescaped.
    static String field(String xml, String name) {
        Matcher m = Pattern.compile("(?is)<" + name + "(\\s[^>]*)?>(.*?)</" + name + ">").matcher(xml);
        if (!m.find()) return "";
        String s = m.group(2).trim();
        if (s.startsWith("<![CDATA[")) return s.substring(9, s.lastIndexOf("]]>"));
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&");
    }

    static String text(String html, String base, boolean spider) {
        html = html.replaceAll("(?is)<!--.*?-->|<(script|style|head)[\\s>].*?</\\1\\s*>", " ");
        StringBuffer out = new StringBuffer();
        Matcher tag = TAG.matcher(html);
        boolean open = false;
        while (tag.find()) {
            String name = tag.group(2).toLowerCase();
            boolean end = !tag.group(1).isEmpty();
            String put = "";
            if ((end && name.matches("p|h[1-6]|li")) || name.equals("br")) {
                put = "</p>\n";
            } else if (spider && name.equals("a")) {
                String link = end ? null : absolute(tag.group(3), base);
                if (end && open) put = "</a>";
                else if (link != null) put = (open ? "</a>" : "") + "<a href=\"" + link + "\">";
                open = end ? false : link != null || open;
            }
            tag.appendReplacement(out, Matcher.quoteReplacement(put));
        }
        tag.appendTail(out);
        String s = out.toString().replace("&nbsp;", " ").replace("&#39;", "'").replace("&quot;", "\"").replace("&amp;", "&");
        s = s.replaceAll("[ \\t\\r\\n]+", " ").replace("</p> ", "</p>\n").replace(" </p>", "</p>");
        s = s.replaceAll("<a href=\"[^\"]*\">\\s*</a>", "").trim();
        return open ? s + "</a>" : s;
    }

    // The http(s) address that an anchor's href points to, resolved against the page; null for others.
    static String absolute(String attributes, String base) {
        Matcher href = HREF.matcher(attributes);
        if (!href.find()) return null;
        try {
            URI uri = new URI(base).resolve(value(href).trim().replace("&amp;", "&").replace(" ", "%20"));
            String scheme = uri.getScheme();
            return scheme != null && scheme.matches("https?") ? uri.toString() : null;
        } catch (Exception e) {
            return null;
        }
    }

    static String value(Matcher href) {
        return href.group(2) != null ? href.group(2) : href.group(3) != null ? href.group(3) : href.group(4);
    }
}
