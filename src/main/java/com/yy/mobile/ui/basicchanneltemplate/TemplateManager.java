/*
 * Process-wide registry of Template objects keyed by their id, plus a shared template-type
 * setting. getInstance creates the single instance lazily with double-checked locking on a
 * volatile field.
 */
package com.yy.mobile.ui.basicchanneltemplate;

import android.support.v4.util.LongSparseArray;

import com.yy.mobile.ui.basicchanneltemplate.component.IComponentRoot;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TemplateManager {

    private static volatile TemplateManager instance;

    private TemplateManager() {}

    public static TemplateManager getInstance() {
        if (instance == null) {
            synchronized (TemplateManager.class) {
                if(instance == null) {
                    instance = new TemplateManager();
                }
            }
        }
        return instance;
    }

    public static final int TYPE_UNSPECIFIED = -1;
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_ALTERNATE = 1;

    /**
     * Starts at TYPE_UNSPECIFIED; setTemplateType stores any int without checking it against the
     * TYPE_ constants.
     */
    private int templateType = TYPE_UNSPECIFIED;

    /**
     * Not synchronized; only getInstance is guarded.
     */
    LongSparseArray<Template> templates = new LongSparseArray<>();

    /**
     * A template whose id is already stored replaces the earlier one.
     */
    public void addTemplate(Template template) {
        templates.put(template.getId(), template);
    }

    public void createAndAddTemplate(long channelId, Class<? extends IComponentRoot> root) {
        addTemplate(new Template(channelId, root));
    }

    public Template getTemplate(long channelId) {
        return templates.get(channelId);
    }

    /**
     * Creates a template with id 0 without storing it in the registry.
     */
    public Template newTemplate(Class<? extends IComponentRoot> root){
        return new Template(0L, root);
    }

    public int getTemplateType() {
        return templateType;
    }

    public void setTemplateType(int type) {
        this.templateType = type;
    }

    @Retention(RetentionPolicy.SOURCE)
    public  @interface TemplateType {}
}
