/*
 * Declares a setter taking a visibility flag plus a Bundle, and a getter returning the flag.
 */
package com.zenverio.tahiti.fragment;

import android.os.Bundle;

public interface IActual {

	void setActualVisibleToUserHint(boolean visibleToUser, Bundle args);

	boolean getActualVisibbleToUserHint();

}
