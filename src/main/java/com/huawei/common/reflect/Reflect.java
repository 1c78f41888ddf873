/*
 * Wraps Java reflection so callers get a fallback value instead of a checked exception. Each
 * helper looks up a member declared on the given class itself, not an inherited one, opens its
 * access through setMethodAccessible or setFieldAccessible, reads or invokes it, then closes
 * access again. Caught failures are logged at debug level. invokeMethodWithArgs is the only helper
 * that leaves access unchanged and rejects null arguments up front.
 */
package com.huawei.common.reflect;

import com.huawei.log.FileLogger;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.AccessController;
import java.security.PrivilegedAction;

public class Reflect
{
	private static final String TAG="common";
	public static final int INVALID_INT=-9999;
	/**
	 * A Long value is narrowed with intValue, so it wraps if it is outside the int range. A
	 * failure, a null value or any other type yields Integer.MAX_VALUE rather than INVALID_INT.
	 */
	public static int getIntField(Class clazz,Object thiz,String name)
	{
		Field f;
		Object field=null;
		try
		{
			f=clazz.getDeclaredField(name);
			setFieldAccessible(f,true);
			field=f.get(thiz);
			setFieldAccessible(f,false);
		}
		catch(NoSuchFieldException e)
		{
			FileLogger.debug(TAG,e.toString());
		}
		catch(IllegalAccessException e)
		{
			FileLogger.debug(TAG,e.toString());
		}
		catch(SecurityException e)
		{
			FileLogger.debug(TAG,e.toString());
		}
		if(field!=null&&field instanceof Integer)
		{
			return ((Integer)field).intValue();
		}
		else
		if(field!=null&&field instanceof Long)
		{
			return ((Long)field).intValue();
		}
		else
		{
			return Integer.MAX_VALUE;
		}
	}
	/**
	 * Narrows an Integer or Long result to int; for example, a Long of 5000000000 becomes
	 * 705032704. Runtime exceptions, such as IllegalArgumentException for a receiver of the wrong
	 * type, are not caught and reach the caller.
	 */
	public static int invokeIntMethod(Class clazz,Object thiz,String name)
	{
		Method method;
		Object res=null;
		try
		{
			method=clazz.getDeclaredMethod(name);
			setMethodAccessible(method,true);
			res=method.invoke(thiz);
			setMethodAccessible(method,false);
		}
		catch(NoSuchMethodException e)
		{
			FileLogger.debug(TAG,e.toString());
		}
		catch(InvocationTargetException e)
		{
			FileLogger.debug(TAG,e.toString());
		}
		catch(IllegalAccessException e)
		{
			FileLogger.debug(TAG,e.toString());
		}
		if(res==null)
		{
			return INVALID_INT;
		}
		else
		if(res instanceof Integer)
		{
			return ((Integer)res).intValue();
		}
		else
		if(res instanceof Long)
		{
			return ((Long)res).intValue();
		}
		return INVALID_INT;
	}
	
	/**
	 * Same lookup as invokeIntMethod, but the raw result is returned. A null means a failure, a
	 * void method or a method that returned null.
	 */
	public static Object invokeMethod(Class clazz,Object thiz,String name)
	{
		Method method;
		Object res=null;
		try
		{
			method=clazz.getDeclaredMethod(name);
			setMethodAccessible(method,true);
			res=method.invoke(thiz);
			setMethodAccessible(method,false);
		}
		catch(NoSuchMethodException e)
		{
			FileLogger.debug(TAG,e.toString());
		}
		catch(InvocationTargetException e)
		{
			FileLogger.debug(TAG,e.toString());
		}
		catch(IllegalAccessException e)
		{
			FileLogger.debug(TAG,e.toString());
		}
		return res;
	}
	
	/**
	 * Catching Exception also covers ClassNotFoundException and a null thiz for an instance
	 * method, all of which return null.
	 */
	public static Object invokeMethodByClassName(String clazzName,Object thiz,String method,Class[]parms,Object[]obj)
	{
		Object res=null;
		try
		{
			Class clazz=Class.forName(clazzName);
			Method m=clazz.getDeclaredMethod(method,parms);
			setMethodAccessible(m,true);
			res=m.invoke(thiz,obj);
			setMethodAccessible(m,false);
		}
		catch(RuntimeException e)
		{
			FileLogger.debug(TAG,e.toString());
		}
		catch(Exception e)
		{
			FileLogger.debug(TAG,e.toString());
		}
		if(res==null)
		{
			return null;
		}
		else
		{
			return res;
		}
	}
	
	/**
	 * Method.invoke ignores the Class object passed as receiver for a static method. Runtime
	 * exceptions are not caught here.
	 */
	public static Object invokeStaticMethod(String clazzName,String methodName,Class[]parms,Object[]obj)
	{
		try
		{
			Class clazz=Class.forName(clazzName);
			Method m=clazz.getDeclaredMethod(methodName,parms);
			setMethodAccessible(m,true);
			Object res=m.invoke(clazz,obj);
			setMethodAccessible(m,false);
			return res;
		}
		catch(IllegalAccessException e)
		{
			FileLogger.debug(TAG,e.toString());
		}
		catch(InvocationTargetException e)
		{
			FileLogger.debug(TAG,e.toString());
		}
		catch(NoSuchMethodException e)
		{
			FileLogger.debug(TAG,e.toString());
		}
		catch(ClassNotFoundException e)
		{
			FileLogger.debug(TAG,e.toString());
		}
		return null;
	}
	
	/**
	 * A null thiz returns null at once, so static methods can't be called this way. Access is
	 * never widened, so a private method throws IllegalAccessException, which is logged and yields
	 * null.
	 */
	public static Object invokeMethodWithArgs(Class clazz,String name,Class[]parms,Object thiz,Object[]args)
	{
		Method method;
		Object res=null;
		if(clazz==null||thiz==null||name==null||parms==null||args==null)
		{
			return null;
		}
		try
		{
			method=clazz.getDeclaredMethod(name,parms);
			res=method.invoke(thiz,args);
		}
		catch(NoSuchMethodException e)
		{
			FileLogger.debug(TAG,e.toString());
		}
		catch(IllegalAccessException e)
		{
			FileLogger.debug(TAG,e.toString());
		}
		catch(InvocationTargetException e)
		{
			FileLogger.debug(TAG,e.toString());
		}
		catch(RuntimeException e)
		{
			FileLogger.debug(TAG,e.toString());
		}
		return res;
	}
	
	/**
	 * setAccessible runs inside AccessController.doPrivileged so the check uses this class's own
	 * permissions when a security manager is installed. A null method is ignored.
	 */
	public static void setMethodAccessible(final Method method,final boolean isAccessible)
	{
		if(method!=null)
		{
			AccessController.doPrivileged(new PrivilegedAction(){

				@Override
				public Object run()
				{
					return doSetAccessible();
				}
				
				public Void doSetAccessible()
				{
					method.setAccessible(isAccessible);
					return null;
				}});
		}
	}
	
	public static void setFieldAccessible(final Field field,final boolean isAccessible)
	{
		if(field!=null)
		{
			AccessController.doPrivileged(new PrivilegedAction(){

				@Override
				public Object run()
				{
					return doSetAccessible();
				}
				
				public Void doSetAccessible()
				{
					field.setAccessible(isAccessible);
					return null;
				}});
		}
	}
}
