/*
 * Wraps each ClazzUtil reflection call so that any Exception it throws is logged at warning level
 * through Logger.w and then swallowed. Lookups and invocations return null on failure, and setters
 * just return. Callers need no try/catch but must treat null as a possible failure. Throwables
 * that are not Exceptions, such as Errors, are not caught and still propagate.
 */
package com.valvavo.lx_library.utils;

import com.valvavo.lx_library.log.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class WrapClazzUtil {

    /**
     * A null result means the instance could not be made, and the cause is visible only in the
     * log.
     */
    public static Object newInstance(String clazzName) {
        try {
            return ClazzUtil.newInstance(clazzName);
        } catch (Exception e) {
            Logger.w(e);
        }
        return null;
    }

    public static Object newInstance(Class<?> clazz) {
        try {
            return ClazzUtil.newInstance(clazz);
        } catch (Exception e) {
            Logger.w(e);
        }
        return null;
    }

    /**
     * Returns null when the lookup fails, so check the result before using the Method.
     */
    public static Method getMethod(Class<?> clazz, String name, Class<?>... parameterTypes) {
        try {
            return ClazzUtil.getMethod(clazz, name, parameterTypes);
        } catch (Exception e) {
            Logger.w(e);
        }
        return null;
    }

    /**
     * Null is returned both on failure and when the call succeeds with a null result, so the
     * result alone cannot tell the two apart.
     */
    public static Object invoke(Object object, String name, Class<?>[] parameterTypes, Object... parameterValues) {
        try {
            return ClazzUtil.invoke(object, name, parameterTypes, parameterValues);
        } catch (Exception e) {
            Logger.w(e);
        }
        return null;
    }

    /**
     * Same null-on-failure rule as the object form. Only the target given to ClazzUtil differs:
     * here it is a class name.
     */
    public static Object invoke(String clazzName, String name, Class<?>[] parameterTypes, Object... parameterValues) {
        try {
            return ClazzUtil.invoke(clazzName, name, parameterTypes, parameterValues);
        } catch (Exception e) {
            Logger.w(e);
        }
        return null;
    }

    /**
     * Failure is logged and yields null, just as with invoke.
     */
    public static Object invokeStaticMethod(Object object, String name, Class<?>[] parameterTypes, Object... parameterValues) {
        try {
            return ClazzUtil.invokeStaticMethod(object, name, parameterTypes, parameterValues);
        } catch (Exception e) {
            Logger.w(e);
        }
        return null;
    }

    public static Object invokeStaticMethod(String clazzName, String name, Class<?>[] parameterTypes, Object... parameterValues) {
        try {
            return ClazzUtil.invokeStaticMethod(clazzName, name, parameterTypes, parameterValues);
        } catch (Exception e) {
            Logger.w(e);
        }
        return null;
    }

    /**
     * Null on failure; otherwise the Field is returned exactly as ClazzUtil gives it.
     */
    public static Field getField(Class<?> clazz, String name) {
        try {
            return ClazzUtil.getField(clazz, name);
        } catch (Exception e) {
            Logger.w(e);
        }
        return null;
    }

    public static Field getField(String clazzName, String name) {
        try {
            return ClazzUtil.getField(clazzName, name);
        } catch (Exception e) {
            Logger.w(e);
        }
        return null;
    }

    /**
     * A null return may be the field's actual value or a logged failure.
     */
    public static Object getFieldObject(Class<?> clazz, Object object, String name) {
        try {
            return ClazzUtil.getFieldObject(clazz, object, name);
        } catch (Exception e) {
            Logger.w(e);
        }
        return null;
    }

    public static Object getFieldObject(String clazzName, Object object, String name) {
        try {
            return ClazzUtil.getFieldObject(clazzName, object, name);
        } catch (Exception e) {
            Logger.w(e);
        }
        return null;
    }

    /**
     * This form passes only the object and field name, so ClazzUtil has to work out the class from
     * the object.
     */
    public static Object getFieldObject(Object object, String name) {
        try {
            return ClazzUtil.getFieldObject(object, name);
        } catch (Exception e) {
            Logger.w(e);
        }
        return null;
    }

    public static Object getFieldObject(String clazzName, String name) {
        try {
            return ClazzUtil.getFieldObject(clazzName, name);
        } catch (Exception e) {
            Logger.w(e);
        }
        return null;
    }

    /**
     * Same rule as getFieldObject: null may be the stored value or a failure.
     */
    public static Object getStaticFieldObject(Class<?> clazz, String name) {
        try {
            return ClazzUtil.getStaticFieldObject(clazz, name);
        } catch (Exception e) {
            Logger.w(e);
        }
        return null;
    }

    public static Object getStaticFieldObject(String clazzName, String name) {
        try {
            return ClazzUtil.getStaticFieldObject(clazzName, name);
        } catch (Exception e) {
            Logger.w(e);
        }
        return null;
    }

    /**
     * Failures are only logged. With no return value to check, the caller cannot tell whether the
     * value was written.
     */
    public static void setField(Class<?> clazz, Object object, String name, Object value) {
        try {
            ClazzUtil.setField(clazz, object, name, value);
        } catch (Exception e) {
            Logger.w(e);
        }
    }

    public static void setField(String clazzName, Object object, String name, Object value) {
        try {
            ClazzUtil.setField(clazzName, object, name, value);
        } catch (Exception e) {
            Logger.w(e);
        }
    }

    /**
     * This form passes no class, so ClazzUtil has to work out the class from the object, as with
     * getFieldObject(Object, String).
     */
    public static void setField(Object object, String name, Object value) {
        try {
            ClazzUtil.setField(object, name, value);
        } catch (Exception e) {
            Logger.w(e);
        }
    }

    /**
     * As with setField, a failed write is silent apart from the log entry.
     */
    public static void setStaticField(Class<?> clazz, String name, Object value) {
        try {
            ClazzUtil.setStaticField(clazz, name, value);
        } catch (Exception e) {
            Logger.w(e);
        }
    }

    /**
     * Takes a class name instead of a Class, and follows the same log-and-continue rule.
     */
    public static void setStaticField(String clazzName, String name, Object value) {
        try {
            ClazzUtil.setStaticField(clazzName, name, value);
        } catch (Exception e) {
            Logger.w(e);
        }
    }

}
