/*
 * Converts one image JSON object to and from GalleryImage, and Moshi picks it up for that class
 * through its @JsonClass marker. fromJson gathers the five keys into nullable locals in whatever
 * order they arrive. After the closing brace it requires _id, org_width and org_height, while
 * image_url and title may be missing or null. toJson writes the same five keys back in a fixed
 * order.
 */
package pl.zalsavan.polandin.data.pojo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GalleryImageJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GalleryImage>() {
    private val options: JsonReader.Options = JsonReader.Options.of("_id", "image_url", "title",
        "org_width", "org_height")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
        emptySet(), "id")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "imageUrl")
    /**
     * One Int adapter serves both org_width and org_height.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "imgWidth")

    override fun fromJson(reader: JsonReader): GalleryImage? {
        var id: Long? = null
        var imageUrl: String? = null
        var title: String? = null
        var imgWidth: Int? = null
        var imgHeigth: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "_id",
                    reader)
                1 -> imageUrl = nullableStringAdapter.fromJson(reader)
                2 -> title = nullableStringAdapter.fromJson(reader)
                // A JSON null width or height is rejected here as unexpectedNull rather than
                // defaulting to zero. An absent key is caught later as missingProperty.
                3 -> imgWidth = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imgWidth",
                    "org_width", reader)
                4 -> imgHeigth = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imgHeigth",
                "org_height", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Properties are checked in argument order, so an object missing both _id and org_width
        // reports only the _id.
        return GalleryImage(
            id = id ?: throw Util.missingProperty("id", "_id", reader),
            imageUrl = imageUrl,
            title = title,
            imgWidth = imgWidth ?: throw Util.missingProperty("imgWidth", "org_width", reader),
            imgHeigth = imgHeigth ?: throw Util.missingProperty("imgHeigth", "org_height", reader)
        )
    }

    /**
     * A null image is refused with NullPointerException; nullable images must go through an
     * adapter wrapped with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: GalleryImage?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("_id")
        longAdapter.toJson(writer, value.id)
        writer.name("image_url")
        nullableStringAdapter.toJson(writer, value.imageUrl)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.name("org_width")
        intAdapter.toJson(writer, value.imgWidth)
        writer.name("org_height")
        intAdapter.toJson(writer, value.imgHeigth)
        writer.endObject()
    }

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("GalleryImage").append(')')
    }
}
