/*
 * Overrides measurement so the view takes the width it is offered and derives its height from the
 * drawable's aspect ratio, falling back to ImageView's own measurement when there is no drawable
 * or it has no intrinsic width.
 */
package com.jalrenix.metrimonial.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An ImageView that takes the width it is given and a height that keeps its picture's proportions.
 */
public class ProportionalImageView extends AppCompatImageView {

    public ProportionalImageView(Context context) {
        super(context);
    }

    public ProportionalImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProportionalImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        // The intrinsic width check keeps the division below from dividing by zero; a plain colour
        // drawable reports -1.
        if (drawable != null && drawable.getIntrinsicWidth() > 0) {
            // The height spec is not consulted on this path, so the height follows the width
            // alone.
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Multiplying before dividing keeps integer precision: width 1080 with a 400x300
            // drawable gives 1080*300/400 = 810.
            int height = width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
