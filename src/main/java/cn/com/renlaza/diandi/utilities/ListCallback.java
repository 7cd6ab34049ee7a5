package cn.com.renlaza.diandi.utilities;

import java.util.List;

/**
 * Receives a loaded list.
 */
public interface ListCallback<T>
{

    void onDataLoaded(List<T> data);
}
