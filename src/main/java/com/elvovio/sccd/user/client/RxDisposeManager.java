package com.elvovio.sccd.user.client;

import io.reactivex.disposables.Disposable;

import android.support.v4.util.ArrayMap;

import java.util.HashSet;
import java.util.Set;

public class RxDisposeManager {

    private ArrayMap<Object, Disposable> maps ;

    private static RxDisposeManager sInstance;

    /**
     * One instance serves the whole process.
     */
    public static RxDisposeManager get() {
        if (sInstance == null) {
            synchronized (RxDisposeManager.class) {
                if (sInstance == null) {
                    sInstance = new RxDisposeManager();
                }
            }
        }
        return sInstance;
    }

    private RxDisposeManager() {
        maps = new ArrayMap<>();
    }

    public void add(Object tag, Disposable disposable) {
        // A second add with the same tag replaces the earlier entry without calling dispose() on it.
        maps.put(tag, disposable);
    }

    /**
     * Drops the entry without calling dispose(); removeAll does the same for every entry.
     */
    public void remove(Object tag) {
        if (maps.isEmpty()) {
            return;
        }
        maps.remove(tag);
    }

    public void removeAll() {
        if (maps.isEmpty()) {
            return;
        }
        maps.clear();
    }

    public void cancel(Object tag) {
        if (maps.isEmpty()) {
            return;
        }
        if (maps.get(tag) == null) {
            return;
        }
        // If isDisposed() is already true, dispose() is skipped and the entry stays in the map.
        if (!maps.get(tag).isDisposed()) {
            maps.get(tag).dispose();
            maps.remove(tag);
        }
    }

    public void cancelAll() {
        if (maps.isEmpty()) {
            return;
        }
        // cancel() removes entries, so iterate over a copy of the keys
        Set<Object> keys = new HashSet<>(maps.keySet());

        for (Object apiKey : keys) {
            cancel(apiKey);
        }

    }

}
