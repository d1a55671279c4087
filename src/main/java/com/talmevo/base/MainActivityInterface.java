/*
 * Declares the callbacks that hosted views use to reach their activity.
 */
package com.talmevo.base;

import android.content.Context;

public interface MainActivityInterface {
		Context GetThis();
		void TouchMove( int iOffSet );
}
