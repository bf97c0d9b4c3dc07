/*
 * Feeds a view pager two fixed pages: index 0 builds a new LikesFragment and index 1 a new
 * FavoritesFragment, each with a matching tab title, while the caller decides how many pages the
 * pager reports.
 */
package com.brinorio.turkishdramas.adapters;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.brinorio.turkishdramas.favorites.FavoritesFragment;
import com.brinorio.turkishdramas.favorites.LikesFragment;

public class NewsPagerAdapter extends FragmentPagerAdapter {

    /**
     * getItem and getPageTitle handle only indexes 0 and 1, so the pager expects this count to be
     * at most 2.
     */
    int pageCount;

    public NewsPagerAdapter(FragmentManager fm, int pages) {
        super(fm);
        this.pageCount = pages;
    }

    @Override
    public Fragment getItem(int i) {

        Fragment frag = null;
        switch (i){

            case 0:

                frag = new LikesFragment();
                break;

            case 1:

                frag = new FavoritesFragment();
                break;

        }

        return frag;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public CharSequence getPageTitle(int i) {

        String title = "null";

        switch (i) {

            case 0:
                // Each case here must stay in step with the same case in getItem so every tab
                // title names its page.
                title = "your Likes";
                break;
            case 1:
                title = "your Favroties";
                break;
        }

        return title;
    }
}
