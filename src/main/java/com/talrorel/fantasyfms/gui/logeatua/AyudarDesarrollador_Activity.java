/*
 * Shows a single page of help-the-developer content inside a one-page ViewPager, with the tab
 * strip and bottom navigation hidden. It wires up the toolbar, the drawer and the side menu
 * through _Menu, and starts loading rewarded video ads through Premium so that the button handler
 * AbrirAnuncioVideo can show one. The ad listener callbacks report progress with toasts. Closing
 * an ad starts another load, so the next tap can find a video ready. The static fields are
 * overwritten on every onCreate, so they always point at the most recently created instance and
 * its pager.
 */
package com.talrorel.fantasyfms.gui.logeatua;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.talrorel.fantasyfms.R;
import com.talrorel.fantasyfms._propiedades.Colores;
import com.talrorel.fantasyfms._propiedades.Premium;
import com.talrorel.fantasyfms.gui.generales._Menu;

public class AyudarDesarrollador_Activity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, RewardedVideoAdListener {

    /**
     * Holds the latest created instance, so it may differ from the resuming activity if another
     * instance was created later.
     */
    public static Activity activity;
    public static SectionsPagerAdapter mSectionsPagerAdapter;
    public static ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            activity = this;
            // The findViewById lookups below depend on the layout loaded here; without it they
            // return null and the resulting exception ends setup early.
            _Menu.CargarLayoutActivity(this);
            Colores.EstablecerTema(this);

            Premium.comprobarMostrarAnuncio(this, false);
            Premium.IncrementarNuevaActividad();
            Premium.Comprobar_MostrarDialogoJGR(activity, getSupportFragmentManager());

            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            // Registering the toggle and calling syncState keeps the toolbar's drawer icon in step
            // with the drawer's open or closed state.
            drawer.setDrawerListener(toggle);
            toggle.syncState();

            NavigationView navigationView = findViewById(R.id.nav_view);
            navigationView.setNavigationItemSelectedListener(this);

            //Create the adapter that returns the fragment for the single section of the activity.
            mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

            //Set up the ViewPager with the sections adapter.
            mViewPager = (ViewPager) findViewById(R.id.container);
            mViewPager.setAdapter(mSectionsPagerAdapter);

            TabLayout tabLayout = findViewById(R.id.tabs);
            // There is only one page, so the tab strip is hidden rather than linked to the pager.
            tabLayout.setVisibility(View.GONE);

            //Cargamos todos los videos de antemano
            Premium.bideoakHasieratu(this, this);

            findViewById(R.id.bottom_navigation_view).setVisibility(View.GONE);
        } catch (Exception e) {
            // Any setup failure is only printed, so the activity stays open with whatever was
            // initialised before the exception.
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The side menu is rebuilt on every resume, not just on creation.
        _Menu.CreandoMenuLateral(this);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back closes an open drawer first and leaves the activity only when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // The result from _Menu is returned unchanged and tells the NavigationView whether the
        // item counts as handled.
        return _Menu.AccionesMenuLateral(item, this);
    }

    /**
     * A placeholder fragment containing a simple view.
     */
    public static class PlaceholderFragment extends Fragment {
        //the fragment argument representing the section number for a fragment.
        private static final String ARG_SECTION_NUMBER = "section_number";

        /**
         * The fragment framework recreates fragments through a public no-argument constructor, so
         * the section number travels in the arguments Bundle instead.
         */
        public PlaceholderFragment() {
        }

        //Returns a new instance of this fragment for the given section number.
        public static PlaceholderFragment newInstance(int sectionNumber) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            getArguments().getInt(ARG_SECTION_NUMBER);
            // Every section inflates the same layout; the section number read above does not
            // affect the view.
            return inflater.inflate(R.layout.ayuda_desarrollador, container, false);
        }
    }

    /**
     * A {@link FragmentPagerAdapter} that returns a fragment corresponding to one of the sections/tabs/pages.
     */
    public static class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Since getCount returns 1, only position 0 is ever requested.
            return PlaceholderFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The title is empty because the tab strip that would display it is hidden.
            return "";
        }
    }

    //Mostrar videos
    public void AbrirAnuncioVideo(View view) {
        // Shows the ad only once it has loaded; otherwise a toast asks the user to wait, and no
        // new load starts here, since loading is started in onCreate and after each close.
        if (Premium.mRewardedVideoAd.isLoaded()) {
            Premium.mRewardedVideoAd.show();
        } else {
            Toast.makeText(this, "Espere unos segundos, el vídeo se esta cargando...", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRewardedVideoAdLoaded() { Toast.makeText(this, "El vídeo ya esta cargado!", Toast.LENGTH_SHORT).show(); }

    @Override
    public void onRewardedVideoAdOpened() { Toast.makeText(this, "onRewardedVideoAdOpened", Toast.LENGTH_SHORT).show(); }

    @Override
    public void onRewardedVideoStarted() { Toast.makeText(this, "onRewardedVideoStarted", Toast.LENGTH_SHORT).show(); }

    @Override
    public void onRewardedVideoAdClosed() {
        // Starts loading the next ad right after one closes, so a later tap does not hit the
        // not-loaded branch.
        Premium.bideoakHasieratu(this, this);
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) { Toast.makeText(this, "onRewardedVideoAdFailedToLoad", Toast.LENGTH_SHORT).show(); }
    @Override
    public void onRewardedVideoCompleted() { }

    @Override
    public void onRewardedVideoAdLeftApplication() { Toast.makeText(this, "onRewardedVideoAdLeftApplication", Toast.LENGTH_SHORT).show(); }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) { }

    @Override
    public void onRewarded(RewardItem rewardItem) {

        // AGRADECER AL USUARIO QUE VE EL VIDEO
        Toast.makeText(this, "Gracias por ver el vídeo!", Toast.LENGTH_SHORT).show();
    }

}
