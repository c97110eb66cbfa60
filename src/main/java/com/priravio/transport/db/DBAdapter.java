/*
 * Wraps the OrmLite helper in a single shared adapter that stores city rows and reads them back as
 * province, city and county name lists. The first instance() call builds the adapter, which takes
 * the helper and opens one writable connection that every later batch write reuses. insertCityInfo
 * saves rows in one transaction and records the outcome in PreManager's first-load flag. The
 * string queries build on the row queries: provinces come grouped, cities are filtered by
 * province, and counties by city. close() releases the helper and clears the singleton, so the
 * next instance() call builds a new adapter.
 */
package com.priravio.transport.db;

import android.content.Context;
import android.util.Log;

import com.priravio.transport.data.CityInfo;
import com.priravio.transport.utils.PreManager;
import com.j256.ormlite.android.AndroidDatabaseConnection;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DBAdapter {

    private static final String LOG_TAG = DBAdapter.class.getSimpleName();
    private static DBAdapter instance;

    private Context context;
    protected DBHelper mDbHelper;
    /**
     * Shared connection with auto-commit on; insertCityInfo switches it to manual commit for one
     * batch and then back.
     */
    AndroidDatabaseConnection mConnection;


    protected DBAdapter(Context context) {
        this.context = context;
        mDbHelper = OpenHelperManager.getHelper(context, DBHelper.class);
        mConnection = new AndroidDatabaseConnection(mDbHelper.getWritableDatabase(),true);
    }

    /**
     * The Context from the first call is kept for the adapter's life; Context arguments on later
     * calls are not used.
     */
    public synchronized static DBAdapter instance(Context context) {
        if (instance == null) {
            instance = new DBAdapter(context);
        }
        return instance;
    }

    /**
     * Runs only while mDbHelper is set, so a second close does nothing. Clearing instance lets
     * instance() rebuild, while any caller still holding this adapter sees a null helper and
     * connection.
     */
    public void close() {
        if (mDbHelper != null) {
            OpenHelperManager.releaseHelper();
            mConnection.closeQuietly();
            mConnection = null;
            mDbHelper = null;
            instance = null;
        }
    }


    /**
     * Writes each item with createOrUpdate inside one manual-commit transaction, then turns
     * auto-commit back on. On success the first-load flag is cleared; on SQLException it is set
     * back to true. A null list writes nothing and leaves the flag alone.
     */
    public void insertCityInfo(List<CityInfo> list){
        if (list!=null) {
            try {
                Dao<CityInfo, Integer> cityDao = mDbHelper.getCityDao();
                cityDao.setAutoCommit(mConnection, false);
                for (CityInfo info : list) {
                    cityDao.createOrUpdate(info);
                }
                cityDao.commit(mConnection);
                cityDao.setAutoCommit(mConnection, true);
                PreManager.instance(context).setIsFristLoad(false);
            } catch (SQLException e) {
                Log.e(LOG_TAG, "[insertCityInfo]", e);
                PreManager.instance(context).setIsFristLoad(true);
            }
        }
    }

    /**
     * Keeps the non-empty province names in query order; the result is empty when there are no
     * rows or the query failed.
     */
    public List<String> queryProviceStr(){
        List<String> provice = new ArrayList<>();
        List<CityInfo> list = queryProvice();
        if (list!=null&&list.size()>0){
            for (CityInfo item: list){
                if (item.provice!=null&&!item.provice.equals("")){
                    provice.add(item.provice);
                }
            }
        }
        return provice;
    }

    public List<String> queryCityStr(String province){
        List<String> city = new ArrayList<>();
        List<CityInfo> list = queryCity(province);
        if (list!=null&&list.size()>0){
            for (CityInfo item: list){
                if (item.city!=null&&!item.city.equals("")){
                    city.add(item.city);
                }
            }
        }
        return city;
    }

    /**
     * A county field may hold several names joined by commas; they are split and blanks dropped.
     * For example "A,,B" yields A and B.
     */
    public List<String> queryCountyStr(String city){
        List<String> county = new ArrayList<>();
        List<CityInfo> list = queryCounty(city);
        if (list!=null&&list.size()>0){
            for (CityInfo item: list){
                if (item.county!=null&&!item.county.equals("")){
                    String[] strings = item.county.split(",");
                    for (int i=0;i<strings.length;i++){
                        if(!strings[i].equals("")){
                            county.add(strings[i]);
                        }
                    }
                }
            }
        }
        return county;
    }


    /**
     * Grouping by the provice column gives one row per province name. On SQLException it logs and
     * returns an empty list instead of null.
     */
    public List<CityInfo> queryProvice() {
        List<CityInfo> take = null;
        try {
            Dao<CityInfo, Integer> cityDao = mDbHelper.getCityDao();
            take = cityDao.queryBuilder().distinct().groupBy("provice").query();
        } catch (SQLException e) {
            Log.e(LOG_TAG, "[insertMessage]", e);
            take = new ArrayList<CityInfo>();
        }
        return take;
    }

    public List<CityInfo> queryCity(String province) {
        List<CityInfo> take = null;
        try {
            Dao<CityInfo, Integer> cityDao = mDbHelper.getCityDao();
            // Exact match on the provice column; an unknown province yields an empty list.
            take = cityDao.queryBuilder().where().eq("provice",province)
                    .query();
        } catch (SQLException e) {
            Log.e(LOG_TAG, "[insertMessage]", e);
            take = new ArrayList<CityInfo>();
        }
        return take;
    }

    public List<CityInfo> queryCounty(String city) {
        List<CityInfo> take = null;
        try {
            Dao<CityInfo, Integer> cityDao = mDbHelper.getCityDao();
            // Exact match on the city column; one city may have several rows, and their county
            // lists are all merged by queryCountyStr.
            take = cityDao.queryBuilder().where().eq("city",city)
                    .query();
        } catch (SQLException e) {
            Log.e(LOG_TAG, "[insertMessage]", e);
            take = new ArrayList<CityInfo>();
        }
        return take;
    }
}
