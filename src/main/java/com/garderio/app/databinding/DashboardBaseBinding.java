/*
 * Holds the typed view references for a dashboard layout that includes a tariff sub-layout. A
 * subclass maps the layout and passes 13 views, plus the included binding, in a fixed parameter
 * order. The constructor stores 12 of them as public final fields and keeps nestedContent in no
 * field. The tariff binding is the one contained binding here.
 */
package com.garderio.app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

/**
 * Subclasses construct it; every field is assigned once in the constructor and never changes.
 */
public abstract class DashboardBaseBinding extends ViewDataBinding {
	// views
@NonNull
	public final TextView titleText;
@NonNull
	public final TextView subtitleText;
@NonNull
	public final LinearLayout headerLayout;
/**
 * Typed access to the included tariff layout's own views, as a nested binding rather than a plain
 * View.
 */
@NonNull
	public final TariffBinding tariffBinding;
@NonNull
	public final RelativeLayout progressLayout;
@NonNull
	public final LinearLayout listContainer;
@NonNull
	public final CardView cardFirst;
@NonNull
	public final CardView cardSecond;
@NonNull
	public final CardView cardThird;
@NonNull
	public final TextView footerText;
@NonNull
	public final LinearLayout footerLeftLayout;
@NonNull
	public final LinearLayout footerRightLayout;

    /**
     * The parameter order is the contract with subclasses. Several neighbours share a type, such
     * as titleText and subtitleText or the three CardView params, so a swap compiles but wires the
     * wrong view.
     */
    protected DashboardBaseBinding(Object bindingComponent, View root, int localFieldCount, TextView titleText, TextView subtitleText, LinearLayout headerLayout, TariffBinding tariffBinding, RelativeLayout progressLayout, NestedScrollView nestedContent, LinearLayout listContainer, CardView cardFirst, CardView cardSecond, CardView cardThird, TextView footerText, LinearLayout footerLeftLayout, LinearLayout footerRightLayout) {
		super(bindingComponent, root, localFieldCount);
			this.titleText = titleText;
			this.subtitleText = subtitleText;
			this.headerLayout = headerLayout;
			// The field is assigned before setContainedBinding, so the registration receives the
			// included binding rather than an unset null field.
			this.tariffBinding = tariffBinding;
				// Registers the included tariff binding as a child, so that rebinding and
				// lifecycle changes reach it as well.
				setContainedBinding(this.tariffBinding);
			this.progressLayout = progressLayout;
			this.listContainer = listContainer;
			this.cardFirst = cardFirst;
			this.cardSecond = cardSecond;
			this.cardThird = cardThird;
			this.footerText = footerText;
			this.footerLeftLayout = footerLeftLayout;
			this.footerRightLayout = footerRightLayout;
	}
}
