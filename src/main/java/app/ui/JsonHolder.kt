package app.ui

import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.annotations.JsonAdapter
import java.lang.reflect.Type

/** Parsed JSON carried inside a submission; Gson writes the element itself (null as JSON null). */
@JsonAdapter(JsonHolder.Writer::class)
class JsonHolder(val element: JsonElement?) {
    class Writer : JsonSerializer<JsonHolder> {
        override fun serialize(src: JsonHolder, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
            src.element ?: JsonNull.INSTANCE
    }
}
