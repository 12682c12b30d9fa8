/*
 * Turns off the shifting look of a bottom navigation bar. It writes a private field of the bar's
 * menu view through reflection, then clears shifting on each item and re-applies each item's
 * checked state.
 */
package lp.clubapp.activity;

import android.annotation.SuppressLint;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;

import java.lang.reflect.Field;

class BottomNavigationViewHelper {
    @SuppressLint("RestrictedApi")
    static void removeShiftMode(BottomNavigationView view) {
        // The first child of the navigation view is cast to its menu view, so this relies on that
        // child layout.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);

        try {
            // If this lookup throws, the empty catch below swallows it and the item loop never
            // runs, so the bar keeps its default shifting.
            Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");

            shiftingMode.setAccessible(true);
            shiftingMode.setBoolean(menuView, false);
            shiftingMode.setAccessible(false);
            for (int i = 0; i < menuView.getChildCount(); i++) {
                BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
                //noinspection RestrictedApi
                item.setShifting(false);
                // set checked value to item's data
                item.setChecked(item.getItemData().isChecked());
            }
        } catch (Exception ignored) {
        }
    }
}
