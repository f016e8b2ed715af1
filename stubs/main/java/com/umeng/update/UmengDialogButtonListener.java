// Stand-in for the Umeng update SDK's dialog listener (com.umeng.update.UmengDialogButtonListener).
package com.umeng.update;

public interface UmengDialogButtonListener {
    /** status: 5 update, 6 ignore, 7 not now. */
    void onClick(int status);
}
