/*
 * An EditText whose three constructors each set the typeface from the LatoRegular.ttf asset,
 * fetched through FontCache.
 */
package com.jalrenix.metrimonial.utils;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

public class CutomeFontEditText extends AppCompatEditText {

    public CutomeFontEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public CutomeFontEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CutomeFontEditText(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // isInEditMode is true in the layout editor's preview, so the font is applied only when
        // the app runs.
        if (!isInEditMode())
            this.setTypeface(FontCache.get("LatoRegular.ttf", context));
    }

}
