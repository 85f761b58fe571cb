// Stand-in for the app's remote API server: the data set it serves, read from stubs/data/api.json.
package stubs.server;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Articles are MediaElements; an article holding "images" is a gallery and one holding "video"
 * (the tokenizer's VideoData) is a video. An item holding "error" answers with that error.
 */
@SuppressWarnings("unchecked")
final class DataSet {
    static final JsonAdapter<Object> JSON = new Moshi.Builder().build().adapter(Object.class).serializeNulls();

    // The keys each model's *JsonAdapter reads.
    static final List<String> CATEGORY = List.of("_id", "title", "type", "web_url");
    static final List<String> ELEMENT = List.of("_id", "title", "lead", "type", "web_url", "image_url",
            "image_16x9_url", "release_date", "category", "playable");
    static final List<String> GALLERY = List.of("_id", "title", "lead", "type", "web_url", "image_url",
            "images_total_count", "images");
    static final List<String> VIDEO_DETAIL = List.of("_id", "title", "lead", "type", "web_url", "image_url",
            "image_16x9_url", "release_date", "video_data");
    static final List<String> VIDEO_DATA = List.of("ads_enabled", "subtitles", "duration", "live", "formats",
            "vast_url", "isGeoBlocked");
    static final List<String> EPG = List.of("_id", "title", "type");

    final List<Map<String, Object>> categories;
    final List<Map<String, Object>> articles;   // newest first
    final Map<String, Object> live;
    final List<Map<String, Object>> epg;
    final List<Object> regulations;
    /** The path of every URL the data set names on this server. */
    final Set<String> urlPaths = new HashSet<>();

    /** Replaces {base} with base (http://127.0.0.1:PORT) and links each article to its category. */
    DataSet(String json, String base) throws IOException {
        Map<String, Object> root = (Map<String, Object>) normalize(JSON.fromJson(json.replace("{base}", base)));
        categories = (List<Map<String, Object>>) root.get("categories");
        articles = new ArrayList<>((List<Map<String, Object>>) root.get("articles"));
        live = (Map<String, Object>) root.get("live");
        epg = (List<Map<String, Object>>) root.get("epg");
        regulations = (List<Object>) root.get("regulations");
        articles.sort(Comparator.comparing((Map<String, Object> a) -> (Long) a.get("release_date")).reversed());
        for (Map<String, Object> a : articles) {
            Map<String, Object> category = find(categories, (Long) a.get("category_id"));
            if (category == null) throw new IOException("article " + a.get("_id") + ": no such category");
            a.put("category", project(category, CATEGORY));
            if (a.containsKey("images")) a.put("images_total_count", ((List<?>) a.get("images")).size());
        }
        collectUrls(root, base);
    }

    static Map<String, Object> find(List<Map<String, Object>> items, long id) {
        for (Map<String, Object> item : items) if ((Long) item.get("_id") == id) return item;
        return null;
    }

    /** An article or the live stream. */
    Map<String, Object> item(long id) {
        return (Long) live.get("_id") == id ? live : find(articles, id);
    }

    List<Map<String, Object>> inCategory(long categoryId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : articles) if ((Long) a.get("category_id") == categoryId) out.add(a);
        return out;
    }

    List<Map<String, Object>> playable() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : articles) if (Boolean.TRUE.equals(a.get("playable"))) out.add(a);
        return out;
    }

    /** A ListResponse of the given items, projected onto keys. */
    static Map<String, Object> list(List<Map<String, Object>> items, List<String> keys) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> item : items) out.add(project(item, keys));
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("items", out);
        response.put("total_count", items.size());
        return response;
    }

    /** Page n (from 1) of pageSize items; a page past the end has no items. */
    static Map<String, Object> page(List<Map<String, Object>> items, int page, int pageSize, List<String> keys) {
        int from = (int) Math.min((long) (page - 1) * pageSize, items.size());
        int to = (int) Math.min((long) from + pageSize, items.size());
        Map<String, Object> response = list(items.subList(from, to), keys);
        response.put("total_count", items.size());
        return response;
    }

    static Map<String, Object> project(Map<String, Object> item, List<String> keys) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String key : keys) if (item.containsKey(key)) out.put(key, item.get(key));
        return out;
    }

    /** Moshi reads every number as a Double; whole numbers become Longs so they are written as such. */
    private static Object normalize(Object value) {
        if (value instanceof Double d && d == Math.rint(d) && !d.isInfinite()) return d.longValue();
        if (value instanceof List<?> list) {
            List<Object> out = new ArrayList<>();
            for (Object o : list) out.add(normalize(o));
            return out;
        }
        if (value instanceof Map<?, ?> map) {
            Map<String, Object> out = new LinkedHashMap<>();
            map.forEach((k, v) -> out.put((String) k, normalize(v)));
            return out;
        }
        return value;
    }

    private void collectUrls(Object value, String base) {
        if (value instanceof String s && s.startsWith(base)) urlPaths.add(URI.create(s).getPath());
        else if (value instanceof List<?> list) list.forEach(o -> collectUrls(o, base));
        else if (value instanceof Map<?, ?> map) map.values().forEach(o -> collectUrls(o, base));
    }
}
