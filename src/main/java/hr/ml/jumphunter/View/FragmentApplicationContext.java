/*
 * Exposes an application Context to presenters through a view interface.
 */
package hr.ml.jumphunter.View;

import android.content.Context;

public interface FragmentApplicationContext {
    Context getApplicationContext();
}
