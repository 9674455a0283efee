/*
 * Handles image uploads by parsing the multipart body by hand. It takes the format from the
 * leading bytes, or from the filename's extension when those bytes match no known format, and
 * keeps the bytes in State.uploads under a name built from the user id and the upload count. serve
 * maps a path's first segment to one of five sources: stored uploads, PNGs drawn once and cached
 * per name, generated HTML pages, or a generated zip. It reads State under State's lock, and send
 * then writes the bytes with HEAD and single-range support.
 */
package com.galnonia.sports.stubserver;

import static com.galnonia.sports.stubserver.Call.fail;
import static com.galnonia.sports.stubserver.Call.map;
import static com.galnonia.sports.stubserver.Call.ok;

import com.sun.net.httpserver.HttpExchange;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;

/**
 * Files: image upload (Img/AppUploadImage), the update info (APPS/GetAppInfo), and serving
 * /uploads/NAME (stored uploads), /img/NAME.png (solid-colour PNGs drawn for the image names the
 * data uses), /download/NAME.apk (a small generated package for the update job) and /invite/CODE
 * (the invite landing page).
 */
final class Media {
    private static final int MAX_UPLOAD = 10 << 20;
    private static final Pattern SAFE_NAME = Pattern.compile("[A-Za-z0-9_.-]+");
    private final State s;
    private final Map<String, byte[]> drawn = new HashMap<>();

    Media(State s) { this.s = s; }

    void register(Call.Routes r) {
        r.post("Img/AppUploadImage", this::upload);
        r.get("APPS/GetAppInfo", this::appInfo);
    }

    /** Stores the multipart part "IFormFile" (an image) and answers the URL it is served at. */
    private Object upload(Call c) {
        State.User u = c.requireUser();
        String type = c.header("Content-Type");
        Matcher bm = type == null ? null : Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (bm == null || !type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data") || !bm.find())
            throw fail("请以multipart/form-data上传图片");
        Part part = findPart(c.body(), bm.group(1), "IFormFile");
        if (part == null || part.data.length == 0) throw fail("未收到图片文件");
        if (part.data.length > MAX_UPLOAD) throw fail("图片不能超过10MB");
        String ext = imageType(part.data);
        if (ext == null) {
            String fn = part.filename == null ? "" : part.filename.toLowerCase(Locale.ROOT);
            ext = fn.matches(".*\\.(jpe?g|png|gif|webp|bmp)") ? fn.substring(fn.lastIndexOf('.') + 1) : null;
        }
        if (ext == null) throw fail("只能上传图片文件");
        String name = "u" + u.id + "_" + (s.uploads.size() + 1) + "." + ext;
        s.uploads.put(name, new State.Upload(name, contentType(ext), part.data, u.id));
        return ok("上传成功", s.url("uploads/" + name));
    }

    private Object appInfo(Call c) {
        return ok("获取成功", map("Version", s.app.version, "VersionCode", s.app.versionCode,
                "VersionUpdateTip", s.app.tip, "AppDownUrl", s.url("download/" + s.app.apk)));
    }

    /** Serves a file path if it is one of ours; false when the path is not. */
    boolean serve(HttpExchange ex, String path) throws IOException {
        int slash = path.indexOf('/', 1);
        if (slash < 0) return false;
        String dir = path.substring(0, slash + 1).toLowerCase(Locale.ROOT), name = path.substring(slash + 1);
        if (!SAFE_NAME.matcher(name).matches()) return false;
        byte[] data;
        String type;
        synchronized (s) {
            switch (dir) {
                case "/uploads/" -> {
                    State.Upload up = s.uploads.get(name);
                    if (up == null) return false;
                    data = up.data();
                    type = up.contentType();
                }
                case "/img/" -> {
                    if (!name.matches(".+\\.(png|jpg)")) return false;
                    data = drawn.computeIfAbsent(name, Media::draw);
                    type = "image/png";
                }
                case "/invite/" -> {
                    State.User inviter = s.userByInviteCode(name);
                    if (inviter == null) return false;
                    data = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>邀请注册</title></head><body><h2>"
                            + inviter.name + " 邀请您加入嘉诺体育</h2><p>邀请码：" + inviter.inviteCode + "</p><p><a href=\"/download/"
                            + s.app.apk + "\">下载App</a></p></body></html>").getBytes(StandardCharsets.UTF_8);
                    type = "text/html; charset=utf-8";
                }
                case "/space/" -> {
                    // the agreement and privacy pages the app links to (Constants.WEB_URL)
                    String title = name.equals("protocol") ? "服务协议" : name.equals("policy") ? "隐私政策" : null;
                    if (title == null) return false;
                    data = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h2>" + title
                            + "</h2><p>" + (title.equals("服务协议") ? "使用本App即表示您同意本协议的各项条款。" : "我们只收集提供服务所需的信息，不会出售您的个人信息。")
                            + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
                    type = "text/html; charset=utf-8";
                }
                case "/download/" -> {
                    if (!name.equals(s.app.apk)) return false;
                    // The download is a small zip holding only a README rather than an installable
                    // package, so an update job that fetches it gets no app to install.
                    data = drawn.computeIfAbsent(name, n -> apk());
                    type = "application/vnd.android.package-archive";
                }
                default -> { return false; }
            }
        }
        send(ex, data, type);
        return true;
    }

