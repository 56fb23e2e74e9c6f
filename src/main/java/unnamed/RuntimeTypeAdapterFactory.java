/*
 * Gson factory for a polymorphic base type. Subtypes are registered under labels, each unique in
 * both directions. When Gson asks for an adapter, create looks up a delegate adapter for every
 * registered subtype and keys it both by label and by class. It then passes both maps, with this
 * factory, to LabeledTypeAdapter. create copies the registrations at that moment, so register all
 * subtypes before Gson first asks for the base type.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class RuntimeTypeAdapterFactory implements TypeAdapterFactory {
    final Class baseType;
    final String typeFieldName;
    private final Map labelToSubtype = new LinkedHashMap();
    final Map subtypeToLabel = new LinkedHashMap();

    private RuntimeTypeAdapterFactory(Class baseType, String typeFieldName) {
        if (typeFieldName != null && baseType != null) {
            this.baseType = baseType;
            this.typeFieldName = typeFieldName;
        } else {
            throw new NullPointerException();
        }
    }

    public static RuntimeTypeAdapterFactory of(Class baseType, String typeFieldName) {
        return new RuntimeTypeAdapterFactory(baseType, typeFieldName);
    }

    public final RuntimeTypeAdapterFactory registerSubtype(Class type, String label) {
        // Rejecting a repeated class or a repeated label keeps the two maps exact inverses of each
        // other.
        if (this.subtypeToLabel.containsKey(type) || this.labelToSubtype.containsKey(label)) {
            throw new IllegalArgumentException("types and labels must be unique");
        }

        this.labelToSubtype.put(label, type);
        this.subtypeToLabel.put(type, label);
        return this;
    }

    @Override
    public final TypeAdapter create(Gson gson, TypeToken type) {
        Class<?> rawType = type.getRawType();
        // Only the exact base class matches; subclasses and other types get null, so Gson goes on
        // to its other factories.
        if (rawType != this.baseType) {
            return null;
        }

        final Map label2delegate = new LinkedHashMap();
        final Map subtype2delegate = new LinkedHashMap();
        Iterator iterator = this.labelToSubtype.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            // getDelegateAdapter skips this factory, so each subtype gets Gson's ordinary adapter
            // instead of coming back here.
            TypeAdapter delegate = gson.getDelegateAdapter(this, TypeToken.get((Class) entry.getValue()));
            label2delegate.put(entry.getKey(), delegate);
            subtype2delegate.put(entry.getValue(), delegate);
        }

        return new LabeledTypeAdapter(this, label2delegate, subtype2delegate);
    }
}
