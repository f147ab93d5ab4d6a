/*
 * Lazily opens the work-db SQLite database through greenDAO on the first newInstance call and
 * keeps the LocalWork and LocalCount DAOs in static fields. Later calls reuse them. Each public
 * method forwards to one DAO to insert, update or delete, or to run a query that filters on page
 * type, tab type, user id, record id, customer id or event id.
 */
package com.evtemex.kf.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

public class MyDaoHelper {
    private static MyDaoHelper myDaoHelper;
    private static LocalWorkDao localWorkDao;
    private static LocalCountDao localCountDao;

    /**
     * The context is used only on the first call; later calls return the same helper whatever
     * context they pass.
     */
    public static  MyDaoHelper newInstance(Context context){

        if (myDaoHelper == null){
            myDaoHelper = new MyDaoHelper();
            init(context);
        }

       return myDaoHelper;
    }

    private static void init(Context context){

        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context,"work-db", null);
        // Opens or creates the database file, running the helper's create or upgrade step when
        // needed.
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        localWorkDao = daoSession.getLocalWorkDao();
        localCountDao = daoSession.getLocalCountDao();


    }
    private LocalWorkDao getLocalWorkDao(){
      return localWorkDao;
    }


     private LocalCountDao getLocalCountDao(){
         return localCountDao;
     }

    /**
     * Returns the row id that greenDAO assigns to the new row.
     */
    public long insert(LocalWork localWork){
         return localWorkDao.insert(localWork);
     }
    public long insert(LocalCount localCount){
        return localCountDao.insert(localCount);
    }

    public void update(LocalWork localWork){
         localWorkDao.update(localWork);
     }
    public void update(LocalCount localCount){
        localCountDao.update(localCount);
    }

     /**
      * userId must parse as a long, because Long.valueOf throws on null or non-numeric text such
      * as "abc".
      */
     public List<LocalWork> getWorksByPageType(int pageType,int tabType,String userId){
        return localWorkDao.queryBuilder().where(LocalWorkDao.Properties.PageType.eq(pageType), LocalWorkDao.Properties.TabType.eq(tabType),LocalWorkDao.Properties.UserId.eq(Long.valueOf(userId))).list();
    }

    /**
     * Uses the same filter without the user condition, so rows of every user match.
     */
    public List<LocalWork> getWorksByPageType(int pageType,int tabType){
        return localWorkDao.queryBuilder().where(LocalWorkDao.Properties.PageType.eq(pageType), LocalWorkDao.Properties.TabType.eq(tabType)).list();
    }



     /**
      * Orders by Id descending, so the row with the highest id comes first.
      */
     public List<LocalWork> getWorksByPageTypeDesc(int pageType,int tabType,String userId){
        return localWorkDao.queryBuilder().where(LocalWorkDao.Properties.PageType.eq(pageType), LocalWorkDao.Properties.TabType.eq(tabType),LocalWorkDao.Properties.UserId.eq(Long.valueOf(userId))).orderDesc(LocalWorkDao.Properties.Id).list();
    }

    /**
     * unique() returns null when no row matches and throws when more than one row does.
     */
    public LocalWork getWorksById(long id){
        return localWorkDao.queryBuilder().where(LocalWorkDao.Properties.Id.eq(id)).unique();
    }

    public LocalCount getEventById(long eventId){
        return localCountDao.queryBuilder().where(LocalCountDao.Properties.EventId.eq(eventId)).unique();
    }



     public void deleteOneWork(LocalWork localWork){
        localWorkDao.delete(localWork);
    }

    public void deleteOneWork(long id){
        localWorkDao.deleteByKey(id);
    }

    public List<LocalWork> getWorksByCustomorId(long customorId){
        return localWorkDao.queryBuilder().where(LocalWorkDao.Properties.CustomerId.eq(customorId)).list();
    }

    /**
     * Matches on page type, tab type and record id together. Like the other unique() lookups, it
     * returns null when no row matches.
     */
    public LocalWork getWorksByRecordId(int pageType,int tabTytpe, long recordId){

        return localWorkDao.queryBuilder().where(LocalWorkDao.Properties.PageType.eq(pageType), LocalWorkDao.Properties.TabType.eq(tabTytpe),(LocalWorkDao.Properties.RecordId.eq(recordId))).unique();

    }
    public List<LocalCount> getLocalCountAll(){

        return localCountDao.loadAll();
    }

    /**
     * Removes every LocalCount row.
     */
    public void DeleteAllCount(){
        localCountDao.deleteAll();
    }

}
