/*
 * Stores and reads the app's favourite categories and liked items in two SQLite tables,
 * FavrotiesCategory and LikesCategoriesData, reached through a DatabaseOpenHelper that each
 * instance builds when it is constructed. Likes of different kinds share one table and are told
 * apart by TypeID: each typed insert method writes its own CategoryType constant, and the matching
 * has and delete methods look rows up by the columns that type fills, such as SourceName for video
 * and audio or Image for images. Read methods map cursor rows back to model objects by column
 * name, and insert methods report success from the row id that insert returns. Several insert
 * methods close the database after writing, and later calls get it again from the helper.
 */
package com.brinorio.turkishdramas.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.brinorio.turkishdramas.f.CategoryType;
import com.brinorio.turkishdramas.model.Category;
import com.brinorio.turkishdramas.model.Category2;
import com.brinorio.turkishdramas.model.Feature;
import com.brinorio.turkishdramas.model.Post;
import com.brinorio.turkishdramas.model.VideoItem;

import java.util.ArrayList;

public class FavoritesAndLikesDao {

    /**
     * The only route to the database; each method asks it for a readable or writable database on
     * every call instead of keeping one.
     */
    private DatabaseOpenHelper dbHelper;


    public FavoritesAndLikesDao(Context context) {

        // The helper's constructor copies the bundled database from the assets when the file is
        // missing and then opens it for writing, so building this object already touches the disk.
        dbHelper = new DatabaseOpenHelper( context);

    }


    // clear category table
    public void clearCategoryTables(){

        // Both deletes share one try block, so if the first one throws the second is skipped; the
        // error is only logged, and the caller cannot tell whether either table was emptied.
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        try
        {
            String deleteQuery = "delete from FavrotiesCategory";
            database.execSQL(deleteQuery);

            String deleteQuery1 = "delete from LikesCategoriesData";
            database.execSQL(deleteQuery1);
        }
        catch(Exception e)
        {
            Log.d( "Error" , e.getMessage()  ) ;
        }

    }


    /**
     * Removes like rows whose Image and ID both match, the pair that insertLikeByImage writes; id
     * is bound as text.
     */
    public void deleteLikeByImageAndId(String image,String id){

        SQLiteDatabase database = dbHelper.getWritableDatabase();
        String where = "Image = ? AND ID = ?";
        String[] whereArgs = { image , id };
        try {
            database.delete("LikesCategoriesData", where, whereArgs);
        }catch (Exception e){
            Log.d( "like" , "new  "+e.toString() ) ;
        }

    }


    /**
     * Each category becomes its own insert with no transaction around them, and the per-row result
     * is dropped, so a failed row does not stop the rest.
     */
    public void insertFavoriteCategories(ArrayList<Category2> catList) {

        for (Category2 category2 : catList) {
            insertFavoriteCategory(category2);
        }

    }


    /**
     * True when at least one like row has this TypeID and ID.
     */
    public boolean hasLikeByTypeAndId(int typeId,int id){

        boolean returnVal = false;
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        // Video likes are stored without an ID, so they never match here; this check fits rows
        // written with an ID, such as audio, PDF and image likes.
        String query = "SELECT * FROM LikesCategoriesData WHERE TypeID = ?  AND ID = ? ";
        String[] args = {String.valueOf( typeId ), String.valueOf( id ) };

        Cursor cursor = database.rawQuery(query, args);
        cursor.moveToFirst();

        // The cursor's count decides the result, not what moveToFirst returns, so an empty result
        // gives false. Example: typeId 2 and id 15 are bound as the strings "2" and "15".
        if (cursor.getCount() > 0) {
            // a matching row exists
            Log.d( "like" , "new"  ) ;
            returnVal = true;
        }
        cursor.close();

        return returnVal;
    }