    /** Sends bytes, honouring HEAD and a single "Range: bytes=a-b" (download managers probe with it). */
    static void send(HttpExchange ex, byte[] data, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        int from = 0, to = data.length - 1, status = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(range.trim());
        if (m != null && m.matches() && !(m.group(1).isEmpty() && m.group(2).isEmpty())) {
            if (m.group(1).isEmpty()) from = Math.max(0, data.length - Integer.parseInt(m.group(2)));
            else {
                from = Integer.parseInt(m.group(1));
                if (!m.group(2).isEmpty()) to = Math.min(to, Integer.parseInt(m.group(2)));
            }
            if (from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
                ex.sendResponseHeaders(416, -1);
                return;
            }
            status = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
        }
        int len = to - from + 1;
        if (ex.getRequestMethod().equalsIgnoreCase("HEAD")) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(len));
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, len == 0 ? -1 : len);
        try (OutputStream out = ex.getResponseBody()) { out.write(data, from, len); }
    }

    /** A solid-colour PNG whose colour follows from the name; banners are wide, others square. */
    private static byte[] draw(String name) {
        boolean wide = name.startsWith("banner") || name.startsWith("ad_");
        BufferedImage img = new BufferedImage(wide ? 640 : 160, wide ? 280 : 160, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xffff) / 65535f, 0.55f, 0.85f));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try { ImageIO.write(img, "png", out); } catch (IOException e) { throw new IllegalStateException(e); }
        return out.toByteArray();
    }

    /** A small zip named like the update package: it only says what it is. */
    private byte[] apk() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("README.txt"));
            zip.write(("Stand-in update package " + s.app.version + " (versionCode " + s.app.versionCode
                    + ") generated by the stub server; it is not an installable app.\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) { throw new IllegalStateException(e); }
        return out.toByteArray();
    }

    // ---- multipart/form-data ----
    record Part(String name, String filename, byte[] data) {}

    /** The first part of the given name in a multipart body, or null. */
    static Part findPart(byte[] body, String boundary, String wanted) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') return null;   // closing delimiter
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, blank, start);
            if (next < 0 || headEnd < 0 || headEnd > next) return null;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            String name = param(head, "name"), filename = param(head, "filename");
            int dataStart = headEnd + 4, dataEnd = Math.max(dataStart, next - 2);   // CRLF before the delimiter
            if (wanted.equals(name)) return new Part(name, filename, java.util.Arrays.copyOfRange(body, dataStart, dataEnd));
            pos = next;
        }
        return null;
    }

    private static String param(String head, String key) {
        Matcher m = Pattern.compile("(?i)[;\\s]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** The image format from the file's first bytes, or null. */
    private static String imageType(byte[] d) {
        if (d.length >= 8 && (d[0] & 0xff) == 0x89 && d[1] == 'P' && d[2] == 'N' && d[3] == 'G') return "png";
        if (d.length >= 3 && (d[0] & 0xff) == 0xFF && (d[1] & 0xff) == 0xD8 && (d[2] & 0xff) == 0xFF) return "jpg";
        if (d.length >= 6 && d[0] == 'G' && d[1] == 'I' && d[2] == 'F') return "gif";
        if (d.length >= 12 && d[0] == 'R' && d[1] == 'I' && d[2] == 'F' && d[3] == 'F' && d[8] == 'W' && d[9] == 'E' && d[10] == 'B' && d[11] == 'P') return "webp";
        if (d.length >= 2 && d[0] == 'B' && d[1] == 'M') return "bmp";
        return null;
    }

    private static String contentType(String ext) {
        return switch (ext) {
            case "jpg", "jpeg" -> "image/jpeg";
            default -> "image/" + ext;
        };
    }
}
