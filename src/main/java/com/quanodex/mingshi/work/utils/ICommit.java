/*
 * Contract for components that submit data, with or without arguments, and that can be torn down
 * through IDestroy. ICommitImpl gives empty bodies for all three methods. SimpleCommit adds empty
 * reCommitData and loadData hooks and an empty onDestroy, but leaves both commit methods to
 * subclasses.
 */
package com.quanodex.mingshi.work.utils;

import com.prileria.android.utils.IDestroy;

public interface ICommit extends IDestroy {

    public void commit();

    public void commit(Object... objs);

    public abstract class ICommitImpl implements ICommit {

        @Override
        public void onDestroy() {

        }

        @Override
        public void commit() {

        }

        @Override
        public void commit(Object... objs) {

        }
    }

    public abstract class SimpleCommit implements ICommit {


        public void reCommitData() {

        }

        public void loadData(Object... objects) {

        }

        public void loadData() {

        }

        @Override
        public void onDestroy() {

        }
    }
}
