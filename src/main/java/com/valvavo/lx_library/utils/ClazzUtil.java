package com.valvavo.lx_library.utils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 类工具类
 */
public class ClazzUtil {

  /**
   * 获取实例
   * @param className 类名
   * @return 对象
   * @throws ClassNotFoundException 类未找到异常
   * @throws IllegalAccessException 非法访问异常
   * @throws InstantiationException 实例化异常
   */
  public static Object newInstance(String className) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
    // Class.forName loads and initializes the class, so its static initializers run on first use
    // here.
    return newInstance(Class.forName(className));
  }

  /**
   * 获取实例
   * @param clazz 类
   * @return 对象
   * @throws IllegalAccessException 非法访问异常
   * @throws InstantiationException 实例化异常
   */
  public static Object newInstance(Class<?> clazz) throws InstantiationException, IllegalAccessException {
    if (clazz != null) {
      // Class.newInstance needs an accessible no-arg constructor; accessibility is not forced
      // here, so a private constructor fails with IllegalAccessException, and anything the
      // constructor throws propagates unwrapped.
      return clazz.newInstance();
    } else {
      return null;
    }
  }

  /**
   * 获取方法
   * @param clazz 类
   * @param methodName 方法名
   * @param argsType 参数类型
   * @return 方法
   * @throws NoSuchMethodException 方法未找到异常
   */
  public static Method getMethod(Class<?> clazz, String methodName, Class<?>... argsType) throws NoSuchMethodException {
    // A null class yields null instead of an exception, so callers must handle both outcomes.
    if (clazz != null) {
      Class<?> clazzTemp = clazz;
      // Searches declared methods, private ones included, from the given class up the superclass
      // chain; the nearest match wins, so a subclass override shadows its parent. Methods declared
      // only on Object are never found.
      while (clazzTemp != Object.class) { //查到Object就不用继续查了
        try {
          // Parameter types must match exactly; there is no boxing or widening, so int.class and
          // Integer.class are different lookups.
          Method method = clazzTemp.getDeclaredMethod(methodName, argsType);
          return method;
        } catch (Exception e) {
          //ignore this exception
        }
        clazzTemp = clazzTemp.getSuperclass();
      }
      throw new NoSuchMethodException();
    } else {
      return null;
    }
  }

  /**
   * 执行方法
   * @param object 对象
   * @param methodName 方法名
   * @param argsType 参数类型
   * @param args 参数
   * @return 结果
   * @throws InvocationTargetException 执行方法异常
   * @throws IllegalAccessException 非法访问异常
   * @throws NoSuchMethodException 方法未找到异常
   */
  public static Object invoke(Object object, String methodName, Class<?>[] argsType, Object... args)
          throws InvocationTargetException, IllegalAccessException, NoSuchMethodException {
    if (object != null) {
      Method method;
      // A null or empty argsType looks up a no-arg method, so args must then be empty as well.
      if (argsType != null && argsType.length >= 1) {
        method = getMethod(object.getClass(), methodName, argsType);
      } else {
        method = getMethod(object.getClass(), methodName);
      }
      // Makes private and protected methods callable.
      method.setAccessible(true);
      // An exception thrown by the target method arrives wrapped in InvocationTargetException.
      return method.invoke(object, args);
    } else {
      return null;
    }
  }

  /**
   * 执行方法
   * @param className 类名
   * @param methodName 方法名
   * @param argsType 参数类型
   * @param args 参数
   * @return 结果
   * @throws IllegalAccessException 非法访问异常
   * @throws NoSuchMethodException 方法未找到异常
   * @throws InvocationTargetException 执行方法异常
   * @throws InstantiationException 实例化异常
   * @throws ClassNotFoundException 类未找到异常
   */
  public static Object invoke(String className, String methodName, Class<?>[] argsType, Object... args)
          throws IllegalAccessException, NoSuchMethodException, InvocationTargetException, InstantiationException,
          ClassNotFoundException {
    // Each call builds a fresh instance, so no state carries over between calls and the class
    // needs a no-arg constructor.
    Object object = newInstance(className);
    return invoke(object, methodName, argsType, args);
  }

  /**
   * 执行静态方法
   * @param object 对象
   * @param methodName 方法名
   * @param argsType 参数类型
   * @param args 参数
   * @return 结果
   * @throws InvocationTargetException 执行方法异常
   * @throws IllegalAccessException 非法访问异常
   * @throws NoSuchMethodException 方法未找到异常
   */
  public static Object invokeStaticMethod(Object object, String methodName, Class<?>[] argsType, Object... args)
          throws InvocationTargetException, IllegalAccessException, NoSuchMethodException {
    // The method is looked up on the object's class but invoked without a receiver, so it must be
    // static.
    if (object != null) {
      Method method;
      if (argsType != null && argsType.length >= 1) {
        method = getMethod(object.getClass(), methodName, argsType);
      } else {
        method = getMethod(object.getClass(), methodName);
      }
      method.setAccessible(true);
      // A null receiver works only for a static method; Method.invoke throws NullPointerException
      // for an instance method.
      return method.invoke(null, args);
    } else {
      return null;
    }
  }

  /**
   * 执行静态方法
   * @param className 类名
   * @param methodName 方法名
   * @param argsType 参数类型
   * @param args 参数
   * @return 结果
   * @throws IllegalAccessException 非法访问异常
   * @throws NoSuchMethodException 方法未找到异常
   * @throws InvocationTargetException 执行方法异常
   * @throws InstantiationException 实例化异常
   * @throws ClassNotFoundException 类未找到异常
   */
  public static Object invokeStaticMethod(String className, String methodName, Class<?>[] argsType, Object... args)
          throws IllegalAccessException, NoSuchMethodException, InvocationTargetException, InstantiationException,
          ClassNotFoundException {
    // Looked up on the class itself: a static call needs no instance, so no constructor runs.
    Method method = getMethod(Class.forName(className), methodName, argsType);
    method.setAccessible(true);
    return method.invoke(null, args);
  }

  /**
   * 获取字段
   * @param clazz 类
   * @param fieldName 字段名
   * @return 字段
   * @throws NoSuchFieldException 字段未找到异常
   */
  public static Field getField(Class<?> clazz, String fieldName) throws NoSuchFieldException {
    if (clazz != null) {
      Class<?> tempClass = clazz;
      // Same upward search as getMethod: the nearest declared field wins, so a subclass field
      // hides a same-named parent field.
      while (tempClass != Object.class) {
        try {
          Field field = tempClass.getDeclaredField(fieldName);
          // The returned Field is already accessible, so the get and set helpers below reach
          // private fields.
          field.setAccessible(true);
          return field;
        } catch (NoSuchFieldException e) {
          // this NoSuchFieldException will occur many times, so ignore it
        }
        tempClass = tempClass.getSuperclass();
      }

      throw new NoSuchFieldException(fieldName);
    } else {
      return null;
    }
  }

  /**
   * 获取字段
   * @param className 类名
   * @param fieldName 字段名
   * @return 字段
   * @throws ClassNotFoundException 类未找到异常
   * @throws NoSuchFieldException 字段未找到异常
   */
  public static Field getField(String className, String fieldName) throws ClassNotFoundException, NoSuchFieldException {
    // Class.forName initializes the class, which matters when reading static fields.
    Class<?> clazz = Class.forName(className);
    return getField(clazz, fieldName);
  }

  /**
   * 获取字段对象
   * @param clazz 类
   * @param object 对象
   * @param fieldName 字段名
   * @return 字段
   * @throws NoSuchFieldException 字段未找到异常
   * @throws IllegalAccessException 非法访问异常
   */
  public static Object getFieldObject(Class<?> clazz, Object object, String fieldName) throws NoSuchFieldException, IllegalAccessException {
    if (clazz != null) {
      Field field = getField(clazz, fieldName);
      if (field != null) {
        // For a static field the object argument is ignored and may be null; for an instance field
        // it must be an instance of the declaring class.
        return field.get(object);
      }
    }
    return null;
  }

  /**
   * 获取字段对象
   * @param className 类名
   * @param object 对象
   * @param fieldName 字段名
   * @return 字段
   * @throws ClassNotFoundException 类未找到异常
   * @throws NoSuchFieldException 字段未找到异常
   * @throws IllegalAccessException 非法访问异常
   */
  public static Object getFieldObject(String className, Object object, String fieldName)
          throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException {
    Class<?> clazz = Class.forName(className);
    return getFieldObject(clazz, object, fieldName);
  }

  /**
   * 获取字段对象
   * @param object 对象
   * @param fieldName 字段名
   * @return 字段
   * @throws NoSuchFieldException 字段未找到异常
   * @throws IllegalAccessException 非法访问异常
   */
  public static Object getFieldObject(Object object, String fieldName) throws NoSuchFieldException, IllegalAccessException {
    // object must be non-null; getClass would throw otherwise.
    Class<?> classType = object.getClass();
    return getFieldObject(classType, object, fieldName);
  }

  /**
   * 获取字段对象
   * @param className 类名
   * @param fieldName 字段名
   * @return 字段
   * @throws IllegalAccessException 非法访问异常
   * @throws InstantiationException 实例化异常
   * @throws ClassNotFoundException 类未找到异常
   * @throws NoSuchFieldException 字段未找到异常
   */
  public static Object getFieldObject(String className, String fieldName)
          throws IllegalAccessException, InstantiationException, ClassNotFoundException, NoSuchFieldException {
    // Reads from a newly constructed instance, so the value is whatever the constructor and
    // initializers left.
    Object object = newInstance(className);
    return getFieldObject(object, fieldName);
  }

  /**
   * 获取静态字段对象
   * @param clazz 类
   * @param fieldName 字段名
   * @return 字段
   * @throws NoSuchFieldException 字段未找到异常
   * @throws IllegalAccessException 非法访问异常
   */
  public static Object getStaticFieldObject(Class<?> clazz, String fieldName) throws NoSuchFieldException, IllegalAccessException {
    // Null receiver: valid only for static fields, Field.get throws NullPointerException for an
    // instance field.
    return getFieldObject(clazz, null, fieldName);
  }

  /**
   * 获取静态字段对象
   * @param className 类名
   * @param fieldName 字段名
   * @return 字段
   * @throws ClassNotFoundException 类未找到异常
   * @throws NoSuchFieldException 字段未找到异常
   * @throws IllegalAccessException 非法访问异常
   */
  public static Object getStaticFieldObject(String className, String fieldName)
          throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException {
    Class<?> clazz = Class.forName(className);
    return getStaticFieldObject(clazz, fieldName);
  }

  /**
   * 设置字段
   * @param clazz 类
   * @param object 对象
   * @param fieldName 字段名
   * @param fieldVal 字段值
   * @throws NoSuchFieldException 字段未找到异常
   * @throws IllegalAccessException 非法访问异常
   */
  public static void setField(Class<?> clazz, Object object, String fieldName, Object fieldVal) throws NoSuchFieldException, IllegalAccessException {
    if (clazz != null) {
      Field field = getField(clazz, fieldName);
      if (field != null) {
        // Field.set unboxes for primitive fields; a value of the wrong type throws
        // IllegalArgumentException.
        field.set(object, fieldVal);
      }
    }
  }

  /**
   * 设置字段
   * @param className 类名
   * @param object 对象
   * @param fieldName 字段名
   * @param fieldVal 字段值
   * @throws ClassNotFoundException 类未找到异常
   * @throws NoSuchFieldException 字段未找到异常
   * @throws IllegalAccessException 非法访问异常
   */
  public static void setField(String className, Object object, String fieldName, Object fieldVal)
          throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException {
    Class<?> clazz = Class.forName(className);
    setField(clazz, object, fieldName, fieldVal);
  }

  /**
   * 设置字段
   * @param object 对象
   * @param fieldName 字段名
   * @param fieldVal 字段值
   * @throws NoSuchFieldException 字段未找到异常
   * @throws IllegalAccessException 非法访问异常
   */
  public static void setField(Object object, String fieldName, Object fieldVal) throws NoSuchFieldException, IllegalAccessException {
    // object must be non-null; getClass would throw otherwise.
    Class<?> classType = object.getClass();
    setField(classType, object, fieldName, fieldVal);
  }

  /**
   * 设置静态字段
   * @param clazz 类
   * @param fieldName 字段名
   * @param fieldVal 字段值
   * @throws NoSuchFieldException 字段未找到异常
   * @throws IllegalAccessException 非法访问异常
   */
  public static void setStaticField(Class<?> clazz, String fieldName, Object fieldVal) throws NoSuchFieldException, IllegalAccessException {
    // Null receiver: the field must be static.
    setField(clazz, null, fieldName, fieldVal);
  }

  /**
   * 设置静态字段
   * @param className 类名
   * @param fieldName 字段名
   * @param fieldVal 字段值
   */
  public static void setStaticField(String className, String fieldName, Object fieldVal) {
    // Unlike the other overloads, every failure is caught and printed here, so the caller cannot
    // tell whether the write happened.
    try {
      Class<?> clazz = Class.forName(className);
      setStaticField(clazz, fieldName, fieldVal);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
