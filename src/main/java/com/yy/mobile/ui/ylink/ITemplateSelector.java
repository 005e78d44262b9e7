/*
 * Contract for switching templates on and off, plus several senders that forward template clicks,
 * messages, events and statistics. Each sender carries a string map of extra parameters.
 */
package com.yy.mobile.ui.ylink;

import android.content.Context;

import java.util.HashMap;

public interface ITemplateSelector {

    boolean isTemplateEnabled();

    void setTemplateEnabled(boolean enabled);

    public void sendTemplateClick(String type, long topid, long pageid, long tplid, String key, HashMap<String, String> params);

    public void sendTemplateMessage(Context context, String key, String action, String content, HashMap<String, String> parasm);

    public void sendTemplateEvent(Context context, long templateId, HashMap<String, String> params);

    public void sendTemplateStat(Context context, long topid, long pageid, String action, String key, HashMap<String, String> params);

    public void sendTemplateStatWithId(Context context, long topid, long pageid, long templateId, String key, String action, HashMap<String, String> params);

    /**
     * Widest statistics variant. It takes the id, key and action arguments of
     * sendTemplateStatWithId and adds a label string and an int value.
     */
    public void sendTemplateStatFull(Context context, long topid, long pageid, long templateId, String key, String action, String label, int value,
                                     HashMap<String, String> params);

}
