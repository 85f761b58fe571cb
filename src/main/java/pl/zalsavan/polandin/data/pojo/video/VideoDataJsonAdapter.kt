/*
 * Converts VideoData to and from a JSON object with seven keys, mapping names such as ads_enabled
 * and vast_url onto constructor arguments. fromJson reads the object once, sends each key by its
 * index in options to one of four typed delegate adapters taken from the Moshi instance at
 * construction, and keeps the values in nullable locals. A bit mask records whether isGeoBlocked
 * was present, and that choice decides between the plain constructor and a reflective constructor
 * that applies defaults, which is cached in constructorRef. toJson writes all seven keys in a
 * fixed order with the same delegates.
 */
package pl.zalsavan.polandin.data.pojo.video

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
class VideoDataJsonAdapter(moshi: Moshi) : JsonAdapter<VideoData>() {
    /**
     * selectName returns a name's position in this list, and the when branches in fromJson rely on
     * that, so reordering names without reordering branches would misassign values.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "ads_enabled", "subtitles", "duration", "live", "formats", "vast_url", "isGeoBlocked"
    )
    /**
     * One adapter serves adsEnabled, live and isGeoBlocked, and the last argument only names a
     * property for Moshi's messages.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "adsEnabled")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "subtitles")
    private val nullableLongAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "duration")
    private val nullableListOfVideoFormatAdapter: JsonAdapter<List<VideoFormat>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, VideoFormat::class.java),
            emptySet(),
            "formats"
        )

    /**
     * Caches the reflective constructor lookup, and volatile makes one thread's stored result
     * visible to others; concurrent first calls may each look it up, and either result is kept.
     */
    @Volatile
    private var constructorRef: Constructor<VideoData>? = null

    override fun fromJson(reader: JsonReader): VideoData {
        var adsEnabled: Boolean? = null
        var subtitles: String? = null
        var duration: Long? = null
        var live: Boolean? = null
        var formats: List<VideoFormat>? = null
        var vastUrl: String? = null
        var isGeoBlocked: Boolean? = null
        // All bits start set, and a set bit tells the default-applying constructor to use the
        // declared default for that argument; only bit 6 (0x40), the seventh argument
        // isGeoBlocked, is ever cleared.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, so the last occurrence wins.
            when (reader.selectName(options)) {
                -1 -> { // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }

                0 ->  // adsEnabled
                    adsEnabled = nullableBooleanAdapter.fromJson(reader)

                1 ->  // subtitles
                    subtitles = nullableStringAdapter.fromJson(reader)

                2 ->  // duration
                    duration = nullableLongAdapter.fromJson(reader)

                3 ->  // live
                    live = nullableBooleanAdapter.fromJson(reader)

                4 ->  // formats
                    formats = nullableListOfVideoFormatAdapter.fromJson(reader)

                5 ->  // vastUrl
                    vastUrl = nullableStringAdapter.fromJson(reader)

                6 -> {// isGeoBlocked
                    isGeoBlocked = nullableBooleanAdapter.fromJson(reader)
                    // The bit is cleared even for an explicit JSON null, so "isGeoBlocked": null
                    // yields null rather than the declared default.
                    mask = mask and 0x00000040.inv()
                }
            }
        }
        reader.endObject()
        // 0xffffffbf is -1 with bit 6 cleared, meaning isGeoBlocked was seen; any other value
        // means it was absent.
        if (mask == 0xffffffbf.toInt()) {
            // The defaulted parameter was read, so the primary constructor can be used
            @Suppress("UNCHECKED_CAST")
            return VideoData(
                adsEnabled,
                subtitles,
                duration,
                live,
                formats,
                vastUrl,
                isGeoBlocked
            )
        }
        // Example: for {"duration":10} the mask stays -1, so this constructor receives 10, nulls
        // for the other six, mask -1 and a null marker, and Kotlin fills isGeoBlocked from its
        // declared default; MutableList::class.java is java.util.List, matching formats.
        val localConstructor: Constructor<VideoData>? = constructorRef
        return (localConstructor ?: (VideoData::class.java.getDeclaredConstructor(
            Boolean::class.javaObjectType,
            String::class.java,
            Long::class.javaObjectType,
            Boolean::class.javaObjectType,
            MutableList::class.java,
            String::class.java,
            Boolean::class.javaObjectType,
            Integer.TYPE,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.constructorRef = it })).newInstance(
            adsEnabled,
            subtitles,
            duration,
            live,
            formats,
            vastUrl,
            isGeoBlocked,
            mask,
            null
        )
    }

    /**
     * A null VideoData is rejected, so callers needing nullable output wrap this adapter with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: VideoData?) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("ads_enabled")
        nullableBooleanAdapter.toJson(writer, value.adsEnabled)
        writer.name("subtitles")
        nullableStringAdapter.toJson(writer, value.subtitles)
        writer.name("duration")
        nullableLongAdapter.toJson(writer, value.duration)
        writer.name("live")
        // The "live" key is written from the isLive property.
        nullableBooleanAdapter.toJson(writer, value.isLive)
        writer.name("formats")
        nullableListOfVideoFormatAdapter.toJson(writer, value.formats)
        writer.name("vast_url")
        nullableStringAdapter.toJson(writer, value.vastUrl)
        writer.name("isGeoBlocked")
        nullableBooleanAdapter.toJson(writer, value.isGeoBlocked)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(VideoData)"
    }
}
