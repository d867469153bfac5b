/*
 * Holds typed references to the language picker: its title, message and confirm button, plus an
 * option row and check image for English, French, Kinyarwanda, the row stored as ugandaOption, and
 * Kiswahili. The constructor receives its views in a fixed argument order and copies them into
 * fields, several of them under different names.
 */
package com.garderio.app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class LanguageSelectionBinding extends ViewDataBinding {
    @androidx.annotation.NonNull
    public final android.widget.Button confirmButton;
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout englishOption;
    /**
     * Every check image field is annotated nullable, unlike the option rows. Test it for null
     * before showing or hiding it.
     */
    @androidx.annotation.Nullable
    public final android.widget.ImageView englishCheck;
    @androidx.annotation.Nullable
    public final android.widget.ImageView frenchCheck;
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout frenchOption;
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout kinyarwandaOption;
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout ugandaOption;
    @androidx.annotation.Nullable
    public final android.widget.ImageView kinyarwandaCheck;
    @androidx.annotation.NonNull
    public final android.widget.TextView messageText;
    @androidx.annotation.Nullable
    public final android.widget.ImageView ugandaCheck;
    @androidx.annotation.NonNull
    public final android.widget.TextView titleText;
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout kiswahiliOption;
    @androidx.annotation.Nullable
    public final android.widget.ImageView kiswahiliCheck;
    protected LanguageSelectionBinding(Object _bindingComponent, View _root, int localFieldCount
        , android.widget.Button btnConfirm
        , android.widget.LinearLayout english
        , android.widget.ImageView englishCheck
        , android.widget.ImageView frechCheck
        , android.widget.LinearLayout french
        , android.widget.ImageView frenchLang
        , android.widget.LinearLayout kinyarwanda
        , android.widget.ImageView kinyarwandaLang
        , android.widget.LinearLayout kiswahili
        , android.widget.ImageView kiswahiliCheck
        , android.widget.ImageView lugandaLang
        , android.widget.TextView messageText
        , android.widget.ImageView rwandaCheck
        , android.widget.ImageView swahiliLang
        , android.widget.TextView titleText
        , android.widget.LinearLayout uganda
        , android.widget.ImageView ugandaCheck
        , android.widget.ImageView usLang
        ) {
        super(_bindingComponent, _root, localFieldCount);
        // confirmButton comes from btnConfirm. Each option row comes from the bare language
        // parameter, for example english for englishOption.
        this.confirmButton = btnConfirm;
        this.englishOption = english;
        this.englishCheck = englishCheck;
        // frenchCheck is filled from the frechCheck parameter.
        this.frenchCheck = frechCheck;
        this.frenchOption = french;
        this.kinyarwandaOption = kinyarwanda;
        this.ugandaOption = uganda;
        // kinyarwandaCheck is taken from the rwandaCheck parameter, not from kinyarwandaLang.
        this.kinyarwandaCheck = rwandaCheck;
        this.messageText = messageText;
        // ugandaCheck and kiswahiliCheck keep their parameter names. ugandaOption, set earlier,
        // comes from the uganda parameter.
        this.ugandaCheck = ugandaCheck;
        this.titleText = titleText;
        this.kiswahiliOption = kiswahili;
        this.kiswahiliCheck = kiswahiliCheck;
    }
}
