package cn.com.renlaza.diandi.utilities;

import android.os.AsyncTask;

import cn.com.renlaza.diandi.model.Labeled;
import net.sourceforge.pinyin4j.PinyinHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Filters a list by the query given to execute, off the main thread, and hands the matches in list
 * order to the callback. An item matches when its label contains the query, ignoring case, or when
 * the pinyin of its label does, spelled out ("zhangsan") or as initials ("zs"). The list is copied
 * when the task is made, so the caller may change its own list meanwhile; a cancelled task hands
 * nothing on.
 */
public class ContactSearchTask<T extends Labeled> extends AsyncTask<String, Void, List<T>>
{

    /**
     * Receives the matches on the main thread. Screens implement it under different method names:
     * the task calls onDataLoaded, and each default hands on to the next name, so the one a screen
     * implements is reached.
     */
    public interface ListLoadCallback<T>
    {

        default void onDataLoaded(List<T> items)
        {
            onContactsLoaded(items);
        }

        default void onContactsLoaded(List<T> items)
        {
            onSearchResult(items);
        }

        default void onSearchResult(List<T> items)
        {
            onLoaded(items);
        }

        default void onLoaded(List<T> items)
        {
        }
    }

    final ListLoadCallback<T> callback;

    final List<T> items;

    public ContactSearchTask(ListLoadCallback<T> callback, List<T> items)
    {
        this.callback = callback;
        this.items = new ArrayList<T>(items);
    }

    @Override
    protected List<T> doInBackground(String... params)
    {
        String query = params[0].trim().toLowerCase();
        List<T> found = new ArrayList<T>();
        for (T item : items)
        {
            if (isCancelled())
            {
                break;
            }
            if (matches(item.getLabel(), query))
            {
                found.add(item);
            }
        }
        return found;
    }

    @Override
    protected void onPostExecute(List<T> found)
    {
        callback.onDataLoaded(found);
    }

    /**
     * True when label, its pinyin spelling or its pinyin initials contain query (lower case).
     * Characters without a reading count as themselves in both, so "Tom" gives "tom" twice.
     */
    static boolean matches(String label, String query)
    {
        if (label == null)
        {
            return false;
        }
        String lower = label.toLowerCase();
        if (lower.contains(query))
        {
            return true;
        }
        StringBuilder spelling = new StringBuilder();
        StringBuilder initials = new StringBuilder();
        for (int i = 0; i < lower.length(); i++)
        {
            char c = lower.charAt(i);
            String[] readings = PinyinHelper.toHanyuPinyinStringArray(c);
            if (readings == null)
            {
                spelling.append(c);
                initials.append(c);
            }
            else
            {
                // Only the first reading counts, without its tone number; "u:" is typed as "v".
                String reading = readings[0].replace("u:", "v").replaceAll("[^a-z]", "");
                spelling.append(reading);
                if (reading.length() > 0)
                {
                    initials.append(reading.charAt(0));
                }
            }
        }
        return spelling.indexOf(query) >= 0 || initials.indexOf(query) >= 0;
    }
}
