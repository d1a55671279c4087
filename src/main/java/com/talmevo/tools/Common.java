package com.talmevo.tools;

import android.graphics.Point;

/**
 * State shared by the screens.
 */
public class Common {
	// Set by MainActivity's connectivity receiver.
	public static boolean mbIsConnect = false;
	// Written by MainActivity.OnInit; the other screens size their bottom bars from its y.
	public static Point mScreenSize = new Point();
	// The server's name for the uploaded photo, set by Tools.UploadFile.
	public static String m_Upfilename = "";
}
