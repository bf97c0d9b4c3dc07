package com.brinorio.turkishdramas.api;

import com.google.a.l;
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

import d.b.a_2;
import d.b.c_2;
import d.b.e;
import d.b.f;
import d.b.n;
import d.b.v;
import d.b_2;

import java.util.ArrayList;

/**
 * Service calls are declared by annotation only; the request and form field names must match the
 * server's exactly, including their spelling.
 */
public interface ApiService {


    /**
     * The full url is given per call, so it does not use a fixed endpoint.
     */
    @f
    b_2<ArrayList<Track>> fetchList(@v String  url);

    /**
     * The same endpoint is declared three times so the caller picks the element type it expects
     * back.
     */
    @n(a = "GetCategoryDataByCategoryID")
    b_2<ArrayList<WallpaperItem>> getCategoryDataList(@a_2 DataModelRequest dataModelRequest);

    @n(a = "GetCategoryDataByCategoryID")
    b_2<ArrayList<Feature>> getCategoryDataItems(@a_2 DataModelRequest dataModelRequest);

    @n(a = "GetCategoryDataByCategoryID")
    b_2<ArrayList<Category>> getCategoryDataCategories(@a_2 DataModelRequest dataModelRequest);

    /**
     * Form-encoded call; every field is sent by the name in its annotation.
     */
    @e
    @n(a = "AddFeedBack")
    b_2<String> addFeedback(
            @c_2(a = "UserNameService") String UserNameService,
            @c_2(a = "UserNamePassword") String UserNamePassword,
            @c_2(a = "PackageName") String PackageName,
            @c_2(a = "Name") String Name,
            @c_2(a = "Email") String Email,
            @c_2(a = "Phone") String Phone,
            @c_2(a = "Comment") String Comment);

    @e
    @n(a = "AddRegistration")
    b_2<String> addRegistration(
            @c_2(a = "UserName") String UserName,
            @c_2(a = "Password") String Password,
            @c_2(a = "PackageID") String PackageName,
            @c_2(a = "RegistrationID") String Registration_Id);


    @n(a = "UserGetByEmailAndPassword")
    b_2<User> getUserByEmailAndPassword(@a_2 DataModelRequest dataModelRequest);

    @n(a = "UserGetByEmail")
    b_2<User> getUserByEmail(@a_2 DataModelRequest dataModelRequest);


    @n(a = "UserRegister")
    b_2<User> registerUser(@a_2 DataModelRequest dataModelRequest);

    @e
    @n(a = "ForgetByEmail")
    b_2<String> forgetPassword(
            @c_2(a = "UserNameService") String UserNameService,
            @c_2(a = "UserNamePassword") String UserNamePassword,
            @c_2(a = "PackageName") String PackageName,
            @c_2(a = "Email") String Email
    );

    /**
     * The endpoint name carries a suffix that must stay in step with the server.
     */
    @e
    @n(a = "GetPanelAllCategoriesByPanelID_1_2")
    b_2<CategoryResponse> getPanelCategories(
            @c_2(a = "UserNameService") String UserNameService,
            @c_2(a = "UserNamePassword") String UserNamePassword,
            @c_2(a = "PanelID") String PanelID,
            @c_2(a = "PackageID") String PackageID
    );


    /**
     * ExistingNewsID is sent as an int.
     */
    @e
    @n(a = "GetLatestNewsAndRedirections")
    b_2<NewsResponse> getLatestNews(
            @c_2(a = "UserNameService") String UserNameService,
            @c_2(a = "UserNamePassword") String UserNamePassword,
            @c_2(a = "ExistingNewsID") int ExistingNewsID,
            @c_2(a = "PackageName") String PackageName
    );


    @e
    @n(a = "ApplicationCategoryException")
    b_2<String> reportCategoryException(
            @c_2(a = "UserNameService") String UserNameService,
            @c_2(a = "UserNamePassword") String UserNamePassword,
            @c_2(a = "CategoryID") String CategoryID,
            @c_2(a = "PackageName") String PackageName,
            @c_2(a = "Reason") String Reason
    );

    @e
    @n(a = "AppSuspendCheck")
    b_2<Redirection> checkAppSuspended(
            @c_2(a = "UserNameService") String UserNameService,
            @c_2(a = "UserNamePassword") String UserNamePassword,
            @c_2(a = "PackageName") String PackageName
    );

    /**
     * CategoryID is an int here but a String in reportCategoryException.
     */
    @e
    @n(a = "GetCategoryByCategoryID")
    b_2<ArrayList<Category2>> getCategoryByCategoryId(
            @c_2(a = "UserNameService") String UserNameService,
            @c_2(a = "UserNamePassword") String UserNamePassword,
            @c_2(a = "CategoryID") int CategoryID
    );

