/*
 * Callback interface with a single onRefresh method for asking the implementer to refresh.
 */
package com.zenverio.tahiti.fragment;

public interface MineItemListener {
    void onRefresh();
}
