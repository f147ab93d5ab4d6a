/*
 * Builds the greenDAO session that holds the DAOs for LocalWork and LocalCount. Each DAO gets its
 * own copy of the shared config, with an identity scope of the given type. The constructor
 * registers each DAO under its entity class, and clear() empties both scopes.
 */
package com.evtemex.kf.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig localWorkDaoConfig;
    private final DaoConfig localCountDaoConfig;

    private final LocalWorkDao localWorkDao;
    private final LocalCountDao localCountDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope out of the shared config. If the map has no
        // entry, get returns null and clone throws.
        localWorkDaoConfig = daoConfigMap.get(LocalWorkDao.class).clone();
        localWorkDaoConfig.initIdentityScope(type);

        localCountDaoConfig = daoConfigMap.get(LocalCountDao.class).clone();
        localCountDaoConfig.initIdentityScope(type);

        localWorkDao = new LocalWorkDao(localWorkDaoConfig, this);
        localCountDao = new LocalCountDao(localCountDaoConfig, this);

        registerDao(LocalWork.class, localWorkDao);
        registerDao(LocalCount.class, localCountDao);
    }
    
    /**
     * Drops cached entities so that later loads read from the database; the rows themselves are
     * not touched.
     */
    public void clear() {
        localWorkDaoConfig.getIdentityScope().clear();
        localCountDaoConfig.getIdentityScope().clear();
    }

    public LocalWorkDao getLocalWorkDao() {
        return localWorkDao;
    }

    public LocalCountDao getLocalCountDao() {
        return localCountDao;
    }

}
