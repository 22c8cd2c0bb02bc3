/*
 * Keeps a process-wide stack of activities so any code can reach the top one or close groups of
 * them. The list is a static Stack created with the singleton, and exitApp finishes everything
 * before optionally ending the process.
 */
package com.elvovio.sccd.user.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import java.util.Stack;

public class ActivityStack
{
	private static volatile ActivityStack instance = null;

    private static Stack<Activity> activities;

    private ActivityStack(){}
    
    
    /**
     * Double-checked locking: the volatile instance makes the unlocked first check see a fully
     * built object, and the lock keeps two threads from each creating an instance and a stack.
     */
    public static ActivityStack getInstance() {

		if (null == instance) {

			synchronized (ActivityStack.class) {

				if (null == instance) {
					instance = new ActivityStack();
					activities = new Stack<Activity>();
				}
			}
		}

		return instance;
	}
    
    
    /**
     * 添加Activity到堆栈
     */
    public void push(Activity activity)
    {
        if(activities == null)
        {
        	activities = new Stack<Activity>();
        }
        activities.add(activity);
    }
    
    /**
     * 获取当前Activity（堆栈中最后一个压入的）
     */
    public Activity getTopActivity()
    {
        try 
        {
        	// lastElement throws on an empty stack; the catch turns that into a null return.
        	Activity activity=activities.lastElement();
        	return activity;
		} catch (Exception e) {
			return null;
		}
    }
    
    /**
     * 结束当前Activity（堆栈中最后一个压入的）
     */
    public void finishTopActivity()
    {
        // Unlike getTopActivity this has no guard, so calling it with an empty stack throws
        // NoSuchElementException.
        Activity activity = activities.lastElement();
        finishActivity(activity);
    }
    
    /**
     * 结束指定的Activity
     * @param activity
     */
    public void finishActivity(Activity activity)
    {
        if (activity != null)
        {
        	activities.remove(activity);
        	activity.finish();
        }
    }
    
    /**
     * 移除指定的Activity
     * @param activity
     */
    public void removeActivity(Activity activity)
    {
    	if (activity != null)
    	{
    		activities.remove(activity);
    	}
    }
    
    /**
     * 结束指定类名的Activity
     * @param cls
     */
	public void finishActivitiesOfClass(Class<?> cls)  
    {
		try
		{
			// 遍历副本，finishActivity 会修改堆栈
			for (Activity activity : activities.toArray(new Activity[0])) 
			{
				// Compares exact classes, so subclasses of cls are left open.
				if (activity.getClass().equals(cls))
				{
					finishActivity(activity);
				}
			}
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
    }
	
	/**
	 * 结束所有Activity
	 */
	public void finishAllActivities()
	{
		int size = activities.size();
		for (int i = 0; i < size; i++)
		{
			if (null != activities.get(i))
			{
				activities.get(i).finish();
			}
		}
		// Entries are cleared after the loop rather than removed inside it, so the indexes stay
		// valid while iterating.
		activities.clear();
	}
    
    /**
     * 退出应用
     * @param processExit 为false时结束进程
     */
    public void exitApp(Context context,Boolean processExit)
    {
    	try
    	{
	    	finishAllActivities();
	    	ActivityManager activityMgr = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);   	
	    	activityMgr.restartPackage(context.getPackageName());
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}
    	finally
    	{
    		// Runs in finally, so when processExit is false the process exits even if finishing or
    		// restarting threw.
    		if( !processExit )
    		{
    			System.exit(0);
    		}
    	}
    }

}
