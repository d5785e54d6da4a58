/*
 * Stores per-key Statistics built from added Sessions and reports the earliest key.
 */
package hr.ml.jumphunter.Model.Database.Statistics;

public interface IStatisticsDatabase {
    void add(String key, Session session);
    Statistics get(String key);
    int getFirstJumpingDayKey();
}
