/*
 * Converts between JSON and model objects through one shared Gson whose field naming reads
 * @JsonFieldName: a non-empty value wins, then a non-empty name, else the Java field name.
 */
package unnamed;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Field;

/**
 * JSON to model and back, handed on to Gson. Keys come from @JsonFieldName; a field without it is
 * matched by its own name.
 */
public class JsonParser {

    /**
     * Built once and shared; a Gson instance is thread-safe, so both methods may be called from
     * any thread.
     */
    private static final Gson GSON = new GsonBuilder()
            .setFieldNamingStrategy(new FieldNamingStrategy() {
                @Override
                public String translateName(Field field) {
                    // An annotation with both strings empty falls through to the field's own name,
                    // so a field uid annotated that way maps to the key "uid".
                    JsonFieldName jsonFieldName = field.getAnnotation(JsonFieldName.class);
                    if (jsonFieldName != null) {
                        if (jsonFieldName.value().length() > 0) {
                            return jsonFieldName.value();
                        }
                        if (jsonFieldName.name().length() > 0) {
                            return jsonFieldName.name();
                        }
                    }
                    return field.getName();
                }
            })
            .create();

    public <T> T fromJson(String json, Class<T> classOfT) {
        return GSON.fromJson(json, classOfT);
    }

    public String toJson(Object src) {
        return GSON.toJson(src);
    }
}
