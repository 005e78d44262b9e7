package com.yy.core.yyp.smart;

import com.yy.core.yyp.smart.anotation.SmartJson;
import com.yy.core.yyp.smart.anotation.SmartMap;

import java.lang.annotation.Annotation;

/**
 * How one argument of a smart call goes into the request body: its kind (the annotation on the
 * parameter) and, for a SmartParam, its name.
 */
public class ParamEntity {
    public static final int TYPE_PARAM = 0;
    public static final int TYPE_MAP = 1;
    public static final int TYPE_JSON = 2;

    public final int type;
    public final String name;

    public ParamEntity(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public ParamEntity(Annotation annotation, String name) {
        this(annotation instanceof SmartJson ? TYPE_JSON : annotation instanceof SmartMap ? TYPE_MAP : TYPE_PARAM, name);
    }

    @Override
    public String toString() {
        return "ParamEntity{type=" + type + ", name='" + name + "'}";
    }
}
