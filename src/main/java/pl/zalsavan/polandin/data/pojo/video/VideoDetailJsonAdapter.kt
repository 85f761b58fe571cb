/*
 * Converts VideoDetail to and from a JSON object with nine keys such as _id, web_url and
 * video_data. fromJson reads keys in any order, sends each by its index in options to a Long,
 * nullable String or VideoAccessData delegate taken from the Moshi instance, and collects the
 * values in nullable locals. Three values are required: a JSON null for any of them fails while
 * reading, and a missing one fails after the object closes. toJson writes all nine keys in a fixed
 * order with the same delegates.
 */
package pl.zalsavan.polandin.data.pojo.video

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused")
class VideoDetailJsonAdapter(moshi: Moshi) : JsonAdapter<VideoDetail>() {
    /**
     * A name's position here is the index selectName returns, which the when branches in fromJson
     * depend on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "_id", "title", "lead", "type", "web_url", "image_url", "image_16x9_url",
        "release_date", "video_data"
    )
    /**
     * Serves both id and releaseDate as non-null longs.
     */
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "id")
    /**
     * Shared by all six optional text fields.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "title")
    private val videoAccessDataAdapter: JsonAdapter<VideoAccessData> =
        moshi.adapter(VideoAccessData::class.java, emptySet(),
            "videoAccessData")

    override fun fromJson(reader: JsonReader): VideoDetail {
        // Locals stay null until their key is read, so null after endObject means the key was
        // missing; a repeated key overwrites the earlier value.
        var id: Long? = null
        var title: String? = null
        var lead: String? = null
        var type: String? = null
        var webUrl: String? = null
        var imageUrl: String? = null
        var image16x9Url: String? = null
        var releaseDate: Long? = null
        var videoAccessData: VideoAccessData? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {// id
                    id = longAdapter.fromJson(reader)
                    // A null id is reported through unexpectedNull, naming both the property and
                    // the JSON key, which keeps it apart from the missing-key error below.
                    if (id == null) {
                        throw Util.unexpectedNull("id", "_id", reader)
                    }
                }

                1 ->  // title
                    title = nullableStringAdapter.fromJson(reader)

                2 ->  // lead
                    lead = nullableStringAdapter.fromJson(reader)

                3 ->  // type
                    type = nullableStringAdapter.fromJson(reader)

                4 ->  // web_url
                    webUrl = nullableStringAdapter.fromJson(reader)

                5 ->  // image_url
                    imageUrl = nullableStringAdapter.fromJson(reader)

                6 ->  // image_16x9_url
                    image16x9Url = nullableStringAdapter.fromJson(reader)

                7 -> {// releaseDate
                    releaseDate = longAdapter.fromJson(reader)
                    if (releaseDate == null) {
                        throw Util.unexpectedNull("releaseDate", "release_date", reader)
                    }
                }

                8 -> {// videoAccessData
                    videoAccessData = videoAccessDataAdapter.fromJson(reader)
                    if (videoAccessData == null) {
                        throw Util.unexpectedNull(
                            "videoAccessData", "video_data",
                            reader
                        )
                    }
                }
            }
        }
        reader.endObject()
        // These checks run only after endObject, so a missing required key fails once the whole
        // object is consumed; for example, {"_id":1,"release_date":2} passes the first two checks
        // and fails on video_data.
        if (id == null) {
            throw Util.missingProperty("id", "_id", reader)
        }
        if (releaseDate == null) {
            throw Util.missingProperty("releaseDate", "release_date", reader)
        }
        if (videoAccessData == null) {
            throw Util.missingProperty("videoAccessData", "video_data", reader)
        }
        // The six text fields need no check, because missing ones are passed as null.
        return VideoDetail(
            id, title, lead, type, webUrl, imageUrl,
            image16x9Url, releaseDate, videoAccessData
        )
    }

    /**
     * A null VideoDetail is rejected, so callers needing nullable output wrap this adapter with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: VideoDetail?) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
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
        // The properties web_url, image_url and image_16x9_url keep their snake_case names, while
        // the fromJson locals use camelCase.
        nullableStringAdapter.toJson(writer, value.web_url)
        writer.name("image_url")
        nullableStringAdapter.toJson(writer, value.image_url)
        writer.name("image_16x9_url")
        nullableStringAdapter.toJson(writer, value.image_16x9_url)
        writer.name("release_date")
        longAdapter.toJson(writer, value.releaseDate)
        writer.name("video_data")
        videoAccessDataAdapter.toJson(writer, value.videoAccessData)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(VideoDetail)"
    }
}
