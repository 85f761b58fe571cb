/*
 * Reads and writes VideoDetailsResponse as JSON with Moshi's streaming reader and writer,
 * delegating each field to a child adapter obtained once from the Moshi instance at construction.
 * fromJson walks the object a single time, matches each key against a fixed option list and
 * gathers values in locals. It builds the response only after the closing brace, so the absence of
 * _id, release_date or video_data is detected there. toJson emits the same ten keys in the same
 * order.
 */
package pl.zalsavan.polandin.data.networking.services.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import pl.zalsavan.polandin.data.pojo.MediaCategory
import pl.zalsavan.polandin.data.pojo.video.VideoData

class VideoDetailsResponseJsonAdapter(moshi: Moshi) : JsonAdapter<VideoDetailsResponse>() {

    /**
     * Key order fixes the indices that selectName returns below: _id is 0, release_date is 7 and
     * video_data is 9.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "_id", "title", "lead", "type", "web_url", "image_url",
            "image_16x9_url", "release_date", "category", "video_data")

    /**
     * This one Long adapter reads and writes both _id and release_date.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!,
            emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "title")

    private val nullableMediaCategoryAdapter: JsonAdapter<MediaCategory?> =
            moshi.adapter(MediaCategory::class.java, emptySet(), "category")

    private val videoDataAdapter: JsonAdapter<VideoData> = moshi.adapter(VideoData::class.java,
            emptySet(), "videoData")

    override fun toString(): String = "GeneratedJsonAdapter(VideoDetailsResponse)"

    override fun fromJson(reader: JsonReader): VideoDetailsResponse {
        // Every field starts as null, so the checks after endObject can tell a missing required
        // key from a present one.
        var id: Long? = null
        var title: String? = null
        var lead: String? = null
        var type: String? = null
        var webUrl: String? = null
        var imageUrl: String? = null
        var image16x9Url: String? = null
        var releaseDate: Long? = null
        var category: MediaCategory? = null
        var videoData: VideoData? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys give -1 and are skipped together with their values, so an extra entry
            // such as "views": 10 is ignored. A repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for _id fails here with unexpectedNull, while an
                    // absent _id fails only after the loop, with missingProperty.
                    id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "_id", reader)
                }
                1 -> title = nullableStringAdapter.fromJson(reader)
                2 -> lead = nullableStringAdapter.fromJson(reader)
                3 -> type = nullableStringAdapter.fromJson(reader)
                4 -> webUrl = nullableStringAdapter.fromJson(reader)
                5 -> imageUrl = nullableStringAdapter.fromJson(reader)
                6 -> image16x9Url = nullableStringAdapter.fromJson(reader)
                7 -> {
                    releaseDate = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("releaseDate",
                            "release_date", reader)
                }
                8 -> category = nullableMediaCategoryAdapter.fromJson(reader)
                9 -> {
                    videoData = videoDataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("videoData",
                            "video_data", reader)
                }
            }
        }
        reader.endObject()
        // Optional fields absent from the input stay null. For example, an object with only _id,
        // release_date and video_data yields null title, lead, type, URLs and category.
        return VideoDetailsResponse(
                id = id ?: throw Util.missingProperty("id", "_id", reader),
                title = title,
                lead = lead,
                type = type,
                web_url = webUrl,
                image_url = imageUrl,
                image_16x9_url = image16x9Url,
                releaseDate = releaseDate ?: throw Util.missingProperty("releaseDate", "release_date", reader),
                category = category,
                videoData = videoData ?: throw Util.missingProperty("videoData", "video_data", reader))
    }

    /**
     * Only non-null values are accepted; a caller that must write null has to wrap this adapter
     * with nullSafe.
     */
    override fun toJson(writer: JsonWriter, value: VideoDetailsResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }
        // Keys are written in the same order as options, nullable ones included.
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
        nullableStringAdapter.toJson(writer, value.web_url)
        writer.name("image_url")
        nullableStringAdapter.toJson(writer, value.image_url)
        writer.name("image_16x9_url")
        nullableStringAdapter.toJson(writer, value.image_16x9_url)
        writer.name("release_date")
        longAdapter.toJson(writer, value.releaseDate)
        writer.name("category")
        nullableMediaCategoryAdapter.toJson(writer, value.category)
        writer.name("video_data")
        videoDataAdapter.toJson(writer, value.videoData)
        writer.endObject()
    }
}
