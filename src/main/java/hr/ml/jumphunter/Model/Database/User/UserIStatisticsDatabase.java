/*
 * Declares an empty class with no fields or methods.
 */
package hr.ml.jumphunter.Model.Database.User;

public class UserIStatisticsDatabase {
}
