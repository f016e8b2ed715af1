// Stand-in for the AlertView library's click listener (com.bigkoo.alertview.OnItemClickListener).
package com.bigkoo.alertview;

public interface OnItemClickListener {
    /** position: the tapped button, counting the destructive ones then the others from 0; -1 for cancel. */
    void onItemClick(Object o, int position);
}
