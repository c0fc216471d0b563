/*
 * Shows a selected player's details in two swipeable tabs, a preview panel and an inventory list,
 * with tab titles taken from MainActivity's strings. The intent extra "obj" is stored in the
 * static selected field when the activity is created, and the up button closes the screen. Page
 * start and end are reported to TCAgent on resume and pause.
 */
package com.velrebex.minecraftserverx.Activities.PlayerDetailsActivity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.velrebex.minecraftserverx.Activities.MainActivity.MainActivity;
import com.velrebex.minecraftserverx.Activities.PlayerDetailsActivity.TabLayoutFragments.PlayerDetailsFragmentInventoryList;
import com.velrebex.minecraftserverx.Activities.PlayerDetailsActivity.TabLayoutFragments.PlayerDetailsFragmentPanel;
import com.velrebex.minecraftserverx.Adapters.FragmentTabViewPagerAdapter;
import com.velrebex.minecraftserverx.R;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

public class PlayerDetailsActivity extends AppCompatActivity {
    public static PlayerDetailsActivity playerDetailsActivity;
    /**
     * Built while the activity object is constructed, from MainActivity.mainActivity, which must
     * already be set before this activity is created.
     */
    public String[] titles = new String[]{
            MainActivity.mainActivity.getString((R.string.ac_playerdetails_tab_preview)),
            MainActivity.mainActivity.getString((R.string.ac_playerdetails_tab_inventory))};
    List<Fragment> listFragment;
    public ViewPager viewPager;
    public TabLayout tabLayout;

    /**
     * -1 until onCreate runs; after that it holds the "obj" extra, or 0 when the extra is absent.
     */
    public static int selected = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_details);
        selected = getIntent().getIntExtra("obj", 0);
        // The static reference points at the newest instance and is not cleared in this class.
        playerDetailsActivity = this;
        viewPager = findViewById(R.id.fm_playerdetails_container);
        tabLayout = findViewById(R.id.fm_playerdetails_tabs);

        // Index 0 is the preview panel and index 1 is the inventory; the titles pair with
        // these by position.
        listFragment = new ArrayList<>();
        listFragment.add(new PlayerDetailsFragmentPanel());
        listFragment.add(new PlayerDetailsFragmentInventoryList());

        FragmentTabViewPagerAdapter viewPagerAdapter = new FragmentTabViewPagerAdapter(getSupportFragmentManager(), getApplicationContext(), listFragment, titles);
        viewPager.setAdapter(viewPagerAdapter);
        // A limit of 1 keeps the neighbouring page alive, which with two pages means both stay
        // created.
        viewPager.setOffscreenPageLimit(1);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        //给TabLayout添加小标题
        for (int i = 0; i < titles.length; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(titles[i]));
        }

        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // setupWithViewPager fills the tabs from the adapter's page titles, so the adapter must
        // receive the same titles array.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up button closes this screen instead of navigating to a parent.
            case android.R.id.home:
                this.finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The same page name is used in onResume so the start and end reports match.
        TCAgent.onPageEnd(this, "PlayerDetailsActivity");
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, "PlayerDetailsActivity");
    }
}
