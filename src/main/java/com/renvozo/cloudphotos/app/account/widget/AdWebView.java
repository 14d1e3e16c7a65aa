/*
 * A WebView subclass that adds only two constructors: one for code and the (Context, AttributeSet)
 * one that layout inflation uses.
 */
package com.renvozo.cloudphotos.app.account.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that shows an advertisement page.
 */
public class AdWebView extends WebView {

    public AdWebView(Context context) {
        super(context);
    }

    public AdWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
