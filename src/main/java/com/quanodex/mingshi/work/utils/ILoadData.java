/*
 * Contract for a loader with a no-argument loadData plus IDestroy teardown. ILoadDataImpl gives
 * empty bodies and adds paged and varargs loadData overloads. SimpleLoadData also supplies empty
 * loadData and onDestroy plus a reloadData hook, so subclasses override only what they use.
 */
package com.quanodex.mingshi.work.utils;

import com.prileria.android.utils.IDestroy;

public interface ILoadData extends IDestroy {

    public void loadData();

    public abstract class ILoadDataImpl implements ILoadData {

        public void loadData(int pageIndex, int pageSize) {

        }

        public void loadData(Object... objects) {

        }

        @Override
        public void loadData() {

        }

        @Override
        public void onDestroy() {

        }
    }

    public abstract class SimpleLoadData implements ILoadData {


        public void reloadData() {

        }

        public void loadData(Object... objects) {

        }

        @Override
        public void loadData() {
        }

        @Override
        public void onDestroy() {

        }
    }
}
