/*
 * A TextView whose typeface comes from the integer fontName attribute in XML. The value 1 maps to
 * the raleway_light string resource and 2 to raleway_regular, and the resource text plus ".ttf"
 * names the asset file to load. The static setCustomFont helpers read the same attribute as a
 * string instead and fetch the typeface through FontCache, for any TextView.
 */
package com.jalrenix.metrimonial.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.widget.TextView;

import com.jalrenix.metrimonial.R;

public class CustomFontTextView extends AppCompatTextView {
    String fontName = "";

    public CustomFontTextView(Context context,AttributeSet attrs) {
        super(context, attrs);
        style(context,attrs);
    }

    public CustomFontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        style(context,attrs);
    }

    private void style(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomFontTextView);
        // An absent attribute reads as 0, which falls to the default case.
        int font = typedArray.getInteger(R.styleable.CustomFontTextView_fontName,0);

        switch(font)
        {
            case 1:
                font = R.string.raleway_light;
                break;
            case 2:
                font = R.string.raleway_regular;
                break;
            default:
                // No font attribute: the view keeps its default typeface.
                typedArray.recycle();
                return;
        }

        // For example, a font value of 2 resolves the raleway_regular string, and the asset loaded
        // is that string followed by ".ttf".
        fontName = getResources().getString(font);

        // The asset is read anew for every view built; if the file does not exist, createFromAsset
        // throws a RuntimeException.
        Typeface customFont = Typeface.createFromAsset(context.getAssets(), fontName+".ttf");
        this.setTypeface(customFont);
        // TypedArray instances are pooled, so each one is recycled once it is no longer needed, on
        // both the return path and this one.
        typedArray.recycle();
    }

    public static void setCustomFont(TextView txtView, Context ctx, AttributeSet attrs){
        TypedArray ta = ctx.obtainStyledAttributes(attrs, R.styleable.CustomFontTextView);
        // Reads the attribute as a string, unlike style, which reads it as an integer.
        String customFont = ta.getString(R.styleable.CustomFontTextView_fontName);
        setCustomFont(txtView, customFont,ctx);
        ta.recycle();
    }

    public static void setCustomFont(TextView txtView, String customFont, Context context) {

        // With no name given, the view keeps its current typeface.
        if(customFont == null) {
            return;
        }

        Typeface tf;

            tf = FontCache.get(customFont, context);

        // A null from FontCache leaves the typeface unchanged.
        if (tf != null) {
            txtView.setTypeface(tf);
        }
    }

}
