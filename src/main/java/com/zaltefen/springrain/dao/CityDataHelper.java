/*
 * Serves province, city and district lists for an address picker from a local SQLite database.
 * openDataBase builds an OpenHelper on each call; the first time the database is created, onCreate
 * makes three tables and fills them from the asset file. Callers pass the returned database to
 * getProvice, then to getCityByParentId with a province CODE, then to getDistrictById with a city
 * CODE. Tables link by code, not by row ID. The query methods don't close the database they are
 * given.
 */
package com.zaltefen.springrain.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zaltefen.springrain.gloabl.App;
import com.zaltefen.springrain.ui.widget.addpicker.CityModel;
import com.zaltefen.springrain.ui.widget.addpicker.DistrictModel;
import com.zaltefen.springrain.ui.widget.addpicker.ProvinceModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 省市区数据库
 * 第一次打开时由 assets/city_list.txt（每行：级别 P/C/D、代码、上级代码、名称，Tab 分隔）建表，之后直接打开
 */
public class CityDataHelper {
    private static final String DB_NAME = "city.db";
    /**
     * The version stays 1 and onUpgrade is empty, so an existing database keeps the data read from
     * the asset when it was first created.
     */
    private static final int DB_VERSION = 1;
    private static final String ASSET_NAME = "city_list.txt";

    private static CityDataHelper sInstance;
    private Context mContext;

    private CityDataHelper() {
    }

    /**
     * context 可为 null（对话框构造时还没有 context），此时用 App.application
     */
    public static synchronized CityDataHelper getInstance(Context context) {
        // Created lazily under the class lock, so concurrent first calls share one instance.
        if (sInstance == null) {
            sInstance = new CityDataHelper();
        }
        // A non-null context replaces the stored one, while null keeps whatever was set before.
        if (context != null) {
            // Storing the application context keeps the singleton from holding on to an activity.
            sInstance.mContext = context.getApplicationContext();
        }
        return sInstance;
    }

    public SQLiteDatabase openDataBase() {
        // Falls back to App.application when no context has been set yet.
        Context context = mContext != null ? mContext : App.application;
        // On first creation, getWritableDatabase runs onCreate, so an exception thrown while
        // reading the asset surfaces here.
        return new OpenHelper(context).getWritableDatabase();
    }

    public List<ProvinceModel> getProvice(SQLiteDatabase db) {
        List<ProvinceModel> list = new ArrayList<>();
        // IDs follow insertion order, so the lists keep the asset file's line order.
        Cursor cursor = db.rawQuery("SELECT ID, NAME, CODE FROM PROVINCE ORDER BY ID", null);
        try {
            while (cursor.moveToNext()) {
                ProvinceModel model = new ProvinceModel();
                model.ID = cursor.getString(0);
                model.NAME = cursor.getString(1);
                model.CODE = cursor.getString(2);
                list.add(model);
            }
        } finally {
            // Closing in finally releases the cursor even when reading a column throws.
            cursor.close();
        }
        return list;
    }

    /**
     * Matches the province's CODE, not its ID; an unknown code gives an empty list.
     */
    public List<CityModel> getCityByParentId(SQLiteDatabase db, String provinceCode) {
        List<CityModel> list = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT ID, PROVINCE_CODE, CODE, NAME FROM CITY WHERE PROVINCE_CODE = ? ORDER BY ID",
                new String[]{provinceCode});
        try {
            while (cursor.moveToNext()) {
                CityModel model = new CityModel();
                model.ID = cursor.getString(0);
                model.PROVINCE_CODE = cursor.getString(1);
                model.CODE = cursor.getString(2);
                model.NAME = cursor.getString(3);
                list.add(model);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public List<DistrictModel> getDistrictById(SQLiteDatabase db, String cityCode) {
        List<DistrictModel> list = new ArrayList<>();
        // Matches the city's CODE; an unknown code gives an empty list.
        Cursor cursor = db.rawQuery("SELECT ID, CITY_CODE, CODE, NAME FROM DISTRICT WHERE CITY_CODE = ? ORDER BY ID",
                new String[]{cityCode});
        try {
            while (cursor.moveToNext()) {
                DistrictModel model = new DistrictModel();
                model.ID = cursor.getString(0);
                model.CITY_CODE = cursor.getString(1);
                model.CODE = cursor.getString(2);
                model.NAME = cursor.getString(3);
                list.add(model);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private static class OpenHelper extends SQLiteOpenHelper {
        private final Context context;

        OpenHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE PROVINCE (ID INTEGER PRIMARY KEY AUTOINCREMENT, CODE TEXT, NAME TEXT)");
            db.execSQL("CREATE TABLE CITY (ID INTEGER PRIMARY KEY AUTOINCREMENT, PROVINCE_CODE TEXT, CODE TEXT, NAME TEXT)");
            db.execSQL("CREATE TABLE DISTRICT (ID INTEGER PRIMARY KEY AUTOINCREMENT, CITY_CODE TEXT, CODE TEXT, NAME TEXT)");
            // These indexes serve the WHERE lookups by parent code in the two query methods.
            db.execSQL("CREATE INDEX CITY_PROVINCE_CODE ON CITY (PROVINCE_CODE)");
            db.execSQL("CREATE INDEX DISTRICT_CITY_CODE ON DISTRICT (CITY_CODE)");
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(context.getAssets().open(ASSET_NAME), "UTF-8"));
                String line;
                while ((line = reader.readLine()) != null) {
                    // Blank lines and lines starting with # are skipped, as are lines with fewer
                    // than four tab fields; level letters other than P, C and D are ignored.
                    if (line.isEmpty() || line.startsWith("#")) {
                        continue;
                    }
                    // For a line "C\tc1\tp1\tAlpha", parts are level C, code c1, parent p1 and
                    // name Alpha, which gives a CITY row with CODE c1 and PROVINCE_CODE p1.
                    String[] parts = line.split("\t");
                    if (parts.length < 4) {
                        continue;
                    }
                    ContentValues values = new ContentValues();
                    values.put("CODE", parts[1]);
                    values.put("NAME", parts[3]);
                    if ("P".equals(parts[0])) {
                        // Province rows ignore the parent field in parts[2].
                        db.insert("PROVINCE", null, values);
                    } else if ("C".equals(parts[0])) {
                        values.put("PROVINCE_CODE", parts[2]);
                        db.insert("CITY", null, values);
                    } else if ("D".equals(parts[0])) {
                        values.put("CITY_CODE", parts[2]);
                        db.insert("DISTRICT", null, values);
                    }
                }
            } catch (IOException e) {
                // 读不到列表时不留下空库，下次打开再建
                throw new IllegalStateException("cannot read " + ASSET_NAME, e);
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }

        /**
         * Empty while DB_VERSION stays 1; a higher version would keep the old tables and data
         * unchanged.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
