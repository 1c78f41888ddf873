/*
 * Probes the device for a second SIM slot and fills a DoubleCard with both IMEI and IMSI values
 * plus the dual-SIM scheme that answered. getDoubleInfo builds a fresh DoubleCard on a shared
 * singleton and runs setCardInfo. setCardInfo reads slot one from the default TelephonyManager,
 * then tries reflective lookups in a fixed chain: slot-indexed Gemini methods, plain slot-indexed
 * methods, a PhoneFactory service name for slot two, and finally Phone.GEMINI_SIM_* with
 * TelephonyManager.getDefault. A failing stage throws or catches an exception that hands control
 * to the next one, and setSolutionType records each stage that gets far enough; if none does, the
 * card keeps SINGLE_STANDARD with bDouble false.
 */
package qzyd.speed.nethelper.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class DoubleCardUtil {
	
	private static final String TAG = "DoubleCardUtil";
  /**
   * Scheme codes double as indexes into mSolutionDesc, so they must stay within 0 to 3 and in the
   * same order as its entries.
   */
  public static int SINGLE_STANDARD = 0;
  public static int DOUBLE_MTK = 1;
  public static int DOUBLE_GC = 2;  //高通
  public static int DOUBLE_ZX = 3;  //展讯
  public static String[] mSolutionDesc = {
	  "标准单卡",
	  "MTK双卡",
	  "高通双卡",
	  "展讯双卡"
  };
  /**
   * Context of the most recent getDoubleInfo call, read by every probing method; being static, it
   * is replaced on each call.
   */
  private static Context mContext;
  /**
   * Result of one probe; the defaults describe a single-SIM device, and solutionDesc starts from
   * mSolutionDesc[0] so it matches solutionType before any scheme is detected.
   */
  public static class DoubleCard{
	  public boolean bDouble = false;
	  public int solutionType = 0;
	  public String solutionDesc = mSolutionDesc[solutionType];
	  public String imei1 = "";
	  public String imei2 = "";
	  public String imsi1 = "";
	  public String imsi2 = "";
  }
  private static DoubleCardUtil mCardUtil = null;
  private DoubleCard mCardInfo;
  /**
   * Each call replaces the shared context and builds a new DoubleCard, so objects returned earlier
   * are not changed by later probes.
   */
  public static DoubleCard getDoubleInfo(Context context){
	  if(mCardUtil == null){
		  mCardUtil = new DoubleCardUtil(); 
	  }
	  mContext = context;
	  mCardUtil.mCardInfo = new DoubleCard();
	  mCardUtil.setCardInfo();
	  return mCardUtil.mCardInfo;
  }
  private DoubleCardUtil(){}
  private void setCardInfo(){
	  // Slot one starts from the default manager; the first two reflective stages overwrite imei1
	  // and imsi1 when they succeed, while the last two stages only fill slot two.
	  TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
	  mCardInfo.imei1 = tm.getDeviceId();
	  mCardInfo.imsi1 = tm.getSubscriberId();
	  //MTK
		try {
			mCardInfo.imei1 = getByReflect(mContext, "getDeviceIdGemini", 0);
			mCardInfo.imei2 = getByReflect(mContext, "getDeviceIdGemini", 1);
			// The type is set before the subscriber lookups, so if one of those throws, DOUBLE_MTK
			// stays recorded unless a later stage calls setSolutionType again.
			setSolutionType(DOUBLE_MTK);
			mCardInfo.imsi1 = getByReflect(mContext, "getSubscriberIdGemini", 0);
			mCardInfo.imsi2 = getByReflect(mContext, "getSubscriberIdGemini", 1);
		} catch (GeminiMethodNotFoundException e) {
			e.printStackTrace();//it comes here if it is not MTK software
			//高通 
			try{
				// Second stage, reached when any Gemini call fails: the same lookups through
				// slot-indexed getDeviceId and getSubscriberId.
				mCardInfo.imei1 = getByReflect(mContext, "getDeviceId", 0);
				mCardInfo.imei2 = getByReflect(mContext, "getDeviceId", 1);
				setSolutionType(DOUBLE_GC);
				//test begin
				Log.d(TAG, "origin getDeviceId="+tm.getDeviceId());
				Log.d(TAG, "reflect getDeviceId="+mCardInfo.imei1);
				//test end
				mCardInfo.imsi1 = getByReflect(mContext, "getSubscriberId", 0);
				mCardInfo.imsi2 = getByReflect(mContext, "getSubscriberId", 1);

			}catch (GeminiMethodNotFoundException e1){
				// Later stages run inside initSpreadDoubleSim, which itself falls back to
				// initMtkSecondDoubleSim.
				e1.printStackTrace();// it comes here if it is not GC software
				//展讯
				initSpreadDoubleSim();  	
			}
		}
  }
  /**
   * bDouble is only ever set true here and never reset, which holds because each probe starts with
   * a new DoubleCard.
   */
  private void setSolutionType(int solutionType){
	  mCardInfo.solutionType = solutionType;
	  mCardInfo.solutionDesc = mSolutionDesc[solutionType];
	  if(solutionType > 0){
		  mCardInfo.bDouble = true;
	  }
  }
  /**
   * 通过反射调用TelephonyManager中带卡槽参数的方法,返回结果字符串
 * @throws GeminiMethodNotFoundException 
   */
  private String getByReflect(Context context, String method, int seq) throws GeminiMethodNotFoundException{
      // Looks up a public method taking one int on the runtime TelephonyManager class and calls it
      // with the slot index; a null result gives null, and any failure (no such method, access,
      // invocation) is rethrown as GeminiMethodNotFoundException naming the method.
      String inumeric = null;
      TelephonyManager tm= (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
      try {
      	Class<?> telephonyClass = Class.forName(tm.getClass().getName());
      	Class<?>[] parameter = new Class[1];
      	parameter[0] = int.class;
      	Method getSimID = telephonyClass.getMethod(method, parameter);
      	Object[] obParameter = new Object[1];
      	obParameter[0] = seq;
      	Object ob_phone = getSimID.invoke(tm, obParameter);

      	if(ob_phone != null){
      		inumeric = ob_phone.toString();
      	}
      } catch (Exception e) {
      	e.printStackTrace();
      	throw new GeminiMethodNotFoundException(method);
      }
      return inumeric;
  }

  /**
   * Same reflective pattern as getByReflect, but parses the result's string form as an int and
   * reports true only for SIM_STATE_READY; a non-numeric result also ends in
   * GeminiMethodNotFoundException because the parse error lands in the same handler.
   */
  @SuppressWarnings("unchecked")
	private boolean getSIMStateBySlot(Context context, String method, int seq) throws GeminiMethodNotFoundException{
      boolean isReady = false;

      TelephonyManager tm= (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
      try {
      	Class<?> telephonyClass = Class.forName(tm.getClass().getName());
      	
      	Class<?>[] parameter = new Class[1];
      	parameter[0] = int.class;
      	Method getSimStateGemini = telephonyClass.getMethod(method, parameter);

      	Object[] obParameter = new Object[1];
      	obParameter[0] = seq;
      	Object ob_phone = getSimStateGemini.invoke(tm, obParameter);

      	if(ob_phone != null){
      		int simState = Integer.parseInt(ob_phone.toString());
      		if(simState == TelephonyManager.SIM_STATE_READY){
      			isReady = true;
      		}
      	}
      } catch (Exception e) {
      	e.printStackTrace();
      	throw new GeminiMethodNotFoundException(method);
      }

      return isReady;
  }
  
	/**
	 * Carries only the method name; the underlying exception is printed, not attached as a cause.
	 */
	private static class GeminiMethodNotFoundException extends Exception{
		private static final long serialVersionUID = -3241033488141442594L;
		public GeminiMethodNotFoundException(String info){
			super(info) ;
		}
	}
	
	/**
	 * 展讯双卡双待情况下，获取第二路信息方法
	 */
	private void initSpreadDoubleSim(){
		// Asks the static PhoneFactory.getServiceName for the telephony service name of slot 1 and
		// uses that name to get a second TelephonyManager. A null service, a wrong type or any
		// reflection error drops to initMtkSecondDoubleSim.
		try {
			Class<?> c = Class.forName("com.android.internal.telephony.PhoneFactory");
			Method m = c.getMethod("getServiceName",String.class, int.class);
			String service = (String) m.invoke(c,Context.TELEPHONY_SERVICE, 1);

			TelephonyManager tm2 = (TelephonyManager) mContext.getSystemService(service);
			mCardInfo.imei2 = tm2.getDeviceId();
			mCardInfo.imsi2 = tm2.getSubscriberId();
			setSolutionType(DOUBLE_ZX);
		} catch (Exception e) {
			e.printStackTrace();
			initMtkSecondDoubleSim();
		}
	}
	
	/**
	 * MTK双卡双待情况下，获取第二路信息方法
	 */
	private void initMtkSecondDoubleSim(){
		// Reads slot ids from the public static fields GEMINI_SIM_1 and GEMINI_SIM_2 and passes
		// them to the static TelephonyManager.getDefault(int); imei2 and imsi2 come from the
		// slot-two manager. Failure is only printed, so the card keeps whatever earlier stages
		// set.
		try {
			TelephonyManager tm =(TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
			Class<?> c = Class.forName("com.android.internal.telephony.Phone");
			Field  fields1 = c.getField("GEMINI_SIM_1");
			fields1.setAccessible(true);
			int simId_1 = (Integer)fields1.get(null);
			

			Field fields2 = c.getField("GEMINI_SIM_2");
			fields2.setAccessible(true);
			int simId_2 = (Integer)fields2.get(null);
			
			
			
			Method mx = TelephonyManager.class.getMethod("getDefault",int.class);
			TelephonyManager manager = (TelephonyManager) mx.invoke(tm, simId_1);//卡1
			TelephonyManager tm2 = (TelephonyManager) mx.invoke(tm, simId_2);//卡2
			
			mCardInfo.imei2 = tm2.getDeviceId();
			mCardInfo.imsi2 = tm2.getSubscriberId();
			setSolutionType(DOUBLE_MTK);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
