/*
 * Hooks that CustomExpandableListView uses to choose and fill its pinned group header.
 */
package com.example.magicbox.view;

import android.view.View;

public interface ExpandableItemBinder {
    int getHeaderState(int groupPosition, int childPosition);

    void configureHeader(View header, int groupPosition);
}
