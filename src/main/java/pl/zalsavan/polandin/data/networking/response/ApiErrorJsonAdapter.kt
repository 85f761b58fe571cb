/*
 * Converts ApiError to and from a JSON object with the keys "code" and "message". Both fields
 * start null, so a missing key or a JSON null leaves that field null, and a repeated key keeps its
 * last value.
 */
package pl.zalsavan.polandin.data.networking.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class ApiErrorJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiError>() {
  /**
   * The order sets what selectName returns: 0 for "code" and 1 for "message", matching the when
   * branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("code", "message")

  /**
   * A boxed Integer type is used so that the adapter can yield null.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "code")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "message")

  override fun fromJson(reader: JsonReader): ApiError {
    var code: Int? = null
    var message: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> code = nullableIntAdapter.fromJson(reader)
        1 -> message = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ApiError(
        code = code,
        message = message
    )
  }

  /**
   * Both keys are always named, but the writer drops a null value together with its name unless it
   * serializes nulls.
   */
  override fun toJson(writer: JsonWriter, value: ApiError?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    nullableIntAdapter.toJson(writer, value.code)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value.message)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(ApiError)"
}
