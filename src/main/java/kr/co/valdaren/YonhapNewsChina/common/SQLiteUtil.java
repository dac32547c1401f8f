/*
 * Keeps one process-wide SQLiteOpenHelper for a database with a single table of favourite menu
 * IDs, and matches those IDs against parsed menu groups. Callers open the shared writable
 * connection with singletonOpen before selectFavoriteMenu reads through it, and release it with
 * singletonClose; the table is created on first open.
 */
package kr.co.valdaren.YonhapNewsChina.common;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import kr.co.valdaren.YonhapNewsChina.net.model.MobileAppMenuModel.MobileAppMenu.AppMenus.AppGroupMenu;
import kr.co.valdaren.YonhapNewsChina.net.model.MobileAppMenuModel.MobileAppMenu.AppMenus.AppGroupMenu.AppChildMenu;

/**
 * The app's database. It holds the IDs of the favourite menus.
 */
public class SQLiteUtil extends SQLiteOpenHelper {

    static SQLiteUtil sInstance;
    SQLiteDatabase mDatabase;

    SQLiteUtil(Context context) {
        super(context, "yonhap.db", null, 1);
    }

    public static synchronized SQLiteUtil getInstance(Context context) {
        if (sInstance == null) {
            // Holds the application context rather than the caller's, so the single instance does
            // not keep a screen alive.
            sInstance = new SQLiteUtil(context.getApplicationContext());
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // ID as primary key stores each favourite at most once; a second insert of the same ID is
        // rejected.
        db.execSQL("CREATE TABLE FAVORITE_MENU (ID TEXT PRIMARY KEY)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void singletonOpen() {
        mDatabase = getWritableDatabase();
    }

    public void singletonClose() {
        close();
        mDatabase = null;
    }

    /**
     * The child menus of the given groups whose IDs are stored as favourites, in stored order.
     */
    public List<AppChildMenu> selectFavoriteMenu(List<AppGroupMenu> groupMenus) {
        List<AppChildMenu> favorites = new ArrayList<>();
        // rowid order follows insertion here, so favourites come back as stored. Example: stored
        // world_europe, missing, world_asia yield Europe then Asia; missing matches no child and
        // is dropped.
        try (Cursor cursor = mDatabase.rawQuery("SELECT ID FROM FAVORITE_MENU ORDER BY rowid", null)) {
            while (cursor.moveToNext()) {
                String id = cursor.getString(0);
                find:
                for (AppGroupMenu groupMenu : groupMenus) {
                    if (groupMenu.getMENU() == null) {
                        continue;
                    }
                    for (AppChildMenu childMenu : groupMenu.getMENU()) {
                        if (childMenu.getID().equals(id)) {
                            favorites.add(childMenu);
                            // The labelled break ends the search at the first match across all
                            // groups, so an ID present in two groups is added once.
                            break find;
                        }
                    }
                }
            }
        }
        return favorites;
    }
}
