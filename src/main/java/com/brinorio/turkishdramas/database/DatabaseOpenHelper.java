package com.brinorio.turkishdramas.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens video-apps.sqlite, copying the prebuilt file from the assets when it is not yet on disk.
 * The schema version is 2.
 */
public class DatabaseOpenHelper extends SQLiteOpenHelper {

    public static DatabaseOpenHelper instance = null;
    public SQLiteDatabase database;
    private static String DB_NAME = "video-apps.sqlite";
    private Context context;
    private String databasePath = "";

    SQLiteDatabase writableDatabase;

    // opens the bundled database, copying it from the assets if it is not on disk yet
    public DatabaseOpenHelper(Context context)
    {
        // Version 2 passed here makes SQLiteOpenHelper call onUpgrade on a copied file whose
        // stored version is lower, which recreates both tables empty.
        super(context, DB_NAME, null, 2 );
        this.context = context;


        // The path, from getDatabasePath, must match the location SQLiteOpenHelper uses, or the
        // existence check and the copy would point to a different file than the one actually
        // opened.
        this.databasePath = this.context.getDatabasePath(DB_NAME).getParent() + "/";
        if (databaseExists())
        {
            openDatabase();
        }
        else
        {
            System.out.println("Database doesn't exist");

            try
            {
                copyDatabaseIfMissing();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        // This runs on every path, so the version check, and with it any onUpgrade, happens as
        // soon as the helper is built.
        openWritableDatabase();
    }

    private boolean databaseExists()
    {
        boolean dbExist = false;
        try
        {
            String databasePath = this.databasePath + DB_NAME;
            File dbFile = new File(databasePath);
            dbExist = dbFile.exists();

        }
        catch (SQLiteException e) {
            System.out.println("Database doesn't exist");
        }

        return dbExist;
    }

    private void copyDatabaseFromAssets() throws IOException
    {
        String path = this.context.getDatabasePath(DB_NAME).getPath();

        InputStream myInput = this.context.getAssets().open(DB_NAME);

        // Open the empty db as the output stream
        OutputStream myOutput = new FileOutputStream(path);

        // transfer bytes from the inputfile to the outputfile
        byte[] buffer = new byte[1024];
        int length;

        // read() returns -1 at end of stream, so the loop stops there. A read of 0 would also end
        // the loop early.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }

        // Close the streams
        myOutput.flush();
        myOutput.close();
        myInput.close();
    }

    public void copyDatabaseIfMissing() throws IOException
    {
        boolean dbExist = this.databaseExists();
        if (!dbExist) {
            // By calling this method and empty database will be created into
            // the default system path of your application so we are gonna be
            // able to overwrite that database with our database.
            this.getReadableDatabase();
            // Closed again before the copy, so the open connection does not keep the empty schema.
            this.close();

            try
            {
                copyDatabaseFromAssets();

            }
            catch (IOException e)
            {
                // An IOException from the copy becomes an Error, which the constructor's
                // IOException catch does not handle.
                throw new Error("Error copying database");
            }
        }
    }

    public void openDatabase() throws SQLException
    {
        database = SQLiteDatabase.openDatabase(this.databasePath + DB_NAME, null,
                SQLiteDatabase.OPEN_READWRITE);

        // This branch is empty, so an old version found here changes nothing; upgrades only happen
        // through SQLiteOpenHelper.
        if(database.getVersion() < 2){

        }
    }

    public void openWritableDatabase(){
        writableDatabase = this.getWritableDatabase();
    }


    @Override
    public synchronized void close()
    {
        if (this.database != null) {
            this.database.close();
        }
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onDowngrade(db, oldVersion, newVersion);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d("DbStatus","DBUpdated Called");

        // Every upgrade drops both tables, so all favourites and likes are lost, whatever the old
        // version was.
        db.execSQL("DROP TABLE if exists FavrotiesCategory");
        db.execSQL("CREATE TABLE FavrotiesCategory (    id              INTEGER,\n" +
                "    Name            TEXT,\n" +
                "    Keyword         TEXT,\n" +
                "    CategoryType    BOOLEAN,\n" +
                "    PlayListCode    TEXT,\n" +
                "    IsPlayList      BOOLEAN,\n" +
                "    SortOrder       INTEGER,\n" +
                "    Images          TEXT,\n" +
                "    Link            TEXT,\n" +
                "    IsActive        BOOLEAN,\n" +
                "    OpacityImage    TEXT,\n" +
                "    FavouritesCount INTEGER,\n" +
                "    DataLimit       INTEGER (11),\n" +
                "    DataLimitActive BOOLEAN,\n" +
                "    YoutubeApi      BOOLEAN,\n" +
                "    ShortDesc       STRING\n" +
                ")");

        db.execSQL("DROP TABLE if exists LikesCategoriesData");
        db.execSQL("CREATE TABLE LikesCategoriesData (\n" +
                "    ID          INTEGER,\n" +
                "    Title       TEXT,\n" +
                "    ShortDesc   TEXT,\n" +
                "    TypeID      INTEGER,\n" +
                "    Image       TEXT,\n" +
                "    SourceName  TEXT,\n" +
                "    Active      BOOLEAN,\n" +
                "    YoutubeData BOOLEAN DEFAULT true\n" +
                ")");

    }
}
