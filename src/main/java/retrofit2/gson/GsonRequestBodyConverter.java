/*
 * Serializes one request value to a JSON RequestBody with the Gson instance and type adapter fixed
 * at construction; each convert call writes into a fresh in-memory buffer.
 */
package retrofit2.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.StringWriter;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

/**
 * Writes one request body as JSON with the adapter fixed at construction, the counterpart of
 * GsonResponseBodyConverter.
 */
final class GsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override public RequestBody convert(T value) throws IOException {
        StringWriter out = new StringWriter();
        // The writer is made by gson so that instance's output settings apply.
        JsonWriter jsonWriter = gson.newJsonWriter(out);
        adapter.write(jsonWriter, value);
        // Closing flushes the writer, so the string read next holds the whole document.
        jsonWriter.close();
        return RequestBody.create(MEDIA_TYPE, out.toString());
    }
}
