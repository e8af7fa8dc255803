/*
 * Supplies fragment pages to a pager through the base fragment adapter and adds a tab title for
 * each page.
 */
package com.seldenix.component.ui.ucenter.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.seldenix.component.core.base.BaseFragmentPagerAdapter;

import java.util.List;

public class BonusPagerAdapter extends BaseFragmentPagerAdapter {

    private List<String> mTitle;

    public BonusPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> title) {
        super(fm, fragments);
        this.mTitle = title;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title list must hold an entry for every position the pager asks about.
        return mTitle.get(position);
    }
}
