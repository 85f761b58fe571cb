/*
 * Reads and writes EpgItem as a JSON object whose "_id" key maps to id. Title and type share one
 * nullable string adapter. id is read with a primitive long adapter, and it is the only field that
 * fromJson requires.
 */
package pl.zalsavan.polandin.data.pojo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class EpgItemJsonAdapter(
    moshi: Moshi
) : JsonAdapter<EpgItem>() {
  /**
   * These positions set what selectName returns: 0 for "_id", 1 for "title" and 2 for "type".
   */
  private val options: JsonReader.Options = JsonReader.Options.of("_id", "title", "type")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "title")

  override fun fromJson(reader: JsonReader): EpgItem {
    // id is nullable so that an absent "_id" can be told apart from a real value such as 0.
    var id: Long? = null
    var title: String? = null
    var type: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // The elvis guard turns a null result from the adapter into unexpectedNull, which names
        // both the property id and the JSON key _id.
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "_id", reader)
        1 -> title = nullableStringAdapter.fromJson(reader)
        2 -> type = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Input such as {"title": "News"} with no "_id" reaches this point with id still null and
    // fails with missingProperty.
    return EpgItem(
        id = id ?: throw Util.missingProperty("id", "_id", reader),
        title = title,
        type = type
    )
  }

  override fun toJson(writer: JsonWriter, value: EpgItem?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("_id")
    longAdapter.toJson(writer, value.id)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value.title)
    writer.name("type")
    nullableStringAdapter.toJson(writer, value.type)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(EpgItem)"
}
