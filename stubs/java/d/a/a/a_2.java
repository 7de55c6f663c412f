// Stands in for the HTTP interface client's Gson converter: hands on to Gson.
package d.a.a;

import com.google.gson.Gson;

import java.io.Reader;
import java.lang.reflect.Type;

public class a_2 {
    private final Gson gson = new Gson();

    public static a_2 a() {
        return new a_2();
    }

    public Object convert(Reader body, Type type) {
        return gson.fromJson(body, type);
    }
}
