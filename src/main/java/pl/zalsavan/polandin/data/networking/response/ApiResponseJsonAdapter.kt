/*
 * Reads and writes ApiResponse<T> as a JSON object with the keys "error" and "data". The caller
 * supplies the concrete type for T, and the payload adapter is built from it once at construction.
 * fromJson then sends each key to the error adapter or the payload adapter.
 */
package pl.zalsavan.polandin.data.networking.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import java.lang.reflect.Type

internal class ApiResponseJsonAdapter<T>(
    moshi: Moshi,
    types: Array<out Type>
) : JsonAdapter<ApiResponse<T>>() {
  private val options: JsonReader.Options = JsonReader.Options.of("error", "data")

  private val nullableApiErrorAdapter: JsonAdapter<ApiError?> = moshi.adapter(ApiError::class.java,
      emptySet(), "error")

  /**
   * This is assigned in init from the supplied type argument.
   */
  private val nullableTNullableAnyAdapter: JsonAdapter<T?>

  init {
    // Exactly one type argument is accepted. For ApiResponse<EpgItem>, types holds EpgItem, and
    // any other count fails here with IllegalArgumentException.
    require(types.size == 1) {
        "TypeVariable mismatch: Expecting 1 type for generic type variables [T], " +
            "but received ${types.size}"
    }
    val T: Type = types[0]
    this.nullableTNullableAnyAdapter = moshi.adapter(T, emptySet(), "data")
  }

  override fun fromJson(reader: JsonReader): ApiResponse<T> {
    var error: ApiError? = null
    var data: T? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Index 0 is "error" and index 1 is "data". Unknown keys are skipped with their values, and
      // a missing key leaves its field null.
      when (reader.selectName(options)) {
        0 -> error = nullableApiErrorAdapter.fromJson(reader)
        1 -> data = nullableTNullableAnyAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A body with neither key yields null error and null data, which isSuccessfull reports as
    // success.
    return ApiResponse(
        error = error,
        data = data
    )
  }

  override fun toJson(writer: JsonWriter, value: ApiResponse<T>?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("error")
    nullableApiErrorAdapter.toJson(writer, value.error)
    writer.name("data")
    nullableTNullableAnyAdapter.toJson(writer, value.data)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(ApiResponse)"
}
