/*
 * Declares the app's HTTP endpoints as a Retrofit interface: Retrofit generates the
 * implementation, and each method returns a Call that does nothing until the caller runs execute
 * or enqueue. Fixed paths are resolved against the base URL set when the Retrofit instance is
 * built, while the two @Url methods take the address from the caller. Requests go out either as a
 * serialized @Body object or as form-encoded @Field pairs. Responses are turned into model
 * classes, strings or a raw JsonObject by the converters registered on that instance.
 */
package com.brinorio.turkishdramas.api;

import com.google.gson.JsonObject;
import com.brinorio.turkishdramas.model.DataModelForAppsPaginationRequest;
import com.brinorio.turkishdramas.model.DataModelRequest;
import com.brinorio.turkishdramas.model.WallpaperItem;
import com.brinorio.turkishdramas.model.NewsResponse;
import com.brinorio.turkishdramas.model.CategoryResponse;
import com.brinorio.turkishdramas.model.TrackList;
import com.brinorio.turkishdramas.model.Track;
import com.brinorio.turkishdramas.model.Redirection;
import com.brinorio.turkishdramas.model.User;
import com.brinorio.turkishdramas.model.UserFavorites;
import com.brinorio.turkishdramas.model.Category2;
import com.brinorio.turkishdramas.model.Feature;
import com.brinorio.turkishdramas.model.Category;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;
import retrofit2.Call;

import java.util.ArrayList;

public interface ApiService {


    @GET
    Call<ArrayList<Track>> fetchList(@Url String  url);

    /**
     * The same endpoint is declared three times with the same request type, and only the declared
     * element type differs, so the method a caller picks decides how the returned array is mapped;
     * JSON fields with no match in that class are dropped.
     */
    @POST("GetCategoryDataByCategoryID")
    Call<ArrayList<WallpaperItem>> getCategoryDataList(@Body DataModelRequest dataModelRequest);

    @POST("GetCategoryDataByCategoryID")
    Call<ArrayList<Feature>> getCategoryDataItems(@Body DataModelRequest dataModelRequest);

    @POST("GetCategoryDataByCategoryID")
    Call<ArrayList<Category>> getCategoryDataCategories(@Body DataModelRequest dataModelRequest);

    @FormUrlEncoded
    @POST("AddFeedBack")
    Call<String> addFeedback(
            @Field("UserNameService") String UserNameService,
            @Field("UserNamePassword") String UserNamePassword,
            @Field("PackageName") String PackageName,
            @Field("Name") String Name,
            @Field("Email") String Email,
            @Field("Phone") String Phone,
            @Field("Comment") String Comment);

    @FormUrlEncoded
    @POST("AddRegistration")
    Call<String> addRegistration(
            @Field("UserName") String UserName,
            @Field("Password") String Password,
            @Field("PackageID") String PackageName,
            @Field("RegistrationID") String Registration_Id);


    /**
     * Body-based user calls: the DataModelRequest is serialized by the converter, and the reply is
     * mapped into a User.
     */
    @POST("UserGetByEmailAndPassword")
    Call<User> getUserByEmailAndPassword(@Body DataModelRequest dataModelRequest);

    @POST("UserGetByEmail")
    Call<User> getUserByEmail(@Body DataModelRequest dataModelRequest);


    @POST("UserRegister")
    Call<User> registerUser(@Body DataModelRequest dataModelRequest);

    @FormUrlEncoded
    @POST("ForgetByEmail")
    Call<String> forgetPassword(
            @Field("UserNameService") String UserNameService,
            @Field("UserNamePassword") String UserNamePassword,
            @Field("PackageName") String PackageName,
            @Field("Email") String Email
    );

    @FormUrlEncoded
    @POST("GetPanelAllCategoriesByPanelID_1_2")
    Call<CategoryResponse> getPanelCategories(
            @Field("UserNameService") String UserNameService,
            @Field("UserNamePassword") String UserNamePassword,
            @Field("PanelID") String PanelID,
            @Field("PackageID") String PackageID
    );


    /**
     * ExistingNewsID is an int that Retrofit writes as decimal text, e.g. 42 is sent as
     * ExistingNewsID=42.
     */
    @FormUrlEncoded
    @POST("GetLatestNewsAndRedirections")
    Call<NewsResponse> getLatestNews(
            @Field("UserNameService") String UserNameService,
            @Field("UserNamePassword") String UserNamePassword,
            @Field("ExistingNewsID") int ExistingNewsID,
            @Field("PackageName") String PackageName
    );


    @FormUrlEncoded
    @POST("ApplicationCategoryException")
    Call<String> reportCategoryException(
            @Field("UserNameService") String UserNameService,
            @Field("UserNamePassword") String UserNamePassword,
            @Field("CategoryID") String CategoryID,
            @Field("PackageName") String PackageName,
            @Field("Reason") String Reason
    );

    @FormUrlEncoded
    @POST("AppSuspendCheck")
    Call<Redirection> checkAppSuspended(
            @Field("UserNameService") String UserNameService,
            @Field("UserNamePassword") String UserNamePassword,
            @Field("PackageName") String PackageName
    );

