/*
 * Holds one shared LocalAlbumModel behind a lazily created singleton, which getIns builds under a
 * class lock. clear() discards that singleton.
 */
package com.mivarel.localalbumlibrary.core;

public class LocalAlbumContextHolder implements ClearAble {
    private static LocalAlbumContextHolder instance;
    private LocalAlbumModel model;
    private LocalAlbumContextHolder() {
    }

    public static LocalAlbumContextHolder getIns() {
        if (instance == null) {
            synchronized (LocalAlbumContextHolder.class) {
                if (instance == null) {
                    instance = new LocalAlbumContextHolder();
                }
            }
        }
        return instance;
    }

    public LocalAlbumModel getModel() {
        return model;
    }

    public void setModel(LocalAlbumModel model) {
        this.model = model;
    }

    @Override
    public void clear() {
        // Only the static reference is dropped, so the next getIns() builds a fresh holder whose
        // model is null. Callers still holding the old holder keep its model.
        instance = null;
    }
}
