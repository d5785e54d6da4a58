/*
 * On first launch, collects the user's body weight and unit, stores them in the shared-preferences
 * file that other screens read, then opens MainActivity with firstRun set to true. Once a weight
 * is stored, every later resume skips the form and goes straight to MainActivity with the flag
 * false. In both cases this activity finishes, so Back does not return to it.
 */
package hr.ml.jumphunter.View;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.NumberPicker;
import android.widget.Switch;

import hr.ml.jumphunter.R;

public class FirstRunActivity extends AppCompatActivity implements View.OnClickListener {
    private SharedPreferences prefs = null;

    private Button getStarted;
    private NumberPicker weightPicker;
    private Switch weightUnit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_run);

        prefs = getSharedPreferences("hr.ml.jumphunter", MODE_PRIVATE);

        getStarted = findViewById(R.id.getStarted);
        weightPicker = findViewById(R.id.weightPicker);
        weightUnit = findViewById(R.id.weightUnit);

        initWeightUnitSwitch();
        initWeightPicker();

        getStarted.setOnClickListener(this);
    }

    private void initWeightUnitSwitch() {
        // The switch starts unchecked, so it shows its off text. The listener keeps the label in
        // step with the state, and that label text is what gets stored as the unit.
        weightUnit.setText(weightUnit.getTextOff());
        weightUnit.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                weightUnit.setText(isChecked ? weightUnit.getTextOn().toString() : weightUnit.getTextOff().toString());

                if (isChecked) {
                    // Toggling the unit replaces any chosen value with that unit's default: 80
                    // when checked, 175 when unchecked.
                    weightPicker.setValue(80);
                } else {
                    weightPicker.setValue(175);
                }
            }
        });
    }

    private void initWeightPicker() {
        // Bounds are set before the value, so the default of 175 falls within 1 to 500.
        weightPicker.setMinValue(1);
        weightPicker.setMaxValue(500);
        weightPicker.setValue(175);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // -1 is the read default for no stored weight. The picker's minimum is 1, so any saved
        // weight differs from it.
        if (prefs.getInt("userWeight", -1) != -1) {
            startMainActivity();
        }
    }

    private void startMainActivity() {
        Intent mainActivityIntent = new Intent(this, MainActivity.class);
        mainActivityIntent.putExtra("firstRun", false);

        startActivity(mainActivityIntent);
        this.finish();
    }

    private void startMainActivityFirstRun() {
        Intent mainActivityIntent = new Intent(this, MainActivity.class);
        mainActivityIntent.putExtra("firstRun", true);

        startActivity(mainActivityIntent);
        this.finish();
    }

    @Override
    public void onClick(View v) {
        if (v == getStarted) {
            // Weight and unit are written by two separate edits, each applied on its own.
            prefs.edit().putInt("userWeight", weightPicker.getValue()).apply();
            prefs.edit().putString("userWeightUnit", weightUnit.getText().toString()).apply();

            startMainActivityFirstRun();
        }
    }
}
