/*
 * Builds and at once shows a dialog for editing the stored weight: a number picker above a lbs/kg
 * switch, pre-filled from the shared-preferences file that FirstRunActivity writes. Save writes
 * the picker value and the switch label back under the same keys, and Cancel closes without
 * writing. Creating an instance is enough to display it, because the constructor ends by calling
 * show().
 */
package hr.ml.jumphunter.View;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.Switch;

public class NumberPickerAlertDialog extends AlertDialog.Builder {
    private SharedPreferences sharedPreferences;

    private int userWeight;
    private String userWeightUnit;

    private LinearLayout linearLayout;
    private NumberPicker weightPicker;
    private Switch weightUnit;

    public NumberPickerAlertDialog(Context context) {
        super(context);

        sharedPreferences = context.getApplicationContext().getSharedPreferences("hr.ml.jumphunter", Context.MODE_PRIVATE);
        userWeight = getUserWeight();
        userWeightUnit = getUserWeightUnit();

        linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        weightPicker = new NumberPicker(context);
        weightUnit = new Switch(context);

        initWeightUnitSwitch();
        initWeightPicker();
        // Order matters. initWeightPicker sets the range and 175, then checking the switch fires
        // its listener, which sets 80, and only then is the saved weight applied. For a saved 70
        // kg the value goes 175, then 80, then 70.
        initWithSavedWeight();

        linearLayout.addView(weightPicker);
        linearLayout.addView(weightUnit, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));

        this.setTitle("Update your weight");

        this.setView(linearLayout);
        this.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        this.setPositiveButton("Save", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sharedPreferences.edit().putInt("userWeight", weightPicker.getValue()).apply();
                // The unit is saved as the switch label, "kg" or "lbs", the same string
                // initWithSavedWeight compares against.
                sharedPreferences.edit().putString("userWeightUnit", weightUnit.getText().toString()).apply();
            }
        });
        this.show();
    }

    private void initWithSavedWeight() {
        // 0 and null are the read defaults meaning nothing saved. In that case the dialog keeps
        // lbs and 175.
        if (userWeightUnit != null && userWeight != 0) {
            if (userWeightUnit.equals("kg")) {
                weightUnit.setChecked(true);
            }
            weightPicker.setValue(userWeight);
        }
    }

    private void initWeightUnitSwitch() {
        weightUnit.setTextOff("lbs");
        weightUnit.setTextOn("kg");
        weightUnit.setText(weightUnit.getTextOff());
        weightUnit.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                weightUnit.setText(isChecked ? weightUnit.getTextOn().toString() : weightUnit.getTextOff().toString());

                if (isChecked) {
                    // As on the first-run screen, toggling the unit replaces the picked value with
                    // 80 for kg or 175 for lbs.
                    weightPicker.setValue(80);
                } else {
                    weightPicker.setValue(175);
                }
            }
        });
    }

    private void initWeightPicker() {
        weightPicker.setMinValue(1);
        weightPicker.setMaxValue(500);
        weightPicker.setValue(175);
    }

    private int getUserWeight() {
        return sharedPreferences.getInt("userWeight", 0);
    }

    private String getUserWeightUnit() {
        return sharedPreferences.getString("userWeightUnit", null);
    }
}
