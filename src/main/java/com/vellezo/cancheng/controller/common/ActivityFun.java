/*
 * Starts activities through Intents built from a calling Activity or Context, and keeps a static,
 * process-wide list of live activities. Screens join the list with addToList and leave it with
 * removeFromList. finishAll and clearTo walk that list to close screens, and clearTo treats the
 * last added entry as the top of the stack. The other helpers read the package's version name and
 * code from PackageManager, and check whether a service class appears among the running services.
 */
package com.vellezo.cancheng.controller.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.List;
import java.util.Vector;

public class ActivityFun {
	/**
	 * Activities in the order addToList received them; clearTo treats the last element as the
	 * topmost screen. Because the field is static, every caller in the process shares it.
	 */
	private static Vector<Activity> ActivityVector = new Vector<Activity>();
	/**
	 * Extras key under which the String overload of SwitchTo stores its data, so the started
	 * screen must read it back with this same key.
	 */
	public static final String DEFAULT = "DEFAULT";

	public ActivityFun() {

	}

	/**
	 * With CLEAR_TOP, if an instance of the target already exists in the task, the activities
	 * above it are finished instead of a new copy being stacked on top.
	 */
	public static void SwitchToClearTop(Activity activity, Class<?> activity_class) {
		Intent intent = new Intent(activity, activity_class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}

	public static void SwitchTo(Activity activity, Class<?> activity_class) {
		Intent intent = new Intent(activity, activity_class);
		activity.startActivity(intent);
	}

	public static void SwitchTo(Context context, Class<?> activity_class) {
		Intent intent = new Intent(context, activity_class);
		context.startActivity(intent);
	}

	/**
	 * The String is wrapped in a Bundle under DEFAULT and passed on to the Context/Bundle
	 * overload, so context must be an Activity and the start uses CLEAR_TOP.
	 */
	public static void SwitchTo(Context context, Class<?> activity_class, String data) {
		Bundle extras = new Bundle();
		extras.putString(DEFAULT, data);
		SwitchTo(context, activity_class, extras);
	}

	/**
	 * Unlike the ForResult overloads with extras, this overload sets CLEAR_TOP, so every
	 * Context-based call with extras also clears the screens above an existing instance.
	 */
	public static void SwitchTo(Activity activity, Class<?> activity_class,
			Bundle extras) {
		Intent intent = new Intent(activity, activity_class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtras(extras);
		activity.startActivity(intent);
	}
	
	/**
	 * context must really be an Activity; otherwise the cast throws ClassCastException.
	 */
	public static void SwitchTo(Context context, Class<?> activity_class,
			Bundle extras) {
		SwitchTo((Activity) context, activity_class, extras);
	}

	public static void SwitchToForResult(Activity activity,
			Class<?> activity_class, int request_code) {
		Intent intent = new Intent(activity, activity_class);
		activity.startActivityForResult(intent, request_code);
	}
	
	/**
	 * Same precondition as above: the cast to Activity throws if context is not one.
	 */
	public static void SwitchToForResult(Context context,
			Class<?> activity_class, int request_code) {
		SwitchToForResult((Activity) context, activity_class, request_code);
	}

	public static void SwitchToForResult(Activity activity,
			Class<?> activity_class, int request_code, Bundle extras) {
		Intent intent = new Intent(activity, activity_class);
		intent.putExtras(extras);
		activity.startActivityForResult(intent, request_code);
	}
	
	public static void SwitchToForResult(Context context,
			Class<?> activity_class, int request_code, Bundle extras) {
		SwitchToForResult((Activity) context, activity_class, request_code, extras);
	}

	public static void addToList(Activity activity) {
		ActivityVector.add(activity);
	}

	public static void removeFromList(Activity activity) {
		ActivityVector.remove(activity);
	}

	/**
	 * Only calls finish() and leaves the list itself unchanged, so entries leave it only through
	 * removeFromList or clearTo. Null entries and entries already finishing are skipped.
	 */
	public static void finishAll() {
		int total = ActivityVector.size();
		for (int i = 0; i < total; ++i) {
			Activity activity = ActivityVector.get(i);
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
	}
	
	/**
	 * Pops from the end of the list, removing and finishing each activity until the last one's
	 * class equals activity_class exactly or the list is empty; a subclass does not match. For
	 * example, [Main, A, B] with Main finishes B, then A, and stops. The list must be non-empty on
	 * entry, because the last element is read before the size check.
	 */
	public static void clearTo(Class<?> activity_class) {
		int total = ActivityVector.size();
		Activity activity = ActivityVector.get(total - 1);
		while(total > 0 && !activity.getClass().equals(activity_class)) {
			removeFromList(activity);
			activity.finish();
			// The size is read again after each removal, so the loop ends once the list is empty.
			total =ActivityVector.size();
			if(total > 0) {
				activity = ActivityVector.get(total - 1);
			}
		}
	}

	/**
	 * Returns null for an index at or past the end instead of throwing.
	 */
	public static Activity getActivityAt(int index) {
		if (index >= ActivityVector.size())
			return null;
		return ActivityVector.get(index);
	}

	public static int getTotalActivities() {
		return ActivityVector.size();
	}
	
	public static String getAppVersionName(Context context){
	    String versionName = "";
	    PackageManager manager = context.getPackageManager();
	    try {
	        PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
	        versionName = info.versionName;

	        // A null or empty versionName is normalised to "", so callers get "" both for that
	        // case and for a failed lookup.
	        if(versionName != null && versionName.length() > 0){
	        } else {      
	            versionName = "";
	        }
	    } catch (NameNotFoundException e) {
	        e.printStackTrace();
	    }

	    return versionName;
	}
	
	/**
	 * Falls back to 0 if the package lookup fails.
	 */
	public static int getAppVersionCode(Context context)  
    {  
        int versioncode = 0;  
        PackageManager pm = context.getPackageManager();
		try
		{
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versioncode = pi.versionCode;
		}
		catch (NameNotFoundException e)
		{
			e.printStackTrace();
		}  
        return versioncode;  
    }  
	
	/**
	 * Returns false for an empty class name or when no services are running. Otherwise it returns
	 * true when any listed service's component class name equals className exactly, so the name
	 * must be fully qualified.
	 */
	public static boolean isServiceRunning(Context mContext,String className) {  
	    boolean isRunning = false;  
	    if(TextUtils.isEmpty(className)) {  
	        return false;  
	    }  
	    ActivityManager activityManager = (ActivityManager)mContext.getSystemService(Context.ACTIVITY_SERVICE);  
	    // Only up to 30 running services are requested, so a service beyond that count is not
	    // found.
	    List<ActivityManager.RunningServiceInfo> serviceList  
	            = activityManager.getRunningServices(30);  
	    if (!(serviceList.size()>0)) {  
	        return false;  
	    }  
	    for (int i=0; i<serviceList.size(); i++) {  
	        if (serviceList.get(i).service.getClassName().equals(className) == true) {  
	            isRunning = true;  
	            break;  
	        }  
	    }  
	    return isRunning;  
	}
}
