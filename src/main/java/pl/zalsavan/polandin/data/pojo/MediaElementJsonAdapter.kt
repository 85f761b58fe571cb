/*
 * Converts MediaElement to and from JSON with Moshi, handing each field to a per-type adapter
 * taken from the Moshi instance in the constructor. Reading matches each key against a fixed
 * options table by index and keeps values in nullable locals. The object is built only after the
 * whole JSON object is consumed. Writing emits all ten keys in a fixed order, nulls included.
 */
package pl.zalsavan.polandin.data.pojo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MediaElementJsonAdapter(moshi: Moshi) : JsonAdapter<MediaElement>() {
  /**
   * Index order here must match the when branches in fromJson, from 0 for _id to 9 for playable;
   * reordering either side swaps fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("_id",
      "title",
      "lead",
      "type",
      "web_url",
      "image_url",
      "image_16x9_url",
      "release_date",
      "category",
      "playable")
  /**
   * Shared by _id and release_date; a JSON null from it is rejected in fromJson rather than
   * stored.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "title")
  private val nullableMediaCategoryAdapter: JsonAdapter<MediaCategory?> =
      moshi.adapter(MediaCategory::class.java, emptySet(), "category")
  /**
   * The boxed Boolean type lets this adapter yield null for playable.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "playable")

  override fun fromJson(reader: JsonReader): MediaElement {
    // Locals start null so that absent keys can be told apart from present ones after the loop.
    var id: Long? = null
    var title: String? = null
    var lead: String? = null
    var type: String? = null
    var web_url: String? = null
    var image_url: String? = null
    var image_16x9_url: String? = null
    var releaseDate: Long? = null
    var category: MediaCategory? = null
    var playable: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A present but null _id throws here; an absent _id throws later, when the object is
        // built.
        0 -> id = longAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("id", "_id", reader)
        1 -> title = nullableStringAdapter.fromJson(reader)
        2 -> lead = nullableStringAdapter.fromJson(reader)
        3 -> type = nullableStringAdapter.fromJson(reader)
        4 -> web_url = nullableStringAdapter.fromJson(reader)
        5 -> image_url = nullableStringAdapter.fromJson(reader)
        6 -> image_16x9_url = nullableStringAdapter.fromJson(reader)
        7 -> releaseDate = longAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("releaseDate", "release_date", reader)
        8 -> category = nullableMediaCategoryAdapter.fromJson(reader)
        9 -> playable = nullableBooleanAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value as well leaves the reader at the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only id and releaseDate are required; for a duplicate key the last value read wins.
    return MediaElement(id ?: throw Util.missingProperty("id", "_id", reader),
        title,
        lead,
        type,
        web_url,
        image_url,
        image_16x9_url,
        releaseDate ?: throw Util.missingProperty(
            "releaseDate",
            "release_date",
            reader),
        category,
        playable)
  }

  override fun toJson(writer: JsonWriter, value: MediaElement?) {
    // Null is refused here; wrapping the adapter with nullSafe() writes JSON null instead.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.run {
      beginObject()
      name("_id")
      longAdapter.toJson(writer, value.id)
      name("title")
      nullableStringAdapter.toJson(writer, value.title)
      name("lead")
      nullableStringAdapter.toJson(writer, value.lead)
      name("type")
      nullableStringAdapter.toJson(writer, value.type)
      name("web_url")
      nullableStringAdapter.toJson(writer, value.web_url)
      name("image_url")
      nullableStringAdapter.toJson(writer, value.image_url)
      name("image_16x9_url")
      nullableStringAdapter.toJson(writer, value.image_16x9_url)
      name("release_date")
      longAdapter.toJson(writer, value.releaseDate)
      name("category")
      nullableMediaCategoryAdapter.toJson(writer, value.category)
      name("playable")
      nullableBooleanAdapter.toJson(writer, value.playable)
      endObject()
    }
  }

  override fun toString(): String {
    return "GeneratedJsonAdapter(MediaElement)"
  }
}
