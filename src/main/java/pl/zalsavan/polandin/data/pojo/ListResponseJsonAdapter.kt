/*
 * Converts a JSON object with "items" and "total_count" to and from ListResponse<T>, with Moshi
 * supplying the element type for T through the types array. fromJson records in a bit mask which
 * keys appeared. When both appeared it calls the plain constructor; when either was missing it
 * calls the Kotlin defaults constructor, looked up by reflection and cached.
 */
package pl.zalsavan.polandin.data.pojo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.lang.reflect.Type

@Suppress("unused")
class ListResponseJsonAdapter<T>(
    moshi: Moshi,
    types: Array<Type>
) : JsonAdapter<ListResponse<T>>() {
    /**
     * Volatile so that a constructor cached by one thread is seen by the others; two threads may
     * each look it up once before it is set.
     */
    @Volatile
    private var constructorRef: Constructor<ListResponse<T>>? = null
    private val options: JsonReader.Options = JsonReader.Options.of("items", "total_count")
    private val nullableListOfTNullableAnyAdapter: JsonAdapter<List<T>?>
    private val nullableIntAdapter: JsonAdapter<Int?>

    init {
        // Exactly one type argument is expected, the element type T; any other count fails before
        // any adapter is created.
        require(types.size == 1) {
            "TypeVariable mismatch: Expecting 1 type for generic type variables [T], "  +
                    "but received ${types.size}"
        }
        nullableListOfTNullableAnyAdapter = moshi.adapter(Types.newParameterizedType(List::class.java, types[0]),
            emptySet(), "items")
        nullableIntAdapter = moshi.adapter(Integer::class.java, emptySet(), "totalCount")
    }

    override fun fromJson(reader: JsonReader): ListResponse<T>? {
        var items: List<T>? = null
        var totalCount: Int? = null
        // Each cleared bit marks a property that was present in the JSON.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    items = nullableListOfTNullableAnyAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    totalCount = nullableIntAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // When both keys are seen the mask is -1 and not 1 and not 2 = -4, so this path skips
        // reflection. A JSON null still counts as present and stays null.
        if (mask == -4) {
            return ListResponse<T>(items = items, totalCount = totalCount)
        }
        // Some properties were absent: use the defaults constructor so their default values apply.
        @Suppress("UNCHECKED_CAST")
        val constructor = constructorRef ?: (ListResponse::class.java.getDeclaredConstructor(
            List::class.java, Int::class.javaObjectType, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER) as Constructor<ListResponse<T>>).also { constructorRef = it }
        // With only items present the mask is -2, and its bit 1, still set, tells the constructor
        // to use total_count's default. The trailing null fills the marker parameter.
        return constructor.newInstance(items, totalCount, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: ListResponse<T>?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("items")
        nullableListOfTNullableAnyAdapter.toJson(writer, value.items)
        writer.name("total_count")
        nullableIntAdapter.toJson(writer, value.totalCount)
        writer.endObject()
    }

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("ListResponse").append(')')
    }
}
