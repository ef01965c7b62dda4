/*
 * Keeps two SQLite tables in the database named document: recent, rows of a file's name, path and
 * a text timestamp, and extension, a list of stored suffixes. Recent rows are added with
 * insertData, stamped again with updateRecent, rewritten by path with updateData and removed with
 * deleteData, while getRecent reads them back as Office objects. New row ids come from getCount,
 * checkData and getMaxID together. Each method opens its own database handle through
 * SQLiteOpenHelper.
 */
package com.priroto.excelreader;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.priroto.excelreader.model.Office;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class DatabaseManager extends SQLiteOpenHelper {


    /**
     * time is declared DATETIME but holds the text made by getTime(), whose year-first order makes
     * string comparison follow time order.
     */
    public static final String RECENT_TABLE = "CREATE TABLE `recent` (\n" +
            "\t`id`\tINTEGER NOT NULL,\n" +
            "\t`name`\tTEXT NOT NULL,\n" +
            "\t`path`\tTEXT NOT NULL,\n" +
            "\t'time'\t DATETIME,\n" +
            "\tPRIMARY KEY(`id`)\n" +
            ");";
    public static final String EXTENSION_TABLE ="CREATE TABLE `extension` (\n" +
            "\t`extension`\tTEXT\n" +
            ");";

    public static final String DATABASE_NAME ="document";
    public static final int VERSION=1;

    public DatabaseManager(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
    }

    /**
     * Runs only when the database file does not exist yet, creating both tables.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(RECENT_TABLE);
        sqLiteDatabase.execSQL(EXTENSION_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }

    /**
     * Returns the row count plus one, so an empty table gives 1 and three rows give 4.
     */
    public int getCount(){
        SQLiteDatabase db= getReadableDatabase();
        int count=0;
        Cursor cursor= db.rawQuery("SELECT Count(*) FROM recent", null);
        while(cursor.moveToNext()){
            count = cursor.getInt(0);
        }
        cursor.close();
        return count + 1;
    }
    public boolean checkData(){
        // Because of that offset, this is true as soon as recent has at least one row.
        if (getCount() > 1) {
            return true;
        }
        return false;
    }
    public int getMaxID(){
        SQLiteDatabase db=getReadableDatabase();
        int max=0;
        // On an empty table max(id) is NULL, which getInt reads as 0, so the result is 1; with ids
        // up to 7 it is 8.
        Cursor cursor = db.rawQuery("select max (id) from recent",null);
        while(cursor.moveToNext()){
            max = cursor.getInt(0);
        }
        cursor.close();
        return max + 1;
    }
    public ArrayList<Office>getRecent(){
        ArrayList<Office>lstOffice=new ArrayList<>();
        SQLiteDatabase db=getReadableDatabase();
        // Groups rows by path so each path appears once, sorts by the time text descending and
        // keeps at most 15; an empty table gives an empty list.
        Cursor cursor = db.rawQuery("select distinct path,name,time from recent group by path order by time desc limit 15",null);
        while (cursor.moveToNext()) {
            lstOffice.add(new Office(cursor.getString(cursor.getColumnIndex("path")),
                    cursor.getString(cursor.getColumnIndex("name")),
                    cursor.getString(cursor.getColumnIndex("time"))));
        }
        cursor.close();
        return lstOffice;
    }
    /**
     * Scans every recent row and compares paths exactly; any exception, such as a failed open,
     * ends in false.
     */
    public  boolean checkRecent(String path){
        try{
            SQLiteDatabase db = getReadableDatabase();
            Cursor cursor = db.rawQuery("select *from recent ",null);
            while (cursor.moveToNext()){
                if(path.equals(cursor.getString(cursor.getColumnIndex("path")))){
                    if (cursor != null) {
                        cursor.close();
                    }
                    return true;
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        }catch (Throwable e) {
        }
        return false;
    }
    public void updateRecent(String path){
        SQLiteDatabase database = getWritableDatabase();
        ContentValues contentValues= new ContentValues();
        contentValues.put("time",getTime());
        String where="path=?";
        // Re-stamps every row with this path; a path with no row changes nothing.
        database.update("recent",contentValues,where,new String[]{path});
    }
    /**
     * Moves all rows stored under pathOld to the new path and name, as after a file rename.
     */
    public void updateData(String pathNew, String nameNew, String pathOld){
        SQLiteDatabase data=getWritableDatabase();
        ContentValues values=new ContentValues();
        values.put("path",pathNew);
        values.put("name",nameNew);
        String where="path=?";
        data.update("recent",values,where,new String[]{pathOld});
    }
    public void insertData(String name , String path){
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        // Uses max id plus one when rows exist and 1 when the table is empty; no check for an
        // existing row with this path is made.
        if(checkData()){
            contentValues.put("id",getMaxID());
        }else{
            contentValues.put("id",1);
        }
        contentValues.put("name", name);
        contentValues.put("path", path);
        contentValues.put("time",getTime());
        sqLiteDatabase.insert("recent", null, contentValues);
    }
    public String getTime(){
        // HH is the 24-hour field, so the text sorts in time order across noon.
        SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        return dateFormat.format(Calendar.getInstance().getTime());
    }
    public void deleteData(String path){
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        // Removes every row whose path matches exactly, so the argument must be spelled as it was
        // stored.
        sqLiteDatabase.delete("recent","path=?",new String[]{path});
    }
    /**
     * True when path ends with any stored suffix. For example, a stored "xlsx" matches
     * "a.xlsx". An empty table or an exception gives false.
     */
    public boolean checkExtension(String path){
        try{
            SQLiteDatabase database= getReadableDatabase();
            Cursor cursor= database.rawQuery("select *from extension",null);
            while(cursor.moveToNext()){
                if(path.endsWith(cursor.getString(0))){
                    if(cursor!=null)
                        cursor.close();
                    return true;
                }
            }
            if(cursor!=null)
                cursor.close();
        }catch (Throwable e) {
        }
        return false;
    }
    /**
     * Inserts without checking for an equal suffix already stored.
     */
    public void insertExtension(String extensionNew){
        SQLiteDatabase db= getWritableDatabase();
        ContentValues values= new ContentValues();
        values.put("extension",extensionNew);
        db.insert("extension",null,values);
    }

}
