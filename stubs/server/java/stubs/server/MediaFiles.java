// Stand-in for the app's remote API server: the media and web pages its data set points at
// (images, HLS and DASH streams, MP4 files, TTML subtitles, VAST ad tags, article pages).
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

/**
 * Playlists, manifests and subtitles are computed from the video's "renditions" (height,
 * videoBitrate, audioBitrate), its "audio" languages (HLS audio renditions) and duration; segments are a few bytes each,
 * MP4 files one H.263 video track of the file's height holding one blank sample over the whole duration. Needs no auth.
 */
@SuppressWarnings("unchecked")
final class MediaFiles {
    static final int SEGMENT_SECONDS = 6;
    static final int LIVE_WINDOW = 5;
    /** A null MPEG-TS packet, and an MP4 "ftyp" box. */
    static final byte[] TS = new byte[188];
    static final byte[] MP4 = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
    static {
        java.util.Arrays.fill(TS, (byte) 0xFF);
        TS[0] = 0x47; TS[1] = 0x1F; TS[2] = (byte) 0xFF; TS[3] = 0x10;
    }

    static final Pattern MEDIA = Pattern.compile("/media/(?<kind>hls|dash|mp4|subtitles|vast)/(?<id>\\d{1,18})"
            + "(?:\\.ttml|\\.xml|/(?<file>master\\.m3u8|manifest\\.mpd)|/(?<h>\\d{1,4}|audio-[a-z]{2})(?<tail>\\.m3u8|\\.mp4|/init\\.mp4|/\\d{1,18}\\.(?:ts|m4s)))");

    private final DataSet data;

    MediaFiles(DataSet data) { this.data = data; }