    /**
     * Returns the raw parsed tree type from the imported l instead of a model class.
     */
    @n(a = "GetAppDataByPackageID1_5")
    b_2<l> getAppDataByPackageId(@a_2 DataModelForAppsPaginationRequest dataModelForAppsPaginationRequest);

    @e
    @n(a = "YoutubeApiLimitExceed")
    b_2<String> reportYoutubeLimitExceeded(
            @c_2(a = "UserNameService") String UserNameService,
            @c_2(a = "UserNamePassword") String UserNamePassword,
            @c_2(a = "YoutubeApiKey") String YoutubeApiKey,
            @c_2(a = "Reason") String Reason

    );

    /**
     * Same full-url form as fetchList, parsed into a TrackList instead of a list.
     */
    @f
    b_2<TrackList> fetchData(@v String  url);


    /**
     * Like and favorite changes send the whole request model as the body.
     */
    @n(a = "AddLikesByUserID")
    b_2<String> addLike(@a_2 DataModelRequest dataModelRequest);

    @n(a = "DeleteLikesByUserID")
    b_2<String> deleteLike(@a_2 DataModelRequest dataModelRequest);

    @n(a = "AddFavoritesByUserID")
    b_2<String> addFavorite(@a_2 DataModelRequest dataModelRequest);

    @n(a = "DeleteFavoritesByUserID")
    b_2<String> deleteFavorite(@a_2 DataModelRequest dataModelRequest);


    /**
     * UserID is an int here and in the add-like calls but a String in the delete-like and
     * wallpaper calls.
     */
    @e
    @n(a = "GetLikesAndFavoritesByUserID")
    b_2<UserFavorites> getLikesAndFavorites(
            @c_2(a = "UserNameService") String UserNameService,
            @c_2(a = "UserNamePassword") String UserNamePassword,
            @c_2(a = "UserID") int UserID,
            @c_2(a = "PackageID") String PackageID);


    @e
    @n(a = "AddLikesVideoByUserID")
    b_2<String> addVideoLike(
            @c_2(a = "UserNameService") String UserNameService,
            @c_2(a = "UserNamePassword") String UserNamePassword,
            @c_2(a = "UserID") int UserID,
            @c_2(a = "VideoID") String VideoID,
            @c_2(a = "Title") String Title,
            @c_2(a = "ShortDesc") String ShortDesc,
            @c_2(a = "Image") String Image
    );


    @e
    @n(a = "DeleteVideoLikesByUserID")
    b_2<String> deleteVideoLike(
            @c_2(a = "UserNameService") String UserNameService,
            @c_2(a = "UserNamePassword") String UserNamePassword,
            @c_2(a = "UserID") String UserID,
            @c_2(a = "VideoID") String VideoID
    );


    @e
    @n(a = "AddLikesDailyMotionVideoByUserID")
    b_2<String> addDailyMotionVideoLike(
            @c_2(a = "UserNameService") String UserNameService,
            @c_2(a = "UserNamePassword") String UserNamePassword,
            @c_2(a = "UserID") int UserID,
            @c_2(a = "VideoID") String VideoID,
            @c_2(a = "Title") String Title,
            @c_2(a = "ShortDesc") String ShortDesc,
            @c_2(a = "Image") String Image

    );


    /**
     * The endpoint name spelling must be kept as it is for the server to match.
     */
    @e
    @n(a = "AddLikesSoudCloudByUserID")
    b_2<String> addSoundCloudLike(
            @c_2(a = "UserNameService") String UserNameService,
            @c_2(a = "UserNamePassword") String UserNamePassword,
            @c_2(a = "UserID") int UserID,
            @c_2(a = "AudioID") String AudioID,
            @c_2(a = "Title") String Title,
            @c_2(a = "ShortDesc") String ShortDesc,
            @c_2(a = "Image") String Image

    );

    @e
    @n(a = "AddWallpapersLikesByUserID")
    b_2<String> addWallpaperLike(
            @c_2(a = "UserNameService") String UserNameService,
            @c_2(a = "UserNamePassword") String UserNamePassword,
            @c_2(a = "UserID") String UserID,
            @c_2(a = "CategoryDataID") String CategoryDataID,
            @c_2(a = "ImageName") String ImageName
    );

    @e
    @n(a = "DeleteWallpaperLikesByUserID")
    b_2<String> deleteWallpaperLike(
            @c_2(a = "UserNameService") String UserNameService,
            @c_2(a = "UserNamePassword") String UserNamePassword,
            @c_2(a = "UserID") String UserID,
            @c_2(a = "CategoryDataID") String CategoryDataID,
            @c_2(a = "ImageName") String ImageName
    );
}
