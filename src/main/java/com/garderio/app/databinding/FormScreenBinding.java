/*
 * Gives a form screen's owner direct handles to its views. The class only stores the views a
 * subclass passes to its constructor and adds no behaviour. Button clicks, list content, reading
 * the inputs and showing or hiding the loading dot views are all handled by the code that holds
 * the binding.
 */
package com.garderio.app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.garderio.app.widget.ViewLoadingDotsBounce;

/**
 * Binding for a form-style screen: five action buttons, voucher code and phone inputs, a list,
 * and three loading dot views for content, bottom and overlay.
 */
public abstract class  FormScreenBinding extends ViewDataBinding {
    
    public final LinearLayout contentLayout;
    
    public final TextView titleView;
    
    /**
     * The five buttons come with no listeners set here. Whoever holds the binding attaches click
     * handlers after inflation.
     */
    public final Button firstButton;
    
    public final Button secondButton;
    
    public final Button thirdButton;
    
    public final Button fourthButton;
    
    public final Button fifthButton;
    
    public final ScrollView scrollView;
    
    public final ViewLoadingDotsBounce loadingDots;
    
    public final TextView subtitleView;
    
    public final TextView captionView;
    
    public final LinearLayout actionsLayout;
    
    public final TextView valueView;
    
    /**
     * The RecyclerView shows nothing until the caller gives it an adapter and a layout manager,
     * and this binding sets neither.
     */
    public final RecyclerView itemsList;
    
    /**
     * TextInputEditText fields for voucher code and phone; callers read them directly, because
     * this binding has no variables.
     */
    public final TextInputEditText voucherCodeInput;
    
    /**
     * The binding neither reads nor checks this input, so validating the entered number is left to
     * the caller.
     */
    public final TextInputEditText customerPhoneInput;
    
    public final ViewLoadingDotsBounce loadingDotsBottom;
    
    public final TextView footerTextView;
    
    public final TextView linkTextView;
    
    public final LinearLayout footerLayout;
    
    public final ViewLoadingDotsBounce loadingDotsOverlay;
    
    public final LinearLayout bottomLayout;
    
    public final TextView messageView;
    
    public final LinearLayout leftLayout;
    
    public final LinearLayout rightLayout;
    
    /**
     * Views are stored by position, so a subclass must pass them in exactly this order. Many
     * parameters share a type (five Buttons and several TextViews and LinearLayouts), so a
     * misordered call still compiles but wires the wrong view to a field.
     */
    protected FormScreenBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout contentLayout, TextView titleView, Button firstButton
        , Button secondButton, Button thirdButton, Button fourthButton
        , Button fifthButton, LinearLayout fifthRow, ScrollView scrollView
        , ViewLoadingDotsBounce loadingDots, TextView subtitleView, TextView captionView
        , LinearLayout actionsLayout, TextView valueView, RecyclerView itemsList
        , TextInputEditText voucherCodeInput, TextInputEditText customerPhoneInput, ViewLoadingDotsBounce loadingDotsBottom
        , TextView footerTextView, TextView linkTextView, LinearLayout footerLayout
        , ViewLoadingDotsBounce loadingDotsOverlay, LinearLayout bottomLayout, TextView messageView
        , LinearLayout leftLayout, LinearLayout rightLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentLayout = contentLayout;
        this.titleView = titleView;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.fourthButton = fourthButton;
        this.fifthButton = fifthButton;
        this.scrollView = scrollView;
        this.loadingDots = loadingDots;
        this.subtitleView = subtitleView;
        this.captionView = captionView;
        this.actionsLayout = actionsLayout;
        this.valueView = valueView;
        this.itemsList = itemsList;
        this.voucherCodeInput = voucherCodeInput;
        this.customerPhoneInput = customerPhoneInput;
        this.loadingDotsBottom = loadingDotsBottom;
        this.footerTextView = footerTextView;
        this.linkTextView = linkTextView;
        this.footerLayout = footerLayout;
        this.loadingDotsOverlay = loadingDotsOverlay;
        this.bottomLayout = bottomLayout;
        this.messageView = messageView;
        this.leftLayout = leftLayout;
        this.rightLayout = rightLayout;
    }
    
    
    
}
