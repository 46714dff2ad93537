/*
 * Process-wide singleton holding a user name string and a list of every Activity registered
 * through addActivity; clean finishes them in the order they were added, without emptying the
 * list.
 */
package com.example.model;

import android.app.Activity;

import java.util.LinkedList;

//对程序的全局信息的记录
public class LocatonConfig {
    private static LocatonConfig mConfig;
    private String suerName;

    public String getSuerName() {
        return suerName;
    }

    public void setSuerName(String suerName) {
        this.suerName = suerName;
    }

    private LinkedList<Activity> list = new LinkedList<>();

    private LocatonConfig() {
    }

    /**
     * Synchronized so concurrent first calls share one instance.
     */
    public synchronized static LocatonConfig getInstance() {
        if (null == mConfig) {
            mConfig = new LocatonConfig();
        }
        return mConfig;
    }

    public void addActivity(Activity activity) {
        list.add(activity);
    }

    public void clean() {
        for (Activity activity : list) {
            activity.finish();
        }
    }

}