    /**
     * /media/images/{name}.png?w&h; /media/{hls,dash,mp4}/{videoId}/...; /media/subtitles/{videoId}.ttml;
     * /media/vast/{videoId}.xml. Files the data set names are served; a playlist or segment only
     * for a rendition of a video whose master playlist or manifest the data set names.
     */
    void media(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            if (path.matches("/media/images/[^/]+\\.png") && data.urlPaths.contains(path)) {
                Map<String, String> q = ApiServer.query(ex.getRequestURI().getRawQuery());
                image(ex, path, size(q, "w", 320), size(q, "h", 180));
                return;
            }
            Matcher m = MEDIA.matcher(path);
            Map<String, Object> item = m.matches() ? data.item(Long.parseLong(m.group("id"))) : null;
            Map<String, Object> video = item == null ? null : (Map<String, Object>) item.get("video");
            if (video == null) {
                notFound(ex);
                return;
            }
            String kind = m.group("kind"), file = m.group("file"), h = m.group("h"), tail = m.group("tail");
            List<Map<String, Object>> renditions = (List<Map<String, Object>>) video.get("renditions");
            boolean named = data.urlPaths.contains(path);
            boolean rendition = h != null && (renditions.stream().anyMatch(r -> r.get("height").toString().equals(h))
                    || kind.equals("hls") && audio(video).contains(h.replace("audio-", "")))
                    && data.urlPaths.contains("/media/" + kind + "/" + m.group("id") + (kind.equals("hls") ? "/master.m3u8" : "/manifest.mpd"));
            long n = tail != null && tail.matches("/\\d+\\..+") ? Long.parseLong(tail.substring(1, tail.indexOf('.'))) : -1;
            boolean segment = rendition && (n < 0 ? "/init.mp4".equals(tail) : Boolean.TRUE.equals(video.get("live")) || n < segments(video));
            if (kind.equals("hls") && "master.m3u8".equals(file)) text(ex, "application/x-mpegurl", named ? master(video, renditions) : null);
            else if (kind.equals("hls") && ".m3u8".equals(tail)) text(ex, "application/x-mpegurl", rendition ? mediaPlaylist(video, h) : null);
            else if (kind.equals("hls") && tail != null && tail.endsWith(".ts")) bytes(ex, "video/mp2t", segment ? TS : null);
            else if (kind.equals("dash") && "manifest.mpd".equals(file)) text(ex, "application/dash+xml", named ? mpd(video, renditions) : null);
            else if (kind.equals("dash") && tail != null && tail.startsWith("/")) bytes(ex, "video/mp4", segment && !tail.endsWith(".ts") ? MP4 : null);
            else if (kind.equals("mp4")) bytes(ex, "video/mp4", named ? mp4(video, Integer.parseInt(h)) : null);
            else if (kind.equals("subtitles")) text(ex, "application/ttml+xml", named ? ttml(item, video) : null);
            else if (kind.equals("vast")) text(ex, "application/xml", named ? vast(item, video) : null);
            else notFound(ex);
        }
    }

    /** /web/articles/{id} and /web/categories/{id}: small HTML pages. */
    void web(HttpExchange ex) throws IOException {
        try (ex) {
            String[] p = ex.getRequestURI().getPath().substring("/web/".length()).split("/");
            long id = p.length == 2 && p[1].matches("\\d{1,18}") ? Long.parseLong(p[1]) : -1;
            StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                    + "<meta name=\"viewport\" content=\"width=device-width\"></head><body>\n");
            Map<String, Object> category = p[0].equals("categories") ? DataSet.find(data.categories, id) : null;
            Map<String, Object> item = p[0].equals("articles") ? data.item(id) : null;
            if (category != null) {
                html.append("<h1>").append(esc(category.get("title"))).append("</h1><ul>\n");
                for (Map<String, Object> a : data.inCategory(id))
                    html.append("<li><a href=\"").append(esc(a.get("web_url"))).append("\">").append(esc(a.get("title"))).append("</a></li>\n");
                html.append("</ul>");
            } else if (item != null) {
                html.append("<h1>").append(esc(item.get("title"))).append("</h1>\n<img src=\"")
                        .append(esc(item.get("image_16x9_url"))).append("\" width=\"100%\">\n<p>").append(esc(item.get("lead"))).append("</p>\n");
                appLink(html, item);
                for (Object related : (List<Object>) item.getOrDefault("related", List.of())) appLink(html, data.item((Long) related));
            } else {
                ApiServer.send(ex, 404, "text/html; charset=utf-8", "<html><body>Not found</body></html>".getBytes(StandardCharsets.UTF_8));
                return;
            }
            ApiServer.send(ex, 200, "text/html; charset=utf-8", html.append("\n</body></html>\n").toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The app link form AppLinkHandler parses: host video or gallery, the id as second path segment. */
    private static void appLink(StringBuilder html, Map<String, Object> item) {
        String link = item.containsKey("images") ? "polandin://gallery/show/" : item.containsKey("video") && !"live".equals(item.get("type")) ? "polandin://video/watch/" : null;
        if (link != null)
            html.append("<p><a href=\"").append(link).append(item.get("_id")).append("\">").append(esc(item.get("title"))).append("</a></p>\n");
    }

    /** With the video's "audio" languages, one audio rendition each in one group, the first the default. */
    private static String master(Map<String, Object> video, List<Map<String, Object>> renditions) {
        StringBuilder m = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n");
        List<String> audio = audio(video);
        for (String language : audio)
            m.append("#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"audio\",LANGUAGE=\"").append(language).append("\",NAME=\"").append(language)
                    .append("\",DEFAULT=").append(language.equals(audio.get(0)) ? "YES" : "NO").append(",AUTOSELECT=YES,URI=\"audio-")
                    .append(language).append(".m3u8\"\n");
        for (Map<String, Object> r : renditions) {
            long h = (Long) r.get("height");
            m.append("#EXT-X-STREAM-INF:BANDWIDTH=").append((Long) r.get("videoBitrate") + (Long) r.get("audioBitrate"))
                    .append(",RESOLUTION=").append(h * 16 / 9).append('x').append(h)
                    .append(",CODECS=\"avc1.4d401f,mp4a.40.2\"").append(audio.isEmpty() ? "" : ",AUDIO=\"audio\"").append('\n').append(h).append(".m3u8\n");
        }
        return m.toString();
    }

    /** VOD: segments covering the duration. Live: a window that moves with the clock. */
    private static String mediaPlaylist(Map<String, Object> video, String height) {
        boolean live = Boolean.TRUE.equals(video.get("live"));
        long first = live ? System.currentTimeMillis() / 1000 / SEGMENT_SECONDS : 0;
        long count = live ? LIVE_WINDOW : segments(video);
        StringBuilder m = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:" + SEGMENT_SECONDS
                + "\n#EXT-X-MEDIA-SEQUENCE:" + first + "\n" + (live ? "" : "#EXT-X-PLAYLIST-TYPE:VOD\n"));
        for (long n = first; n < first + count; n++) {
            long seconds = live ? SEGMENT_SECONDS : Math.min(SEGMENT_SECONDS, duration(video) - n * SEGMENT_SECONDS);
            m.append("#EXTINF:").append(seconds).append(".0,\n").append(height).append('/').append(n).append(".ts\n");
        }
        return m.append(live ? "" : "#EXT-X-ENDLIST\n").toString();
    }

    private static String mpd(Map<String, Object> video, List<Map<String, Object>> renditions) {
        StringBuilder m = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<MPD xmlns=\"urn:mpeg:dash:schema:mpd:2011\" type=\"static\" profiles=\"urn:mpeg:dash:profile:isoff-live:2011\""
                + " minBufferTime=\"PT2S\" mediaPresentationDuration=\"PT" + duration(video) + "S\">\n <Period>\n"
                + "  <AdaptationSet mimeType=\"video/mp4\" segmentAlignment=\"true\">\n"
                + "   <SegmentTemplate timescale=\"1\" duration=\"" + SEGMENT_SECONDS + "\" startNumber=\"0\""
                + " initialization=\"$RepresentationID$/init.mp4\" media=\"$RepresentationID$/$Number$.m4s\"/>\n");
        for (Map<String, Object> r : renditions) {
            long h = (Long) r.get("height");
            m.append("   <Representation id=\"").append(h).append("\" codecs=\"avc1.4d401f\" bandwidth=\"")
                    .append((Long) r.get("videoBitrate") + (Long) r.get("audioBitrate")).append("\" width=\"")
                    .append(h * 16 / 9).append("\" height=\"").append(h).append("\"/>\n");
        }
        return m.append("  </AdaptationSet>\n </Period>\n</MPD>\n").toString();
    }

    /** ftyp, moov (mvhd, one video trak with an "H263" sample entry and a one-sample table), mdat with the sample. */
    private static byte[] mp4(Map<String, Object> video, int height) {
        int ms = (int) (duration(video) * 1000), width = height * 16 / 9;
        byte[] matrix = ints(0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000);
        byte[] entry = box("H263", cat(new byte[6], shorts(1), new byte[16], shorts(width, height), ints(0x480000, 0x480000, 0),
                shorts(1), new byte[32], shorts(24, -1)));
        byte[] stbl = box("stbl", cat(box("stsd", cat(ints(0, 1), entry)), box("stts", ints(0, 1, 1, ms)),
                box("stsc", ints(0, 1, 1, 1, 1)), box("stsz", ints(0, 16, 1)), box("stco", ints(0, 1, 0))));
        byte[] trak = box("trak", cat(box("tkhd", cat(ints(3, 0, 0, 1, 0, ms, 0, 0, 0, 0), matrix, ints(width << 16, height << 16))),
                box("mdia", cat(box("mdhd", cat(ints(0, 0, 0, 1000, ms), shorts(0x55C4, 0))),
                        box("hdlr", cat(ints(0, 0), "vide".getBytes(StandardCharsets.US_ASCII), new byte[13])),
                        box("minf", stbl)))));
        byte[] moov = box("moov", cat(box("mvhd", cat(ints(0, 0, 0, 1000, ms, 0x10000), shorts(0x100, 0), new byte[8], matrix,
                new byte[24], ints(2))), trak));
        byte[] head = cat(MP4, moov);
        // the chunk offset: past the head and the mdat header
        java.nio.ByteBuffer.wrap(head).putInt(indexOf(head, "stco") + 12, head.length + 8);
        return cat(head, box("mdat", new byte[16]));
    }

    private static byte[] box(String type, byte[] payload) {
        return cat(ints(8 + payload.length), type.getBytes(StandardCharsets.US_ASCII), payload);
    }

    private static byte[] ints(int... values) {
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(4 * values.length);
        for (int v : values) b.putInt(v);
        return b.array();
    }

    private static byte[] shorts(int... values) {
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(2 * values.length);
        for (int v : values) b.putShort((short) v);
        return b.array();
    }

    private static byte[] cat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) out.writeBytes(p);
        return out.toByteArray();
    }

    private static int indexOf(byte[] bytes, String type) {
        for (int i = 0; ; i++) if (new String(bytes, i, 4, StandardCharsets.US_ASCII).equals(type)) return i;
    }

    /** A cue every 5 seconds over the whole video, the title and the lead in turn. */
    private static String ttml(Map<String, Object> item, Map<String, Object> video) {
        StringBuilder t = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<tt xmlns=\"http://www.w3.org/ns/ttml\" xml:lang=\"pl\"><body><div>\n");
        for (long s = 0; s < duration(video); s += 5)
            t.append("<p begin=\"").append(s).append("s\" end=\"").append(Math.min(s + 4, duration(video))).append("s\">")
                    .append(esc(item.get(s % 10 == 0 ? "title" : "lead"))).append("</p>\n");
        return t.append("</div></body></tt>\n").toString();
    }

    /** One 10-second linear ad, played from the video's own lowest-bitrate MP4. */
    private static String vast(Map<String, Object> item, Map<String, Object> video) {
        String mp4 = null;
        for (Map<String, Object> f : (List<Map<String, Object>>) video.get("formats"))
            if (f.get("mimeType").equals("video/mp4") && mp4 == null) mp4 = (String) f.get("url");
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<VAST version=\"3.0\"><Ad id=\"" + item.get("_id") + "\"><InLine>"
                + "<AdSystem>stand-in</AdSystem><AdTitle>Advertisement</AdTitle><Creatives><Creative><Linear>"
                + "<Duration>00:00:10</Duration><MediaFiles><MediaFile delivery=\"progressive\" type=\"video/mp4\""
                + " width=\"640\" height=\"360\"><![CDATA[" + mp4 + "]]></MediaFile></MediaFiles>"
                + "</Linear></Creative></Creatives></InLine></Ad></VAST>\n";
    }

    private static void image(HttpExchange ex, String name, int w, int h) throws IOException {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new Color(Color.HSBtoRGB((name.hashCode() & 0xFFFF) / 65536f, 0.5f, 0.8f)));
        g.fillRect(0, 0, w, h);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        ApiServer.send(ex, 200, "image/png", png.toByteArray());
    }

    private static List<String> audio(Map<String, Object> video) {
        return (List<String>) video.getOrDefault("audio", List.of());
    }

    private static long duration(Map<String, Object> video) {
        return (Long) video.getOrDefault("duration", 0L);
    }

    private static long segments(Map<String, Object> video) {
        return (duration(video) + SEGMENT_SECONDS - 1) / SEGMENT_SECONDS;
    }

    private static int size(Map<String, String> q, String name, int fallback) {
        String v = q.get(name);
        return v != null && v.matches("\\d{1,4}") ? Math.max(1, Math.min(2000, Integer.parseInt(v))) : fallback;
    }

    private static void text(HttpExchange ex, String type, String body) throws IOException {
        bytes(ex, type + "; charset=utf-8", body == null ? null : body.getBytes(StandardCharsets.UTF_8));
    }

    private static void bytes(HttpExchange ex, String type, byte[] body) throws IOException {
        if (body == null) notFound(ex);
        else ApiServer.send(ex, 200, type, body);
    }

    private static void notFound(HttpExchange ex) throws IOException {
        ApiServer.send(ex, 404, "text/plain; charset=utf-8", "Not found\n".getBytes(StandardCharsets.UTF_8));
    }

    private static String esc(Object text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
