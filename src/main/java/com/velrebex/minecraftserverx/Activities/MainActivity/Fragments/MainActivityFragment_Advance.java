/*
 * Builds a tabbed screen of six child pages (console, chat, plugins, vault, ban list and MySQL
 * login) shown through a ViewPager with a scrollable TabLayout. After the layout is inflated,
 * onViewCreated creates the page fragments, hands them and the titles to the adapter, and links
 * the tabs to the pager. A page-change listener tells the shared MainActivity instance to pull the
 * floating action button up or down depending on which page is selected.
 */
package com.velrebex.minecraftserverx.Activities.MainActivity.Fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velrebex.minecraftserverx.Activities.MainActivity.MainActivity;
import com.velrebex.minecraftserverx.Activities.MainActivity.TabLayoutFragments.MainActivityAdvanceFragment_BanList;
import com.velrebex.minecraftserverx.Activities.MainActivity.TabLayoutFragments.MainActivityAdvanceFragment_Chat;
import com.velrebex.minecraftserverx.Activities.MainActivity.TabLayoutFragments.MainActivityAdvanceFragment_Console;
import com.velrebex.minecraftserverx.Activities.MainActivity.TabLayoutFragments.MainActivityAdvanceFragment_MysqlLogin;
import com.velrebex.minecraftserverx.Activities.MainActivity.TabLayoutFragments.MainActivityAdvanceFragment_Plugins;
import com.velrebex.minecraftserverx.Activities.MainActivity.TabLayoutFragments.MainActivityAdvanceFragment_Vault;
import com.velrebex.minecraftserverx.Adapters.FragmentTabViewPagerAdapter;
import com.velrebex.minecraftserverx.R;

import java.util.ArrayList;
import java.util.List;

public class MainActivityFragment_Advance extends Fragment {

    public ViewPager viewPager;
    public TabLayout tabLayout;
    /**
     * Built when the fragment object is constructed, so MainActivity.mainActivity must already be
     * set by then. The title order must match the page order in listFragment.
     */
    public String[] titles = {MainActivity.mainActivity.getString(R.string.fm_advance_tab_console),
            MainActivity.mainActivity.getString(R.string.fm_advance_tab_chat),
            MainActivity.mainActivity.getString(R.string.fm_advance_tab_plugins),
            MainActivity.mainActivity.getString(R.string.fm_advance_tab_vault),
            MainActivity.mainActivity.getString(R.string.fm_advance_tab_banlist),
            MainActivity.mainActivity.getString(R.string.fm_advance_tab_mysqllogin)};

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // attachToRoot is false because the fragment manager attaches the returned view to the
            // container itself.
            return inflater.inflate(R.layout.activity_main_fragment_advance, container, false);
    }

    /**
     * Rebuilt on every onViewCreated, so recreating the view creates new page fragment instances.
     */
    List<Fragment> listFragment;
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewPager = view.findViewById(R.id.fm_advance_container);
        tabLayout = view.findViewById(R.id.fm_advance_tabs);
        // The insertion order sets page indices 0 to 5, which the titles and the FAB switch rely
        // on.
        listFragment = new ArrayList<>();
        //数据源：在ArrayList里加入Fragment
        listFragment.add(new MainActivityAdvanceFragment_Console());
        listFragment.add(new MainActivityAdvanceFragment_Chat());
        listFragment.add(new MainActivityAdvanceFragment_Plugins());
        listFragment.add(new MainActivityAdvanceFragment_Vault());
        listFragment.add(new MainActivityAdvanceFragment_BanList());
        listFragment.add(new MainActivityAdvanceFragment_MysqlLogin());

        // Uses the child fragment manager so the page fragments belong to this fragment, not to
        // the activity.
        FragmentTabViewPagerAdapter adapter = new FragmentTabViewPagerAdapter(getChildFragmentManager(),getContext(),listFragment,titles);
        viewPager.setAdapter(adapter);

        // Keeps one page on each side of the current one alive. For example, on Plugins (index 2),
        // Chat (1) and Vault (3) stay created while the other pages may be destroyed.
        viewPager.setOffscreenPageLimit(1);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Only index 1 (Chat) calls pullUpFab. Every other index from 0 to 5 calls
                // pullDownFab. An index outside 0 to 5 does nothing.
                switch (i){
                    case 0:MainActivity.mainActivity.pullDownFab();break; //Console
                    case 1:MainActivity.mainActivity.pullUpFab();break; //Chat
                    case 2:MainActivity.mainActivity.pullDownFab();break; //Plugins
                    case 3:MainActivity.mainActivity.pullDownFab();break; //Vault
                    case 4:MainActivity.mainActivity.pullDownFab();break; //BanList
                    case 5:MainActivity.mainActivity.pullDownFab();break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        for (int i = 0; i < titles.length; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(titles[i]));
        }

        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        // Links the two views both ways: selecting a tab moves the pager, and swiping the pager
        // selects the matching tab. The tab labels are taken from the adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);

    }
}
