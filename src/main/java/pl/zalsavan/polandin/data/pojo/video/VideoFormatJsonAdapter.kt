/*
 * Reads and writes VideoFormat objects as JSON objects with seven named fields through Moshi.
 * fromJson matches each name against a fixed options table and passes each value to a shared
 * String, Boolean or Long adapter. It records in a bit mask which defaulted fields appeared, then
 * builds the object through the primary constructor, or through the reflective default-arguments
 * constructor cached in constructorRef when a defaulted field was absent. toJson writes all seven
 * fields in the same order, so the output never depends on defaults.
 */
package pl.zalsavan.polandin.data.pojo.video

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VideoFormatJsonAdapter(
  moshi: Moshi
) : JsonAdapter<VideoFormat>() {
  /**
   * The order of these names fixes the indices that selectName returns and that the when branches
   * in fromJson match on, so reordering one without the other mixes up fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("url", "adaptive", "mimeType",
      "totalBitrate", "audioBitrate", "videoBitrate", "downloadable")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "url")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "adaptive")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "totalBitrate")

  /**
   * Looked up lazily on the first read that lacks a defaulted field, then reused; concurrent first
   * reads may each do the lookup and store the same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<VideoFormat>? = null

  override fun fromJson(reader: JsonReader): VideoFormat {
    var url: String? = null
    var adaptive: Boolean? = null
    var mimeType: String? = null
    // These zero and false values are placeholders: when the matching field is absent its mask bit
    // stays set and the constructor applies the class default instead.
    var totalBitrate: Long = 0
    var audioBitrate: Long = 0
    var videoBitrate: Long = 0
    var downloadable: Boolean = false
    // Each cleared bit marks a parameter with a default value that was present in the JSON.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for any field throws here, whereas an absent field is only dealt
        // with after the loop.
        0 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
        1 -> adaptive = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("adaptive",
            "adaptive", reader)
        2 -> mimeType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mimeType",
            "mimeType", reader)
        3 -> {
          totalBitrate = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalBitrate",
              "totalBitrate", reader)
          mask0 = mask0 and 0x8.inv()
        }
        4 -> {
          audioBitrate = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("audioBitrate",
              "audioBitrate", reader)
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          videoBitrate = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("videoBitrate",
              "videoBitrate", reader)
          mask0 = mask0 and 0x20.inv()
        }
        6 -> {
          downloadable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("downloadable",
              "downloadable", reader)
          mask0 = mask0 and 0x40.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -121 is -1 with bits 0x8, 0x10, 0x20 and 0x40 cleared (together 120), so it holds only when
    // all four defaulted fields were read; for example, JSON with only totalBitrate among them
    // gives -9 and falls through.
    if (mask0 == -121) {
      // All parameters with defaults were present, so the primary constructor can be used.
      return VideoFormat(
          url = url ?: throw Util.missingProperty("url", "url", reader),
          adaptive = adaptive ?: throw Util.missingProperty("adaptive", "adaptive", reader),
          mimeType = mimeType ?: throw Util.missingProperty("mimeType", "mimeType", reader),
          totalBitrate = totalBitrate,
          audioBitrate = audioBitrate,
          videoBitrate = videoBitrate,
          downloadable = downloadable
      )
    }
    // The extra Int and marker parameters form the Kotlin default-arguments constructor, where a
    // set mask bit at a parameter's index tells it to use that parameter's default.
    val localConstructor: Constructor<VideoFormat> = this.constructorRef
        ?: VideoFormat::class.java.getDeclaredConstructor(String::class.java,
            Boolean::class.javaPrimitiveType, String::class.java, Long::class.javaPrimitiveType,
            Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
            Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(
        url ?: throw Util.missingProperty("url", "url", reader),
        adaptive ?: throw Util.missingProperty("adaptive", "adaptive", reader),
        mimeType ?: throw Util.missingProperty("mimeType", "mimeType", reader),
        totalBitrate,
        audioBitrate,
        videoBitrate,
        downloadable,
        mask0,
        /* DefaultConstructorMarker */ null
    )
  }

  override fun toJson(writer: JsonWriter, value: VideoFormat?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("url")
    stringAdapter.toJson(writer, value.url)
    writer.name("adaptive")
    booleanAdapter.toJson(writer, value.adaptive)
    writer.name("mimeType")
    stringAdapter.toJson(writer, value.mimeType)
    writer.name("totalBitrate")
    longAdapter.toJson(writer, value.totalBitrate)
    writer.name("audioBitrate")
    longAdapter.toJson(writer, value.audioBitrate)
    writer.name("videoBitrate")
    longAdapter.toJson(writer, value.videoBitrate)
    writer.name("downloadable")
    booleanAdapter.toJson(writer, value.downloadable)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(VideoFormat)"
}
