/* Stand-in: Gson's TypeAdapter under its shortened name (a(reader) read, a(writer, value) write); a subclass of the real TypeAdapter. */
package bs;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public abstract class ai_2<T> extends TypeAdapter<T> {

    public abstract T a(JsonReader in) throws IOException;

    public abstract void a(JsonWriter out, T value) throws IOException;

    @Override
    public T read(JsonReader in) throws IOException {
        return a(in);
    }

    @Override
    public void write(JsonWriter out, T value) throws IOException {
        a(out, value);
    }
}
