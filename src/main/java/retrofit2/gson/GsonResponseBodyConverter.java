/*
 * Decodes an HTTP response body as JSON into a T: a JsonReader from the shared Gson, which carries
 * its reader settings, wraps the body's character stream, and the stored TypeAdapter reads one
 * value from it.
 */
package retrofit2.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }


    /** convert body to specified POJO
     * @param value body
     * @return converted item
     * @throws IOException I/O access issue
     */
    @Override public T convert(ResponseBody value) throws IOException {
        JsonReader jsonReader = gson.newJsonReader(value.charStream());
        try {
            return adapter.read(jsonReader);
        } finally {
            // Runs whether read returns or throws, so the body is released even when the JSON is
            // malformed.
            value.close();
        }
    }
}
