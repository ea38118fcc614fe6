// Stand-in for the showcase (guided tour) library, which no package registry serves.
package uk.co.deanwild.materialshowcaseview;

import android.content.Context;

public class MaterialShowcaseView {
    /** Forgets every tour shown, so each is shown again. */
    public static void resetAll(Context context) {
        context.getSharedPreferences(MaterialShowcaseSequence.PREFS, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
