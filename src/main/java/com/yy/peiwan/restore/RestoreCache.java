/*
 * Pairs a class with an Intent, one entry per RestoreManager.addCache call; both fields start
 * null.
 */
package com.yy.peiwan.restore;

import android.content.Intent;

public class RestoreCache{

    //缓存的class
    private Class targetClass;
    private Intent intent;

    public Class getTargetClass() {
        return targetClass;
    }

    public void setTargetClass(Class targetClass) {
        this.targetClass = targetClass;
    }

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }
}
