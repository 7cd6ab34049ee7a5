/* Stand-in: Gson's TypeAdapterFactory under its shortened name (a(gson, type) create); q_2 hands it to Gson as a real TypeAdapterFactory. */
package bs;

public interface aj_2 {
    <T> ai_2<T> a(com.google.gson.Gson gson, bw.a_2<T> type);
}
