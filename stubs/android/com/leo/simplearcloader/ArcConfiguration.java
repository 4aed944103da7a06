// Replacement for the simplearcloader library's ArcConfiguration (not served here): the loader's
// colours and text.
package com.leo.simplearcloader;

import android.content.Context;
import android.graphics.Color;

public class ArcConfiguration {

    int color = Color.parseColor("#B71C1C");
    String text = "Loading...";

    public ArcConfiguration(Context context) {
    }
}
