/*
 * Reads and writes VideoAccessData as JSON, matching tokenizer_url and vast_url by index and
 * skipping any other key. tokenizer_url is required, so a null value or an absent key throws.
 */
package pl.zalsavan.polandin.data.pojo.video

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class VideoAccessDataJsonAdapter(moshi: Moshi) : JsonAdapter<VideoAccessData>() {
  /**
   * Indexes 0 and 1 must match the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("tokenizer_url", "vast_url")
  /**
   * A non-null adapter for the required tokenizer URL; vast_url uses the nullable one.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "tokenizerUrl")
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "vastUrl")

  override fun fromJson(reader: JsonReader): VideoAccessData {
    var tokenizerUrl: String? = null
    var vastUrl: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null throws at once, while an absent key throws only after endObject.
        0 -> tokenizerUrl = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("tokenizerUrl", "tokenizer_url", reader)
        1 -> vastUrl = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // vastUrl stays null if its key is absent.
    return VideoAccessData(tokenizerUrl ?: throw Util.missingProperty("tokenizerUrl",
        "tokenizer_url", reader), vastUrl)
  }

  override fun toJson(writer: JsonWriter, value: VideoAccessData?) {
    // Null is refused; wrapping the adapter with nullSafe() writes JSON null instead.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.run {
      beginObject()
      name("tokenizer_url")
      stringAdapter.toJson(writer, value.tokenizerUrl)
      name("vast_url")
      nullableStringAdapter.toJson(writer, value.vastUrl)
      endObject()
    }
  }

  override fun toString(): String {
    return "GeneratedJsonAdapter(VideoAccessData)"
  }
}