    public boolean hasLikeByTypeAndSource(int typeId,String source){

        boolean returnVal = false;
        SQLiteDatabase database = dbHelper.getReadableDatabase();

        // Only VIDEO is looked up; any other typeId skips the query and returns false even when
        // matching rows exist. Video likes keep the video id in SourceName, as insertVideoLike
        // writes it.
        if (typeId == CategoryType.VIDEO) {

            String query = "SELECT * FROM LikesCategoriesData WHERE TypeID = ?  AND SourceName = ? ";
            String[] args = {String.valueOf(typeId), source};

            Cursor cursor = database.rawQuery(query, args);
            cursor.moveToFirst();

            if (cursor.getCount() > 0) {
                // a matching row exists
                Log.d("like", "new");
                returnVal = true;
            }
            cursor.close();
        }
        return returnVal;
    }


    public boolean insertFavoriteCategory(Category2 category2) {

        boolean didSucceed = false;
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        ContentValues initialValues = new ContentValues();

        initialValues.put("id", category2.getId());
        initialValues.put("Name", category2.getName() );
        initialValues.put("Keyword", category2.getKeyword());
        initialValues.put("PlayListCode", category2.getPlayListCode());
        // Boolean values put into ContentValues are stored by SQLiteDatabase as 1 or 0, which is
        // what getFavoriteCategories tests for.
        initialValues.put("IsPlayList", category2.isPlayList());
        initialValues.put("SortOrder", category2.getSortOrder());
        initialValues.put("Images", category2.getImages());
        initialValues.put("CategoryType", category2.getCategoryType());
        initialValues.put("IsActive", category2.isActive() );
        initialValues.put("Link", category2.getLink() );
        initialValues.put("OpacityImage", category2.getOpacityImage() );
        initialValues.put("FavouritesCount", category2.getFavouritesCount() );
        initialValues.put("YoutubeApi", category2.isYoutubeApi() );
        initialValues.put("DataLimit", category2.getDataLimit() );
        initialValues.put("DataLimitActive", category2.isDataLimitActive() );

        initialValues.put("ShortDesc", category2.getShortDesc() );


        // insert returns -1 on a failure instead of throwing, so a schema or constraint error
        // shows up only as a false result.
        long rowId = database.insert("FavrotiesCategory", null, initialValues);

        if (rowId != -1) {
            didSucceed = true;
            Log.d( "like" , "Fav "+rowId ) ;
        }

        return didSucceed;
    }


    /**
     * Keeps the TypeID carried by the Post, so it can write back rows of any type, for example the
     * objects getLikeRecords returned; unlike the typed insert methods it leaves the database
     * open.
     */
    public boolean insertLikeRecord(Post model )
    {
        boolean didSucceed = false;
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        ContentValues initialValues = new ContentValues();

        initialValues.put("ID", model.getId());
        initialValues.put("Image", model.getImage() );
        initialValues.put("ShortDesc", model.getShortDesc() );
        initialValues.put("SourceName", model.getSourceName() );
        initialValues.put("Title", model.getTitle() );
        initialValues.put("TypeID", model.getTypeId() );
        initialValues.put("YoutubeData", model.isYoutubeData() );

        int rowId = (int)database.insert("LikesCategoriesData", null, initialValues);

        if (rowId != -1) {
            didSucceed = true;

            Log.d( "like" , "Fav "+rowId ) ;
        }

        return didSucceed;
    }


    /**
     * A Category is always stored with TypeID AUDIO, and its isExternal() value goes into the
     * YoutubeData column.
     */
    public boolean insertAudioLike(Category category )
    {
        boolean didSucceed = false;
        SQLiteDatabase database = this.dbHelper.getWritableDatabase();
        ContentValues initialValues = new ContentValues();

        initialValues.put("ID", category.getId());
        initialValues.put("Title", category.getTitle());
        initialValues.put("ShortDesc", category.getShortDesc() );
        initialValues.put("Image", category.getImage() );
        initialValues.put("SourceName", category.getSourceName() );
        initialValues.put("TypeID", CategoryType.AUDIO);
        initialValues.put("YoutubeData", category.isExternal() );

        long rowId = database.insert("LikesCategoriesData", null, initialValues);
        // Closing ends this connection only until the next call: getWritableDatabase or
        // getReadableDatabase on the helper opens it again, so later methods keep working.
        database.close();

        if (rowId != -1) {
            didSucceed = true;
            Log.d( "like" , "new  "+rowId ) ;
        }

        return didSucceed;
    }


