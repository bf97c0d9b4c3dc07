/*
 * Calls the local likes-and-favourites DAO directly, without any screen. It checks that each
 * insert is found by the lookups the app uses, reads back with its fields, and is removed by the
 * matching delete. favourite and post build the model objects the DAO takes, and likedTypes
 * reduces the like records to their type ids in the order the DAO returns them. The last test
 * opens a second DAO on the same context to show that rows written by one instance are seen by the
 * next, then clears both tables.
 */
package com.brinorio.turkishdramas.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.brinorio.turkishdramas.f.CategoryType;
import com.brinorio.turkishdramas.model.Category;
import com.brinorio.turkishdramas.model.Category2;
import com.brinorio.turkishdramas.model.Feature;
import com.brinorio.turkishdramas.model.Post;
import com.brinorio.turkishdramas.model.VideoItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** The local likes-and-favourites store as the app calls it, on the database copied from the assets. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesAndLikesDaoTest {

    /**
     * Robolectric's application context, whose database path holds the database file.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * A favourite category that is an active playlist, with a playlist code of PL followed by its
     * id, so PL7 for id 7.
     */
    private static Category2 favourite(int id, String name, int type) {
        Category2 category = new Category2();
        category.setId(id);
        category.setName(name);
        category.setCategoryType(type);
        category.setPlayList(true);
        category.setPlayListCode("PL" + id);
        category.setIsActive(true);
        return category;
    }

    /**
     * A like record whose title is "title " followed by its id, with the given source and type.
     */
    private static Post post(int id, String source, int type) {
        Post post = new Post();
        post.setId(id);
        post.setTitle("title " + id);
        post.setSourceName(source);
        post.setTypeId(type);
        return post;
    }

    /**
     * Type ids of the like records, kept in the order getLikeRecords returns them.
     */
    private ArrayList<Integer> likedTypes(FavoritesAndLikesDao dao) {
        ArrayList<Integer> types = new ArrayList<>();
        for (Post post : dao.getLikeRecords()) {
            types.add(post.getTypeId());
        }
        return types;
    }

    @Test
    public void favouriteCategoryIsStoredFoundReadBackAndDeleted() {
        FavoritesAndLikesDao dao = new FavoritesAndLikesDao(context);
        // Building the DAO leaves the database file video-apps.sqlite in place, and the file holds
        // no favourites yet.
        assertTrue(context.getDatabasePath("video-apps.sqlite").exists());
        assertTrue(dao.getFavoriteCategories().isEmpty());

        // insertFavoriteCategory reports success as true, and hasFavorite looks the category up by
        // its id written as a string.
        assertTrue(dao.insertFavoriteCategory(favourite(7, "Dramas", CategoryType.VIDEO)));
        assertTrue(dao.hasFavorite("7"));
        assertFalse(dao.hasFavorite("8"));
        // The stored row reads back with its name, type, playlist code and both flags.
        Category2 read = dao.getFavoriteCategories().get(0);
        assertEquals("Dramas", read.getName());
        assertEquals(CategoryType.VIDEO, read.getCategoryType());
        assertEquals("PL7", read.getPlayListCode());
        assertTrue(read.isPlayList());
        assertTrue(read.isActive());

        dao.deleteFavorite("7");
        assertFalse(dao.hasFavorite("7"));
    }

    @Test
    public void likeOfEachKindIsStoredFoundListedAndDeleted() {
        FavoritesAndLikesDao dao = new FavoritesAndLikesDao(context);

        // A song like can be found both by type and numeric id and by its source file name.
        Category song = new Category(11, "Song", "song.png", false, "song.mp3");
        assertTrue(dao.insertAudioLike(song));
        assertTrue(dao.hasLikeByTypeAndId(CategoryType.AUDIO, 11));
        assertTrue(dao.hasAudioLikeBySource(CategoryType.AUDIO, "song.mp3"));

        Feature pdf = new Feature();
        pdf.setId(12);
        pdf.setTitle("Book");
        pdf.setSourceName("book.pdf");
        assertTrue(dao.insertPdfLike(pdf));
        assertTrue(dao.hasLikeByTypeAndId(CategoryType.PDF, 12));

        // An image like is found by its image name under the IMAGE type.
        assertTrue(dao.insertLikeByImage("wall.jpg", 13, "wall.jpg"));
        assertTrue(dao.hasLikeByTypeAndImage(CategoryType.IMAGE, "wall.jpg"));

        VideoItem video = new VideoItem();
        video.setVideoId("abc123");
        video.setTitle("Episode");
        video.setType(101);
        assertTrue(dao.insertVideoLike(video));
        // A video like is found by its video id, used as the source, under the VIDEO type.
        assertTrue(dao.hasLikeByTypeAndSource(CategoryType.VIDEO, "abc123"));

        ArrayList<Post> likes = dao.getLikeRecords();
        // Like records come back in the order they were inserted, one of each kind.
        assertEquals(Arrays.asList(CategoryType.AUDIO, CategoryType.PDF, CategoryType.IMAGE, CategoryType.VIDEO), likedTypes(dao));
        // The video record, fourth in the list, is marked as YouTube data and keeps its title.
        assertTrue(likes.get(3).isYoutubeData());
        assertEquals("Episode", likes.get(3).getTitle());

        // Each kind has its own delete, and once all four have run the like list is empty.
        dao.deleteAudioLike(song);
        assertFalse(dao.hasLikeByTypeAndId(CategoryType.AUDIO, 11));
        dao.deletePdfLike(pdf);
        assertFalse(dao.hasLikeByTypeAndId(CategoryType.PDF, 12));
        // The image delete takes the id as a string.
        dao.deleteLikeByImageAndId("wall.jpg", "13");
        assertFalse(dao.hasLikeByTypeAndImage(CategoryType.IMAGE, "wall.jpg"));
        dao.deleteLikeBySource("abc123");
        assertFalse(dao.hasLikeByTypeAndSource(CategoryType.VIDEO, "abc123"));
        assertTrue(dao.getLikeRecords().isEmpty());
    }

    @Test
    public void loginSyncIsKeptAcrossOpensAndClearedOnLogout() {
        FavoritesAndLikesDao dao = new FavoritesAndLikesDao(context);
        // Like records and favourites are written in bulk: two likes and one favourite category.
        dao.insertLikeRecords(new ArrayList<>(Arrays.asList(
                post(21, "vid21", CategoryType.VIDEO), post(22, "song22.mp3", CategoryType.AUDIO))));
        dao.insertFavoriteCategories(new ArrayList<>(Arrays.asList(favourite(31, "Wallpapers", CategoryType.IMAGE))));

        // A new DAO on the same context sees the rows the first one wrote.
        FavoritesAndLikesDao reopened = new FavoritesAndLikesDao(context);
        assertEquals(Arrays.asList(CategoryType.VIDEO, CategoryType.AUDIO), likedTypes(reopened));
        assertTrue(reopened.hasLikeByTypeAndSource(CategoryType.VIDEO, "vid21"));
        assertTrue(reopened.hasFavorite("31"));

        // clearCategoryTables empties both the likes and the favourites.
        reopened.clearCategoryTables();
        assertTrue(reopened.getLikeRecords().isEmpty());
        assertTrue(reopened.getFavoriteCategories().isEmpty());
    }
}
