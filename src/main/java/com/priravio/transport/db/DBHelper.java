/*
 * OrmLite open helper for the local database file holding the CityInfo table. onCreate builds the
 * table, and onUpgrade drops it along with its data and rebuilds it, so raising the version
 * discards stored cities. getCityDao gives DBAdapter a DAO over this helper's connection source,
 * and clearTable empties the table of any mapped class. SQLExceptions in these methods are logged
 * and swallowed, except in getCityDao, which throws them to the caller.
 */
package com.priravio.transport.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.priravio.transport.data.CityInfo;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DBHelper extends OrmLiteSqliteOpenHelper {

    private static final String LOG_TAG = DBHelper.class.getSimpleName();

    private static final String DATABASE_NAME="cyt.db";//数据库名称
    /**
     * Raising this number makes onUpgrade run on existing databases.
     */
    private static final int DATABASE_VERSION=1;


    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null,DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, CityInfo.class);
        } catch (SQLException e) {
            Log.e(LOG_TAG, "[onCreate]", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            Log.v("log","onUpdate");
            // The true flag makes the drop ignore errors such as the table not existing, so
            // onCreate still runs.
            TableUtils.dropTable(connectionSource, CityInfo.class, true);
            onCreate(db, connectionSource);
        } catch (SQLException e) {
            Log.e(LOG_TAG, "[onUpgrade]", e);
        }
    }

    public Dao<CityInfo, Integer> getCityDao() throws SQLException {
        return DaoManager.createDao(connectionSource, CityInfo.class);
    }

    /**
     * 清空表格
     * @param clz 要清空的表格
     */
    public void clearTable(Class<?>clz){
        try {
            TableUtils.clearTable(connectionSource, clz);
        } catch (SQLException e) {
            Log.e(LOG_TAG,"[clearTable]",e);
        }
    }

}
