package hr.ml.jumphunter.View;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;

import hr.ml.jumphunter.R;

/**
 * Main screen: the counter, statistics and about screens behind a bottom navigation, the banner ad
 * and the weight dialog in the options menu.
 */
public class MainActivity extends BaseActivity implements BottomNavigationView.OnNavigationItemSelectedListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        getExtras();
        // The ad view must be set before the consent update, which loads the banner into it.
        setAdView(findViewById(R.id.adView));
        initAdMobConsentInfo();

        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(this);
        // Only on first creation. After recreation the fragment manager restores the shown
        // fragment, and this would replace it.
        if (savedInstanceState == null) {
            showFragment(new CounterFragment());
        }
    }

    private void showFragment(Fragment fragment) {
        // Replace keeps a single fragment in the container. Nothing goes on the back stack.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, fragment).commit();
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Every selection makes a new fragment, so the old one's state is not kept. The counter
        // item and any unknown id fall to default.
        switch (item.getItemId()) {
            case R.id.navigationStatistics:
                showFragment(new StatisticFragment());
                return true;
            case R.id.navigationAbout:
                showFragment(new AboutFragment());
                return true;
            default:
                showFragment(new CounterFragment());
                return true;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu has a single item, so onOptionsItemSelected does not check which one was
        // pressed.
        menu.add("Weight").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The dialog shows itself when it is made.
        new NumberPickerAlertDialog(this);
        return true;
    }
}
