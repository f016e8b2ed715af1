/*
 * Checks whether a package's app is alive, supplying App.context to the base class check.
 */
package com.zenverio.tahiti.util;

import com.zenverio.mylibrary.util.BaseSystemUtils;
import com.zenverio.tahiti.app.App;

public class SystemUtils extends BaseSystemUtils {

    public static boolean isAppAlive(String packageName) {
        return isAppAlive(App.context, packageName);
    }
}
