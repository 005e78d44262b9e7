// Stand-in for AndPermission's file-Uri helper (AndPermission is not served): the Uri a camera app
// writes its picture to, for a file of this app.
package com.yanzhenjie.permission;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class bwr {

    public static Uri sex(Context context, File file) {
        return Uri.fromFile(file);
    }
}
