/*
 * Converts one category JSON object to and from MediaCategory, matching keys by their position in
 * options and ignoring any others. Only _id is required: a JSON null for it fails while it is
 * being read, and a missing key fails once the object is closed. Title, type and web_url simply
 * stay null.
 */
package pl.zalsavan.polandin.data.pojo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MediaCategoryJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MediaCategory>() {
    private val options: JsonReader.Options = JsonReader.Options.of("_id", "title", "type", "web_url")
    /**
     * java.lang.Long.TYPE is the primitive long class, the same lookup the other adapters make
     * with Long::class.javaPrimitiveType.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(java.lang.Long.TYPE,
        emptySet(), "id")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "title")

    override fun fromJson(reader: JsonReader): MediaCategory? {
        var id: Long? = null
        var title: String? = null
        var type: String? = null
        var webUrl: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "_id",
                    reader)
                1 -> title = nullableStringAdapter.fromJson(reader)
                2 -> type = nullableStringAdapter.fromJson(reader)
                3 -> webUrl = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return MediaCategory(
            id = id ?: throw Util.missingProperty("id", "_id", reader),
            title = title,
            type = type,
            webUrl = webUrl
        )
    }

    /**
     * Keys come out in the order _id, title, type, web_url no matter which order they were read
     * in. Null strings are passed to the writer, which decides whether to emit them.
     */
    override fun toJson(writer: JsonWriter, value: MediaCategory?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("_id")
        longAdapter.toJson(writer, value.id)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value.type)
        writer.name("web_url")
        nullableStringAdapter.toJson(writer, value.webUrl)
        writer.endObject()
    }

    /**
     * The 39 given to buildString is only a starting capacity for the builder.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("MediaCategory").append(')')
    }
}