    /**
     * CategoryID is an int here but a String in reportCategoryException; on the wire both are
     * plain text, so only the caller's type differs.
     */
    @FormUrlEncoded
    @POST("GetCategoryByCategoryID")
    Call<ArrayList<Category2>> getCategoryByCategoryId(
            @Field("UserNameService") String UserNameService,
            @Field("UserNamePassword") String UserNamePassword,
            @Field("CategoryID") int CategoryID
    );

    /**
     * Returns Gson's raw parsed tree type (JsonObject) instead of a model class.
     */
    @POST("GetAppDataByPackageID1_5")
    Call<JsonObject> getAppDataByPackageId(@Body DataModelForAppsPaginationRequest dataModelForAppsPaginationRequest);

    @FormUrlEncoded
    @POST("YoutubeApiLimitExceed")
    Call<String> reportYoutubeLimitExceeded(
            @Field("UserNameService") String UserNameService,
            @Field("UserNamePassword") String UserNamePassword,
            @Field("YoutubeApiKey") String YoutubeApiKey,
            @Field("Reason") String Reason

    );

    /**
     * Same free-URL GET as fetchList, but the body must be a single JSON object mapped to
     * TrackList rather than an array.
     */
    @GET
    Call<TrackList> fetchData(@Url String  url);


    /**
     * Like and favorite changes send the whole DataModelRequest as the body and take the reply
     * back as a String.
     */
    @POST("AddLikesByUserID")
    Call<String> addLike(@Body DataModelRequest dataModelRequest);

    @POST("DeleteLikesByUserID")
    Call<String> deleteLike(@Body DataModelRequest dataModelRequest);

    @POST("AddFavoritesByUserID")
    Call<String> addFavorite(@Body DataModelRequest dataModelRequest);

    @POST("DeleteFavoritesByUserID")
    Call<String> deleteFavorite(@Body DataModelRequest dataModelRequest);


    /**
     * Returns likes and favorites together in one UserFavorites object for the given user and
     * package.
     */
    @FormUrlEncoded
    @POST("GetLikesAndFavoritesByUserID")
    Call<UserFavorites> getLikesAndFavorites(
            @Field("UserNameService") String UserNameService,
            @Field("UserNamePassword") String UserNamePassword,
            @Field("UserID") int UserID,
            @Field("PackageID") String PackageID);


    @FormUrlEncoded
    @POST("AddLikesVideoByUserID")
    Call<String> addVideoLike(
            @Field("UserNameService") String UserNameService,
            @Field("UserNamePassword") String UserNamePassword,
            @Field("UserID") int UserID,
            @Field("VideoID") String VideoID,
            @Field("Title") String Title,
            @Field("ShortDesc") String ShortDesc,
            @Field("Image") String Image
    );


    /**
     * UserID is a String here while addVideoLike takes an int, so a caller holding an int id must
     * convert it to remove the like.
     */
    @FormUrlEncoded
    @POST("DeleteVideoLikesByUserID")
    Call<String> deleteVideoLike(
            @Field("UserNameService") String UserNameService,
            @Field("UserNamePassword") String UserNamePassword,
            @Field("UserID") String UserID,
            @Field("VideoID") String VideoID
    );


    @FormUrlEncoded
    @POST("AddLikesDailyMotionVideoByUserID")
    Call<String> addDailyMotionVideoLike(
            @Field("UserNameService") String UserNameService,
            @Field("UserNamePassword") String UserNamePassword,
            @Field("UserID") int UserID,
            @Field("VideoID") String VideoID,
            @Field("Title") String Title,
            @Field("ShortDesc") String ShortDesc,
            @Field("Image") String Image

    );


    /**
     * Same field set as the two video like calls, except the item id is sent as AudioID.
     */
    @FormUrlEncoded
    @POST("AddLikesSoudCloudByUserID")
    Call<String> addSoundCloudLike(
            @Field("UserNameService") String UserNameService,
            @Field("UserNamePassword") String UserNamePassword,
            @Field("UserID") int UserID,
            @Field("AudioID") String AudioID,
            @Field("Title") String Title,
            @Field("ShortDesc") String ShortDesc,
            @Field("Image") String Image

    );

    /**
     * Add and delete send identical fields, so the same three values identify the liked wallpaper
     * in both calls.
     */
    @FormUrlEncoded
    @POST("AddWallpapersLikesByUserID")
    Call<String> addWallpaperLike(
            @Field("UserNameService") String UserNameService,
            @Field("UserNamePassword") String UserNamePassword,
            @Field("UserID") String UserID,
            @Field("CategoryDataID") String CategoryDataID,
            @Field("ImageName") String ImageName
    );

    @FormUrlEncoded
    @POST("DeleteWallpaperLikesByUserID")
    Call<String> deleteWallpaperLike(
            @Field("UserNameService") String UserNameService,
            @Field("UserNamePassword") String UserNamePassword,
            @Field("UserID") String UserID,
            @Field("CategoryDataID") String CategoryDataID,
            @Field("ImageName") String ImageName
    );
}
