package app.circle;

import cn.com.renlaza.diandi.sdk.model.CommonResponse;
import cn.com.renlaza.diandi.sdk.model2.DaoSession;
import errors.ApiException;
import app.share.Loader;
import app.share.Processor;
import app.share.Saver;
import blocking.TopicQuery;
import do_.a_2;
import reactive.Observable;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Manages the data fetching from both local and remote.
 * 
 * @param <T>
 *            data type
 * @param <K>
 *            key type
 */
public class CachedDataLoader<T, K> {
    private cn.com.renlaza.diandi.sdk.model2.DaoSession daoSession;
    private Loader<T, K> cache;
    private Processor<T, K> updater;
    private Saver<T, K> writer;
    private boolean cacheOnly = false;
    private Class<T> clazz;

    /**
     * Constructs a CachedDataLoader with {@code clazz} and {@code daoSession}.
     * 
     * @param clazz
     *            the type of data
     * @param daoSession
     *            the database session
     */
    public CachedDataLoader(Class<T> clazz, DaoSession daoSession) {
        this.clazz = clazz;
        this.daoSession = daoSession;
    }

    /**
     * Try to fetch data from cache first then remote. {@link Observable}
     * response is needed as input.
     * 
     * @param keys
     *            condition keys
     * @param obs
     *            the remote fetching task
     * @return cached data if it is available or remote data, return null if
     *         both are not available.
     * @throws ApiException
     *             if the remote response is not successful
     */
    public T fetchOne(Map<String, Object> keys,
            rx.Observable<CommonResponse<T>> obs) throws ApiException {
        CommonResponse<T> response;
        // Unchecked cast. It assumes the dao registered for clazz uses K keys.
        final a_2<T, K> dao = (a_2<T, K>) daoSession
                .getDao(clazz);

        List<T> data = null;
        // Without a cache, data stays null, so a failed remote call returns null.
        if (cache != null) {
            data = cache.load(dao, keys);
            // With cacheOnly set, cached data is never returned early. The remote is always
            // queried, and the cache serves only as the fallback when that call throws.
            if (!cacheOnly && cache.check(data, keys)) {
                return (T) firstOrNull(data);
            }
        }

        try {
            // Any exception from the remote call falls back to the cached data, which may be null.
            response = TopicQuery.of(obs).first();
        } catch (Exception e) {
            return (T) firstOrNull(data);
        }

        if (response.isSuccess()) {
            T result = response.getData();
            // The result is stored only when a writer is set, and the updater runs before the
            // save. Failures in either are swallowed, so the remote result is still returned.
            if (writer != null) {
                try {
                    if (updater != null) {
                        updater.process(dao, keys);
                    }
                    // A null result becomes a one-element list holding null.
                    writer.save(Arrays.asList(result), dao, keys);
                } catch (Exception ignore) {
                }
            }
            return result;
        } else {
            // An unsuccessful response throws even when cached data was loaded.
            throw new ApiException(response.getCode(), response.getMessage());
        }
    }

    /**
     * Try to fetch data list from cache first then remote. {@link Observable}
     * response is needed as input.
     * 
     * @param keys
     *            condition keys
     * @param obs
     *            the remote fetching task
     * @return cached data if it is available or remote data, return null if
     *         both are not available.
     * @throws ApiException
     *             if the remote response is not successful
     */
    public List<T> fetchList(Map<String, Object> keys,
            rx.Observable<CommonResponse<List<T>>> obs) throws ApiException {
        CommonResponse<List<T>> response;
        final a_2<T, K> dao = (a_2<T, K>) daoSession
                .getDao(clazz);

        // Same flow as fetchOne, but the cached list is returned whole and may be empty.
        List<T> data = null;
        if (cache != null) {
            data = cache.load(dao, keys);
            if (!cacheOnly && cache.check(data, keys)) {
                return data;
            }
        }

        try {
            response = TopicQuery.of(obs).first();
        } catch (Exception e) {
            return data;
        }

        if (response.isSuccess()) {
            List<T> result = response.getData();
            if (writer != null) {
                try {
                    if (updater != null) {
                        updater.process(dao, keys);
                    }
                    writer.save(result, dao, keys);
                } catch (Exception ignore) {
                }
            }
            return result;
        } else {
            throw new ApiException(response.getCode(), response.getMessage());
        }
    }

    /**
     * Try to fetch asynchronously data from cache first then remote.
     * {@link Observable} response is needed as input.
     * 
     * @param keys
     *            condition keys
     * @param obs
     *            the remote fetching task
     * @return cached data if it is available or remote data, return null if
     *         both are not available.
     */
    public Observable<T> fetchOneAsync(Map<String, Object> keys,
            rx.Observable<CommonResponse<T>> obs) {
        return Observable.create(new SingleFetchSubscriber(this, keys, obs));
    }

    /**
     * Try to fetch asynchronously data from cache first then remote.
     * {@link Observable} response is needed as input.
     * 
     * @param keys
     *            condition keys
     * @param obs
     *            the remote fetching task
     * @return cached data if it is available or remote data, return null if
     *         both are not available.
     */
    public Observable<List<T>> fetchListAsync(Map<String, Object> keys,
            rx.Observable<CommonResponse<List<T>>> obs) {
        return Observable.create(new ListFetchSubscriber(this, keys, obs));
    }

    private static <T> T firstOrNull(List<T> list) {
        // Both null and empty lists give null.
        if (list == null || list.size() <= 0) {
            return null;
        }
        return list.get(0);
    }

    /**
     * Constructs the {@link CachedDataLoader} parameter by parameter.
     * 
     * @param <T>
     *            data type
     * @param <K>
     *            key type
     */
    public static class Builder<T, K> {
        /**
         * build returns this same instance, so calling a setter after build still changes the
         * built loader.
         */
        private final CachedDataLoader<T, K> repository;

        public Builder(Class<T> clazz, DaoSession session) {
            repository = new CachedDataLoader<T, K>(clazz, session);
        }

        public Builder<T, K> setCache(Loader<T, K> cache) {
            repository.cache = cache;
            return this;
        }

        public Builder<T, K> setUpdater(Processor<T, K> updater) {
            repository.updater = updater;
            return this;
        }

        public Builder<T, K> setCacheOnly(boolean cacheOnly) {
            repository.cacheOnly = cacheOnly;
            return this;
        }

        public Builder<T, K> setWriter(Saver<T, K> writer) {
            repository.writer = writer;
            return this;
        }

        public CachedDataLoader<T, K> build() {
            return repository;
        }
    }
}
