/*
 * Gson adapter for a polymorphic base type. The factory supplies the label field name, the base
 * type used in messages and the subtype-to-label map, while the two maps passed in choose the
 * delegate adapter by label when reading and by runtime class when writing. Both directions pass a
 * JSON tree through the delegate instead of streaming.
 */
package unnamed;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.Streams;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Map;

/**
 * Reads the label field of a JSON object and hands the rest to the adapter of the subtype
 * registered under that label; writes a value with its subtype's adapter and puts the label first.
 */
final class LabeledTypeAdapter extends TypeAdapter<Object> {
    private final RuntimeTypeAdapterFactory factory;
    private final Map labelToDelegate;
    private final Map subtypeToDelegate;

    LabeledTypeAdapter(RuntimeTypeAdapterFactory factory, Map labelToDelegate, Map subtypeToDelegate) {
        this.factory = factory;
        this.labelToDelegate = labelToDelegate;
        this.subtypeToDelegate = subtypeToDelegate;
    }

    @Override
    public Object read(JsonReader in) throws IOException {
        // A JSON null is consumed and read as null, so the reader stays positioned after it.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        // The whole object is parsed first because the label may come after other fields; a value
        // that is not an object makes getAsJsonObject throw.
        JsonObject object = JsonParser.parseReader(in).getAsJsonObject();
        // Removing the label means the delegate sees only the subtype's own fields.
        JsonElement label = object.remove(factory.typeFieldName);
        if (label == null) {
            throw new JsonParseException("cannot deserialize " + factory.baseType + " because it does not define a field named " + factory.typeFieldName);
        }
        TypeAdapter delegate = (TypeAdapter) labelToDelegate.get(label.getAsString());
        if (delegate == null) {
            throw new JsonParseException("cannot deserialize " + factory.baseType + " subtype named " + label.getAsString());
        }
        return delegate.fromJsonTree(object);
    }

    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        // The lookup is by exact runtime class, so an instance of an unregistered subclass of a
        // registered subtype is rejected.
        TypeAdapter delegate = (TypeAdapter) subtypeToDelegate.get(value.getClass());
        if (delegate == null) {
            throw new JsonParseException("cannot serialize " + value.getClass().getName() + "; it is not a registered subtype");
        }
        // A new object is built so that the label field comes first in the output, ahead of the
        // delegate's fields in their own order.
        JsonObject labelled = new JsonObject();
        labelled.add(factory.typeFieldName, new JsonPrimitive((String) factory.subtypeToLabel.get(value.getClass())));
        delegate.toJsonTree(value).getAsJsonObject().entrySet().forEach(entry -> labelled.add(entry.getKey(), entry.getValue()));
        Streams.write(labelled, out);
    }
}