    /**
     * A Feature is stored with TypeID PDF and no YoutubeData value, so the column default from
     * the table definition applies.
     */
    public boolean insertPdfLike(Feature feature )
    {
        boolean didSucceed = false;
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        ContentValues initialValues = new ContentValues();

        initialValues.put("ID", feature.getId());
        initialValues.put("Title", feature.getTitle());
        initialValues.put("ShortDesc", feature.getShortDesc() );
        initialValues.put("Image", feature.getImage() );
        initialValues.put("SourceName", feature.getSourceName() );
        initialValues.put("TypeID", CategoryType.PDF);


        long rowId = database.insert("LikesCategoriesData", null, initialValues);
        // Same close-after-insert pattern as insertAudioLike; the helper reopens the database on
        // the next request.
        database.close();

        if (rowId != -1) {
            didSucceed = true;
            Log.d( "like" , "new  "+rowId ) ;
        }

        return didSucceed;
    }


    /**
     * No ID is put, so the row's ID column stays NULL; video likes are identified by SourceName,
     * which holds the video id, and are found by hasLikeByTypeAndSource and removed by
     * deleteLikeBySource.
     */
    public boolean insertVideoLike(VideoItem item )
    {
        boolean didSucceed = false;
        SQLiteDatabase database = this.dbHelper.getWritableDatabase();
        ContentValues initialValues = new ContentValues();


        initialValues.put("Title", item.getTitle());
        initialValues.put("ShortDesc", item.getDescription());
        initialValues.put("Image", item.getThumbnail());
        initialValues.put("SourceName", item.getVideoId() );
        initialValues.put("TypeID", CategoryType.VIDEO);
        initialValues.put("YoutubeData", item.isYoutube() );

        long rowId = database.insert("LikesCategoriesData", null, initialValues);
        database.close();

        if (rowId != -1) {
            didSucceed = true;
            Log.d( "like" , "new  "+rowId ) ;
        }

        return didSucceed;
    }


    /**
     * The id arrives as text and is bound as such; as in the other checks, a row count of zero
     * gives false.
     */
    public  boolean hasFavorite( String id) {
        boolean returnVal = false;

        SQLiteDatabase database = dbHelper.getReadableDatabase();

        String query = "SELECT * FROM FavrotiesCategory WHERE id = ? ";
        String[] args = {id};

        Cursor cursor = database.rawQuery(query, args);
        cursor.moveToFirst();

        if (cursor.getCount() > 0) {
            // a matching row exists
            Log.d( "like" , "new"  ) ;
            returnVal = true;
        }
        cursor.close();

        return returnVal;

        }


    /**
     * Writes only ID, Image, SourceName and TypeID IMAGE, leaving Title and ShortDesc NULL. The
     * row is later found by hasLikeByTypeAndImage and removed by deleteLikeByImageAndId.
     */
    public boolean insertLikeByImage(String source,int id,String image ){

        boolean didSucceed = false;
        SQLiteDatabase database = this.dbHelper.getWritableDatabase();
        ContentValues initialValues = new ContentValues();

        initialValues.put("ID", id );
        initialValues.put("Image", image );
        initialValues.put("SourceName", source );
        initialValues.put("TypeID", CategoryType.IMAGE);


        long rowId = database.insert("LikesCategoriesData", null, initialValues);

        database.close();

        if (rowId != -1) {
            didSucceed = true;
            Log.d( "like" , "new  "+rowId ) ;
        }

        return didSucceed;


    }


