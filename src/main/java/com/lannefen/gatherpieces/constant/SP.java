/*
 * Stores the chosen layout type in the private "config" preferences file through App.sContext,
 * which must be set before either method runs.
 */
package com.lannefen.gatherpieces.constant;

import android.content.Context;
import android.content.SharedPreferences;

import com.lannefen.gatherpieces.App;

public class SP {

    private static String SP_NAME = "config";

    public static void saveLayoutType(int value) {
        SharedPreferences sp = App.sContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("layout_type", value);
        editor.commit();
    }

    public static int getLayoutType() {
        // Returns 0 until saveLayoutType has run once.
        return App.sContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getInt("layout_type", 0);
    }

}
