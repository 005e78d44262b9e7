/*
 * Reflection helpers that turn an API method into plain data: its smart parameter annotations, the
 * type arguments of its generic return type, and the first type argument of its first parameter. A
 * separate check requires the service type to be an interface with no superinterfaces.
 */
package com.yy.core.yyp.smart;

import com.yy.core.yyp.smart.anotation.SmartJson;
import com.yy.core.yyp.smart.anotation.SmartMap;
import com.yy.core.yyp.smart.anotation.SmartParam;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class Utils {

  static ParamEntity[] getParamEntities(Method method) {
    Annotation[][] paramAnnotationArrays = method.getParameterAnnotations();

    // Null stands for "no parameters", so callers must handle null as well as an array.
    if (null == paramAnnotationArrays || paramAnnotationArrays.length == 0) {
      return null;
    }
    // one slot per parameter; only the smart annotations are collected
    ParamEntity[] result = new ParamEntity[paramAnnotationArrays.length];
    // count advances only on a recognised annotation, so slots follow annotation order rather than
    // parameter index and unused slots stay null; e.g. three parameters with @SmartParam only on
    // the third give [entity, null, null].
    int count = 0;
    for (int i = 0, length = paramAnnotationArrays.length; i < length; i++) {
      for (Annotation paramAnnotation : paramAnnotationArrays[i]) {
        if (paramAnnotation instanceof SmartParam) {
          SmartParam smartParam = (SmartParam) paramAnnotation;
          result[count++] = new ParamEntity(paramAnnotation, smartParam.value());
        } else if (paramAnnotation instanceof SmartMap) {
          result[count++] = new ParamEntity(paramAnnotation, "");
        } else if (paramAnnotation instanceof SmartJson ) {
          result[count++] = new ParamEntity(paramAnnotation, "");
        }
      }
    }
    return result;
  }

  static Type[] getReturnTypeArgs(Method method) {
    Type returnType = method.getGenericReturnType();
    if (returnType instanceof ParameterizedType) {
      return ((ParameterizedType) returnType).getActualTypeArguments();
    }
    // A raw or non-generic return type yields null rather than an empty array.
    return null;
  }

  static Class getParamType(Method method) {
    Type[] paramTypes = method.getGenericParameterTypes();
    if (paramTypes == null || paramTypes.length == 0) {
      throw new IllegalArgumentException("参数必须是SmartObservelResult<T>,T is String or BaseEntity类型");
    }
    Type t = paramTypes[0];
    if (t instanceof ParameterizedType) {
      // Only the first type argument of the first parameter is taken, and the cast throws
      // ClassCastException if that argument is itself parameterized or a wildcard.
      return (Class)((ParameterizedType) t).getActualTypeArguments()[0];
    }
    // A first parameter that is not generic yields null instead of throwing.
    return null;
  }

  static <T> void checkApiInterface(Class<T> service) {
    if (!service.isInterface()) {
      throw new IllegalArgumentException("API declarations must be interfaces.");
    }
    // Rejecting superinterfaces means every method found by reflection is declared directly on the
    // service.
    if (service.getInterfaces().length > 0) {
      throw new IllegalArgumentException("API interfaces must not extend other interfaces.");
    }
  }

}
