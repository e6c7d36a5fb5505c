package retrofit2.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 Gson-related functionality
 */
public final class GsonConverterFactory extends Converter.Factory {

    /**
     * Used to convert JSON to POJO and vice versa
     */
    private final Gson gson;

    /**
     instance auxiliary
     @return GsonConverterFactory instance
     */
    public static GsonConverterFactory create() {
        // Uses a Gson with default settings. Pass a configured instance to the overload below to
        // change naming rules or register type adapters.
        return create(new Gson());
    }

    /** Create an instance using {@code gson} for conversion.
     * @param gson object used to parse data
     * @return GsonConverterFactory instance
     */
    public static GsonConverterFactory create(Gson gson) {
        return new GsonConverterFactory(gson);
    }

    /** auxiliary constructor  */
    private GsonConverterFactory(Gson gson) {
        // Fails fast so that a missing Gson shows up when the factory is built, not on the first
        // request or response.
        if (gson == null) throw new NullPointerException("gson == null");
        this.gson = gson;
    }

    /** convert type response to POJO
     * @param type response
     * @param annotations the modifier
     * @param retrofit the main manager
     * @return POJO
     */
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The adapter is looked up once here for the declared type, and the returned converter
        // reuses it for every body it reads.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonResponseBodyConverter<>(gson, adapter);
    }

    /** convert request to JSON
     * @param type request
     * @param parameterAnnotations request parameters
     * @param methodAnnotations the modifier
     * @param retrofit the main manager
     * @return JSON formatted request
     */
    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                                        Annotation[] parameterAnnotations,
                                                                        Annotation[] methodAnnotations,
                                                                        Retrofit retrofit) {
        // Same lookup for outgoing bodies. The declared parameter type picks the adapter, not the
        // runtime class of the value sent.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonRequestBodyConverter<>(gson, adapter);
    }

}
