package com.lorvatia.net.linlibang.app.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录当前存活的页面(按类名)，供判断某页面是否还在任务栈中
 */
public class LinliLocalActivityManager {
    private static final List<String> activities = new ArrayList<>();

    public static void initApplication(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity.getClass().getName());
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity.getClass().getName());
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    public static boolean containActivity(String className) {
        return activities.contains(className);
    }
}
