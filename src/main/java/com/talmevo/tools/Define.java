/*
 * Holds shared static constants; strCameraPic runs Tools.getSDPath() once, when the class
 * initializes.
 */
package com.talmevo.tools;

public class Define {
	public static final String strProjName = "renrenbao";
	public static final int mCameraResultCode=2;
    /**
     * Joins the SD path, project folder and file name with slashes.
     */
    public static final String strCameraPic= Tools.getSDPath()+"/"+Define.strProjName+"/Camera.jpg";

}
