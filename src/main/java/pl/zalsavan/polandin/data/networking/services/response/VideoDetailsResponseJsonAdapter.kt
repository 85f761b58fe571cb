package pl.zalsavan.polandin.data.networking.services.response

import com.squareup.moshi.JsonAdapter

import j.e.a.a0.a
import j.e.a.q_2
import j.e.a.v
import j.e.a.x

import pl.zalsavan.polandin.data.pojo.MediaCategory
import pl.zalsavan.polandin.data.pojo.video.VideoData

class VideoDetailsResponseJsonAdapter(moshi: x) : JsonAdapter<VideoDetailsResponse>() {

    /**
     * The order of these names sets the indexes matched in fromJson. Reordering them without
     * updating the when branches assigns values to the wrong fields.
     */
    private val options: q_2.a = q_2.a.a(
            "_id", "title", "lead", "type", "web_url", "image_url",
            "image_16x9_url", "release_date", "category", "video_data")

    /**
     * One Long adapter serves both _id and release_date, and one String adapter serves all six
     * nullable strings.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.d(Long::class.javaPrimitiveType!!,
            emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.d(String::class.java,
            emptySet(), "title")

    private val nullableMediaCategoryAdapter: JsonAdapter<MediaCategory?> =
            moshi.d(MediaCategory::class.java, emptySet(), "category")

    private val videoDataAdapter: JsonAdapter<VideoData> = moshi.d(VideoData::class.java,
            emptySet(), "videoData")

    override fun toString(): String = "GeneratedJsonAdapter(VideoDetailsResponse)"

    override fun fromJson(reader: q_2): VideoDetailsResponse {
        // The locals start as null so that an absent required key can be told apart from one that
        // was read.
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
        reader.b()
        while (reader.g()) {
            when (reader.s(options)) {
                -1 -> {
                    reader.u()
                    reader.v()
                }
                0 -> {
                    // An explicit null for a required key throws at once. For the string and
                    // category keys, null is simply stored.
                    id = longAdapter.fromJson(reader) ?: throw a.n("id", "_id", reader)
                }
                1 -> title = nullableStringAdapter.fromJson(reader)
                2 -> lead = nullableStringAdapter.fromJson(reader)
                3 -> type = nullableStringAdapter.fromJson(reader)
                4 -> webUrl = nullableStringAdapter.fromJson(reader)
                5 -> imageUrl = nullableStringAdapter.fromJson(reader)
                6 -> image16x9Url = nullableStringAdapter.fromJson(reader)
                7 -> {
                    releaseDate = longAdapter.fromJson(reader) ?: throw a.n("releaseDate",
                            "release_date", reader)
                }
                8 -> category = nullableMediaCategoryAdapter.fromJson(reader)
                9 -> {
                    videoData = videoDataAdapter.fromJson(reader) ?: throw a.n("videoData",
                            "video_data", reader)
                }
            }
        }
        // Required keys are checked only after the object closes. A missing _id, release_date or
        // video_data throws. Missing strings or category stay null.
        reader.e()
        return VideoDetailsResponse(
                id = id ?: throw a.g("id", "_id", reader),
                title = title,
                lead = lead,
                type = type,
                web_url = webUrl,
                image_url = imageUrl,
                image_16x9_url = image16x9Url,
                releaseDate = releaseDate ?: throw a.g("releaseDate", "release_date", reader),
                category = category,
                videoData = videoData ?: throw a.g("videoData", "video_data", reader))
    }

    override fun toJson(writer: v, value: VideoDetailsResponse?) {
        // A null value is rejected. Callers needing null output must wrap this adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }
        writer.b()
        writer.h("_id")
        longAdapter.toJson(writer, value.id)
        writer.h("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.h("lead")
        nullableStringAdapter.toJson(writer, value.lead)
        writer.h("type")
        nullableStringAdapter.toJson(writer, value.type)
        writer.h("web_url")
        nullableStringAdapter.toJson(writer, value.web_url)
        writer.h("image_url")
        nullableStringAdapter.toJson(writer, value.image_url)
        writer.h("image_16x9_url")
        nullableStringAdapter.toJson(writer, value.image_16x9_url)
        writer.h("release_date")
        longAdapter.toJson(writer, value.releaseDate)
        writer.h("category")
        nullableMediaCategoryAdapter.toJson(writer, value.category)
        writer.h("video_data")
        videoDataAdapter.toJson(writer, value.videoData)
        writer.f()
    }
}
