/*
 * Navigation parameter holding an activity, a tag and a target URI.
 */
package com.yy.mobile.ui.utils.rest.base;

import android.app.Activity;
import android.net.Uri;

public class INavParam implements IRestParam{
    public Activity activity;
    public Object tag;
    public Uri uri;
}
