/*
 * Wraps a layout made of a single WebView and exposes it as the final webView field, so callers
 * can load content into it.
 */
package com.garderio.app.databinding;

import android.view.View;
import android.webkit.WebView;

import androidx.databinding.ViewDataBinding;

public abstract class  WebViewBinding extends ViewDataBinding {
    
    public final WebView webView;
    
    protected WebViewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , WebView webView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.webView = webView;
    }
    
    
    
}
