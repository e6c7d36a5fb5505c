/*
 * Gson adapter that turns any JSON element into a RequestDeserializer holding that element's raw
 * JSON text in request, instead of mapping the element's fields.
 */
package tv.syravia.usa.api.model;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;

public class RequestDeserializer implements JsonDeserializer<RequestDeserializer> {

    @SerializedName("request")
    private String request;

    // Keeps the raw JSON text of the element.
    public RequestDeserializer parseRequest(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
        // toString gives compact JSON, so an object {"a": 1} is stored as {"a":1}, and a JSON
        // string keeps its quotes.
        return new RequestDeserializer(json.toString());
    }

    @Override
    public RequestDeserializer deserialize(JsonElement json, Type t, JsonDeserializationContext context) throws JsonParseException {
        return parseRequest(json, t, context);
    }

    /**
     * This no-argument constructor creates the adapter instance that ApiClients registers.
     */
    public RequestDeserializer(){}

    public RequestDeserializer(String json) {
        this.request = json;
    }
}