    public ArrayList<Category2> getFavoriteCategories() {
        ArrayList<Category2> categories = new ArrayList<>();

        SQLiteDatabase database = dbHelper.getReadableDatabase();
        // The index notes are not used for reading: every field below is read through
        // getColumnIndex by name, so reordering this array does not change the mapping.
        String[] columns = {
                "id",   // 0
                "Images",   //1
                "IsActive", //2
                "IsPlayList",  //3
                "Keyword", //4
                "Link", //5
                "Name", //6
                "PlayListCode", //7
                "SortOrder", //8
                "CategoryType", //9
                "OpacityImage", //10
                "FavouritesCount", //11
                "DataLimit", //12
                "DataLimitActive", //13
                "YoutubeApi", //14
                "ShortDesc",//15
        };

        Cursor cursor = database.query("FavrotiesCategory", columns, null, null, null, null, null);

        if (cursor != null) {
            // An empty table makes moveToFirst return false, so the loop is skipped and an empty
            // list comes back.
            if (cursor.moveToFirst()) {
                do {

                    Category2 category2 = new Category2();

                    category2.setId( cursor.getInt(cursor.getColumnIndex("id")) );
                    category2.setName(cursor.getString(cursor.getColumnIndex("Name")));
                    category2.setImages(cursor.getString(cursor.getColumnIndex("Images")));

                    // Only a stored value of exactly 1 counts as true, which matches the 1 or 0
                    // that insertFavoriteCategory stores for its Boolean fields.
                    if (cursor.getInt(cursor.getColumnIndex("IsActive")) == 1) {
                        category2.setIsActive(true);
                    } else {
                        category2.setIsActive(false);
                    }

                    if (cursor.getInt(cursor.getColumnIndex("IsPlayList")) == 1) {
                        category2.setPlayList(true);
                    } else {
                        category2.setPlayList(false);
                    }

                    // CategoryType here is the category's own integer value, not the TypeID used
                    // in the likes table.
                    category2.setCategoryType(cursor.getInt(cursor.getColumnIndex("CategoryType")));
                    category2.setLink(cursor.getString(cursor.getColumnIndex("Link")));
                    category2.setSortOrder(cursor.getInt(cursor.getColumnIndex("SortOrder")));
                    category2.setPlayListCode(cursor.getString(cursor.getColumnIndex("PlayListCode")));
                    category2.setKeyword(cursor.getString(cursor.getColumnIndex("Keyword")));
                    category2.setOpacityImage(cursor.getString(cursor.getColumnIndex("OpacityImage")));
                    category2.setFavouritesCount(cursor.getInt(cursor.getColumnIndex("FavouritesCount")));
                    category2.setDataLimit(cursor.getInt(cursor.getColumnIndex("DataLimit")));

                    category2.setShortDesc( cursor.getString(cursor.getColumnIndex("ShortDesc")) );

                    if (cursor.getInt(cursor.getColumnIndex("DataLimitActive")) == 1) {
                        category2.setDataLimitActive(true);
                    } else {
                        category2.setDataLimitActive(false);
                    }

                    if (cursor.getInt(cursor.getColumnIndex("YoutubeApi")) == 1) {
                        category2.setYoutubeApi(true);
                    } else {
                        category2.setYoutubeApi(false);
                    }

                    categories.add(category2);


                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return categories;


    }


    /**
     * Matches the SourceName and ID pair that insertAudioLike wrote; TypeID is not part of the
     * condition, so a row of another type with the same pair is removed as well.
     */
    public void deleteAudioLike(Category category){


        SQLiteDatabase database = dbHelper.getWritableDatabase();

        String where = "SourceName = ? AND ID = ?";
        String[] whereArgs = { category.getSourceName(),String.valueOf( category.getId() ) };
        try {
            database.delete("LikesCategoriesData", where, whereArgs);

        }catch (Exception e){
            Log.d( "like" , "new  "+e.toString() ) ;
        }

    }


    /**
     * Removes rows by the SourceName and ID pair from insertPdfLike; as in deleteAudioLike, TypeID
     * is not checked.
     */
    public void deletePdfLike(Feature feature){

        SQLiteDatabase database = dbHelper.getWritableDatabase();

        String where = "SourceName = ? AND ID = ?";
        String[] whereArgs = { feature.getSourceName(), String.valueOf( feature.getId() ) };
        try {
            database.delete("LikesCategoriesData", where, whereArgs);

        }catch (Exception e){
            Log.d( "like" , "new  "+e.toString() ) ;
        }

    }


    /**
     * Every favourite row with this id is removed; when nothing matches, zero rows are deleted and
     * no error is raised.
     */
    public void deleteFavorite(String id){

        SQLiteDatabase database = dbHelper.getWritableDatabase();
        String where = "id = ?";
        String[] whereArgs = { id };
        try {
            database.delete("FavrotiesCategory", where, whereArgs);
        }catch (Exception e){
            Log.d( "like" , "new  "+e.toString() ) ;
        }

    }


    /**
     * One separate insert per Post, with each insert's result ignored, so a failed row neither
     * stops the loop nor is reported.
     */
    public void insertLikeRecords(ArrayList<Post> models) {

        for (Post post : models) {
            insertLikeRecord(post);
        }

    }


    public boolean hasLikeByTypeAndImage(int typeId, String image) {
        boolean returnVal = false;
        SQLiteDatabase database = dbHelper.getReadableDatabase();

        // Only IMAGE is looked up; other types return false. Matching uses Image alone, so an
        // image like counts whatever its ID is.
        if (typeId == CategoryType.IMAGE) {

            String query = "SELECT * FROM LikesCategoriesData WHERE TypeID = ?  AND Image = ? ";
            String[] args = {String.valueOf(typeId), image };

            Cursor cursor = database.rawQuery(query, args);
            cursor.moveToFirst();

            if (cursor.getCount() > 0) {
                // a matching row exists
                returnVal = true;
            }
            cursor.close();
        }
        return returnVal;

    }


    public ArrayList<Post> getLikeRecords() {
        ArrayList<Post> postModels = new ArrayList<>();

        SQLiteDatabase database = dbHelper.getReadableDatabase();

        String[] columns = {
                "ID",
                "Title",
                "Image",
                "ShortDesc",
                "SourceName",
                "TypeID",
                "YoutubeData"};

        String table = "LikesCategoriesData";

        Cursor cursor = database.query(table,
                columns,
                null,
                null,
                null,
                null,
                null);


        // An empty table makes moveToFirst false, so no Post is built and the returned list is
        // empty.
        if ((cursor != null) && (cursor.moveToFirst())) {
            do {

                Post postModel = new Post();

                postModel.setId( cursor.getInt(cursor.getColumnIndex("ID")) );
                postModel.setImage( cursor.getString(cursor.getColumnIndex("Image")) );
                postModel.setTitle( cursor.getString(cursor.getColumnIndex("Title")) );
                postModel.setSourceName( cursor.getString(cursor.getColumnIndex("SourceName")) );
                postModel.setShortDesc( cursor.getString(cursor.getColumnIndex("ShortDesc")) );
                postModel.setTypeId(cursor.getInt(cursor.getColumnIndex("TypeID")));
                // Any positive stored value counts as true here, unlike the == 1 test used for
                // favourite categories.
                postModel.setYoutubeData((cursor.getInt(cursor.getColumnIndex("YoutubeData")) > 0));

                postModels.add(postModel);

            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return postModels;
    }


    /**
     * Deletes every like row with this SourceName whatever its TypeID; this is how video likes are
     * removed, since they have no ID.
     */
    public void deleteLikeBySource(String sourceName){


        SQLiteDatabase database = dbHelper.getWritableDatabase();

        String where = "SourceName = ?";
        String[] whereArgs = { sourceName };
        try {
            database.delete("LikesCategoriesData", where, whereArgs);

        }catch (Exception e){
            Log.d( "like" , "new  "+e.toString() ) ;
        }

    }


    /**
     * Only AUDIO likes are checked here; any other typeId returns false.
     */
    public boolean hasAudioLikeBySource(int typeId,String source){
        boolean returnVal = false;
        SQLiteDatabase database = dbHelper.getReadableDatabase();

        if (typeId == CategoryType.AUDIO) {

            // Same query as hasLikeByTypeAndSource, but it is only run for AUDIO instead of VIDEO;
            // the SourceName written by insertAudioLike identifies the item.
            String query = "SELECT * FROM LikesCategoriesData WHERE TypeID = ?  AND SourceName = ? ";
            String[] args = {String.valueOf(typeId), source };

            Cursor cursor = database.rawQuery(query, args);
            cursor.moveToFirst();

            if (cursor.getCount() > 0) {
                // a matching row exists
                Log.d( "like" , "new"  ) ;
                returnVal = true;
            }
            cursor.close();
        }
        return returnVal;
    }
    

}
