package com.vellezo.cancheng.view.widget;

/**
 * Every lookup returns -1 whatever the name passed in, so callers must treat -1 as "no resource".
 */
public class IconUtils {
	public static int getNightBack_kkk(String str){
		return -1;
	}

	public static int getDayBack_kkk(String str){
		return -1;
	}

	public static int getNightIconDark_kkk(String str){
		return -1;
	}

	public static int getDayIconDark_kkk(String str){
		return -1;
	}
}
