/*
 * Every lookup ignores its string argument and returns -1, whatever name is passed in.
 */
package com.vellezo.cancheng.view.widget;

public class IconUtils {
	public static int getNightBack(String str){
		return -1;
	}

	public static int getDayBack(String str){
		return -1;
	}

	public static int getNightIconDark(String str){
		return -1;
	}

	public static int getDayIconDark(String str){
		return -1;
	}
}
