package com.garderio.app.orders;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.AppHost;

import com.garderio.R;
import com.garderio.app.MainActivity;

import org.robolectric.shadows.ShadowDialog;

/** What a user does on the orders screen: find a product's cell and pick a quantity. */
final class OrderScreen {
    private OrderScreen() {
    }

    /** The product list of the category page on show. */
    static RecyclerView productList(MainActivity activity) {
        ViewPager pager = activity.findViewById(R.id.viewPager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // ViewPager keeps neighbouring pages laid out as well, so the page on show is the
            // child whose left edge equals the pager's scroll offset.
            if (page.getLeft() == pager.getScrollX() && page instanceof RecyclerView) return (RecyclerView) page;
        }
        throw new AssertionError("no product page on show");
    }

    /** The cell of the product with that title, after searching for it by name. */
    static View cell(MainActivity activity, String search, String title) {
        AppHost.type(activity, R.id.search_view, search);
        AppHost.settle();
        RecyclerView list = productList(activity);
        // Only laid-out cells are RecyclerView children, so a title scrolled out of view is not
        // found and ends in the AssertionError.
        AppHost.layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View cell = list.getChildAt(i);
            if (title.equals(((TextView) cell.findViewById(R.id.name)).getText().toString())) return cell;
        }
        throw new AssertionError("no cell for " + title);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Opens the quantity choices of a product and picks one. */
    static void chooseQuantity(MainActivity activity, String search, String title, int quantity) {
        cell(activity, search, title).performClick();
        AppHost.settle();
        pick(quantity);
    }

    /** The quantity rows that the open quantity dialog offers. */
    static int quantityChoices() {
        RecyclerView rows = ShadowDialog.getLatestDialog().findViewById(R.id.qty_recycler);
        return rows.getAdapter().getItemCount();
    }

    static void pick(int quantity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView rows = dialog.findViewById(R.id.qty_recycler);
        // This assumes row n - 1 shows quantity n. The text match below still decides which row is
        // clicked.
        rows.scrollToPosition(quantity - 1);
        AppHost.layOut(rows);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (text(rows.getChildAt(i), R.id.qty).equals(String.valueOf(quantity))) {
                rows.getChildAt(i).performClick();
                AppHost.settle();
                return;
            }
        }
        throw new AssertionError("no quantity " + quantity);
    }

}
