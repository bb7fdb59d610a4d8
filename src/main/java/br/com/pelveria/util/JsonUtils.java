package br.com.pelveria.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;

import java.io.UncheckedIOException;

/**
 * Conversão JSON com Jackson. Jackson annotations on the classes are honoured (@JsonIgnore, and
 * @PelveRiaJsonOnlyFields, which bundles them). java.time values are written as ISO text
 * ("2024-01-31"), not as timestamps. Unknown properties are ignored on read.
 */
public final class JsonUtils {

    private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper()
            .registerModule(new JavaTimeModule())
            .disable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS)
            .disable(SerializationFeature.FAIL_ON_EMPTY_BEANS)
            .disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

    private JsonUtils() {
        super();
    }

    /**
     * Objeto para JSON.
     *
     * @throws UncheckedIOException quando o objeto não pode ser serializado
     */
    public static String toJson(Object object) {
        try {
            return OBJECT_MAPPER.writeValueAsString(object);
        } catch (JsonProcessingException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    /**
     * JSON para objeto da classe; null or blank JSON gives null.
     *
     * @throws UncheckedIOException quando o JSON é inválido
     */
    public static <T> T fromJsonToObject(Class<T> clazz, String json) {
        if (json == null || json.isBlank()) {
            return null;
        }
        try {
            return OBJECT_MAPPER.readValue(json, clazz);
        } catch (JsonProcessingException ex) {
            throw new UncheckedIOException(ex);
        }
    }
}
