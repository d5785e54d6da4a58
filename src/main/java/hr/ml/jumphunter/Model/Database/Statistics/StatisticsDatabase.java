/*
 * Persists one Statistics object per key as JSON in a private SharedPreferences file, with Gson
 * converting both ways. add reads the stored value through get, merges the new Session into it or
 * starts a new Statistics, and writes the result back under the same key.
 */
package hr.ml.jumphunter.Model.Database.Statistics;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class StatisticsDatabase implements IStatisticsDatabase {
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private Gson gson;

    public StatisticsDatabase(Context context){
        sharedPreferences = context.getSharedPreferences("hr.ml.jumphunter.Model.Database.Statistics", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        gson = new Gson();
    }

    @Override
    public void add(String hashKey, Session session) {
        Statistics statistics = this.get(hashKey);
        if (statistics == null) {
            // apply updates memory at once and writes to disk in the background; the single editor
            // is reused for every write.
            editor.putString(hashKey, gson.toJson(new Statistics(session))).apply();
        } else {
            statistics.add(session);
            editor.putString(hashKey, gson.toJson(statistics)).apply();
        }
    }

    @Override
    public Statistics get(String hashKey){
        String statisticsString = sharedPreferences.getString(hashKey, null);
        // A missing key and JSON that Gson cannot parse both give null, which add treats as a new
        // entry.
        if (statisticsString == null) {
            return null;
        } else {
            try {
                return gson.fromJson(statisticsString, Statistics.class);
            } catch (JsonParseException jsonParseException) {
                return null;
            }
        }
    }

    @Override
    public int getFirstJumpingDayKey() throws IndexOutOfBoundsException{
        // Every stored key must parse as an int, or NumberFormatException is thrown. With no keys
        // stored, get(0) throws IndexOutOfBoundsException.
        Set<String> allKeys = sharedPreferences.getAll().keySet();
        List<Integer> keysIntegerList = new ArrayList<>();
        for (String stringKey : allKeys) {
            keysIntegerList.add(Integer.parseInt(stringKey));
        }
        Collections.sort(keysIntegerList);
        return keysIntegerList.get(0);
    }
}
