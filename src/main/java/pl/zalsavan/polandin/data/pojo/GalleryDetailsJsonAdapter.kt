/*
 * Converts one gallery JSON object to and from GalleryDetails, mapping snake_case keys such as
 * "_id" and "images_total_count" onto the Kotlin properties. The helper adapters come from the
 * Moshi instance once, at construction, and are reused for every call. The list adapter uses
 * whatever Moshi resolves for GalleryImage, so each element of "images" passes through
 * GalleryImageJsonAdapter. Reading gathers fields in any key order into locals and builds the
 * object only after the closing brace, so required keys are checked last.
 */
package pl.zalsavan.polandin.data.pojo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class GalleryDetailsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GalleryDetails>() {
    /**
     * These positions are the numbers matched in fromJson's when branches, so reordering or
     * inserting a name means renumbering those branches too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("_id", "title", "lead", "type",
        "web_url", "image_url", "images_total_count", "images")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
        emptySet(), "id")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "title")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "imagesCount")
    private val nullableListOfGalleryImageAdapter: JsonAdapter<MutableList<GalleryImage>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, GalleryImage::class.java),
        emptySet(), "images")

    /**
     * Only _id and images_total_count are required; the string fields and images stay null when
     * absent. A key that appears twice keeps its last value, since each branch simply reassigns.
     */
    override fun fromJson(reader: JsonReader): GalleryDetails? {
        var id: Long? = null
        var title: String? = null
        var lead: String? = null
        var type: String? = null
        var webUrl: String? = null
        var imageUrl: String? = null
        var imagesCount: Int? = null
        var images: MutableList<GalleryImage>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for _id fails here as unexpectedNull. A missing key is different: it
                // is reported after endObject as missingProperty.
                0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "_id",
                    reader)
                1 -> title = nullableStringAdapter.fromJson(reader)
                2 -> lead = nullableStringAdapter.fromJson(reader)
                3 -> type = nullableStringAdapter.fromJson(reader)
                4 -> webUrl = nullableStringAdapter.fromJson(reader)
                5 -> imageUrl = nullableStringAdapter.fromJson(reader)
                6 -> imagesCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "imagesCount", "images_total_count", reader)
                7 -> images = nullableListOfGalleryImageAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value after the name discards nested objects or arrays whole,
                    // so unknown keys of any shape are ignored.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GalleryDetails(
            id = id ?: throw Util.missingProperty("id", "_id", reader),
            title = title,
            lead = lead,
            type = type,
            webUrl = webUrl,
            imageUrl = imageUrl,
            imagesCount = imagesCount ?: throw Util.missingProperty("imagesCount",
                    "images_total_count", reader),
            images = images
        )
    }

    /**
     * Writes all eight keys in the same order as options, including null-valued ones, which the
     * writer may drop unless it serializes nulls. A null GalleryDetails is refused outright.
     */
    override fun toJson(writer: JsonWriter, value: GalleryDetails?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("_id")
        longAdapter.toJson(writer, value.id)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.name("lead")
        nullableStringAdapter.toJson(writer, value.lead)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value.type)
        writer.name("web_url")
        nullableStringAdapter.toJson(writer, value.webUrl)
        writer.name("image_url")
        nullableStringAdapter.toJson(writer, value.imageUrl)
        writer.name("images_total_count")
        intAdapter.toJson(writer, value.imagesCount)
        writer.name("images")
        nullableListOfGalleryImageAdapter.toJson(writer, value.images)
        writer.endObject()
    }

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("GalleryDetails").append(')')
    }
}
