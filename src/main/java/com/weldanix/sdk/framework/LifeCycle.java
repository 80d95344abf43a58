/*
 * Singleton dispatcher that passes each activity callback on to every registered listener, in the
 * order they were added. GameActivity calls it, and components join through add. It extends
 * ILifeCycle, so it has the same set of callbacks it passes on.
 */
package com.weldanix.sdk.framework;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class LifeCycle extends ILifeCycle
{
    private static LifeCycle _instance = null;

    /**
     * Created on the first call and then reused by every caller.
     */
    public static LifeCycle getInstance()
    {
        if (null == _instance)
        {
            _instance = new LifeCycle();
        }
        return _instance;
    }

    /**
     * Allows duplicates and offers no removal, so a listener added twice gets every callback twice
     * and stays registered for the whole process.
     */
    private List<ILifeCycle> _listeners = new ArrayList<ILifeCycle>();

    public void add(ILifeCycle lifeCycle)
    {
        if (null == _listeners)
        {
            _listeners = new ArrayList<>();
        }
        _listeners.add(lifeCycle);
    }

    @Override
    public void onPause(Activity activity)
    {
        // Each loop rereads size() on every pass, so a listener added during dispatch is still
        // called in that same pass.
        for (int i = 0 ; i < _listeners.size() ; i++)
        {
            _listeners.get(i).onPause(activity);
        }
    }

    @Override
    public void onResume(Activity activity)
    {
        for (int i = 0 ; i < _listeners.size() ; i++)
        {
            _listeners.get(i).onResume(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity)
    {
        for (int i = 0 ; i < _listeners.size() ; i++)
        {
            _listeners.get(i).onDestroy(activity);
        }
    }

    @Override
    public void onBackPressed()
    {
        for (int i = 0 ; i < _listeners.size() ; i++)
        {
            _listeners.get(i).onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        for (int i = 0 ; i < _listeners.size() ; i++)
        {
            _listeners.get(i).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        for (int i = 0 ; i < _listeners.size() ; i++)
        {
            _listeners.get(i).onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
