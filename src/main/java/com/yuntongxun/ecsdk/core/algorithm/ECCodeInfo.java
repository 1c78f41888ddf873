/*
 * Reports where in the source the caller is running by reading the stack of a fresh Throwable, and
 * offers a simple millisecond stopwatch.
 */
package com.yuntongxun.ecsdk.core.algorithm;

public class ECCodeInfo {
	public static int getLineNumber() {
		// Index 0 is this method itself, so index 1 is the frame of whoever called it.
		return new Throwable().getStackTrace()[1].getLineNumber();

	}

	public static String getMethodLineNumberInClass() {
		return new Throwable().getStackTrace()[1].toString();
	}

	/**
	 * Measures elapsed wall-clock milliseconds since construction or since the last call to rest.
	 */
	public static class TestTime {
		private long testTime;

		public TestTime() {
			testTime= System.currentTimeMillis();
		}

		public void rest() {
			testTime = System.currentTimeMillis();
		}

		public long getTestTime() {
			return System.currentTimeMillis() - testTime;
		}
	}

	/**
	 * @return fileName(lineNum)
	 */
	public static String getSimpleMethodLineNumberInClass() {
		int pos = 1;// 上一层就是调用这个方法的方法 ，如果想调用这个方法的上上层，pos就改为2，以此类推
		StackTraceElement ste = new Throwable().getStackTrace()[pos];// 返回上一层的堆栈信息
		return ste.getFileName() + "(" + ste.getLineNumber() + ")";
	}
}
