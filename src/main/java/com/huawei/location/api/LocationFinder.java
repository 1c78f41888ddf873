/*
 * Produces a JSON description of the device location for a timed task. run2 either serves a result
 * built within the last five seconds, or registers an observer on the shared LocationProvider,
 * starts a request and blocks on lock until the observer wakes it or the timeout passes. The
 * location that arrives, or else the provider's cached one, gets province, city and district
 * derived from its street text when the locale's ISO3 country is CHN. buildLocationJson then
 * serializes it. lastLocation is written on the provider's notifying thread and read by run2, and
 * locationReceived is the handshake flag both sides set under lock.
 */
package com.huawei.location.api;

import com.huawei.common.TimedTask;
import com.huawei.location.impl.LocationInfo;
import com.huawei.location.impl.LocationProvider;
import com.huawei.log.FileLogger;

import java.util.Locale;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public final class LocationFinder extends TimedTask implements LocationKeys
{
	private LocationObserver observer;
	private LocationProvider locationProvider;
	private Object lock;
	private LocationInfo lastLocation;
	private LocationInfo cachedInfo;
	private String cachedResult;
	private volatile boolean locationReceived;
	private static LocationFinder instance;
	private static final int CACHE_TIMEOUT_MS;
	private static final String CHINA_ISO3="CHN";
	private static final String PROVINCE_SUFFIX="省";
	private static final String CITY_SUFFIX="市";
	private static final String DISTRICT_SUFFIX="区";
	private static final int ONE_SECOND_MS;
	private long lastQueryTime;
	private static final String LOG_TAG="location-manager";
	public static LocationFinder getInstance()
	{
		synchronized(LocationFinder.class)
		{
			if(instance==null)
			{
				instance=new LocationFinder();
			}
			return instance;
		}
	}
	public LocationFinder()
	{
		lastQueryTime=0;
		lock=new Object();
		// Sets the inherited timeout to 1000 × 2 = 2000 ms.
		timeout=ONE_SECOND_MS*Integer.valueOf(2).intValue();
		timeAwareEnabled=true;
		initProvider();
	}
	/**
	 * Keeps the last built location as current and stops any pending provider request before the
	 * base cancellation.
	 */
	@Override
	protected void cancelTask()
	{
		if(cachedInfo!=null)
		{
			lastLocation=cachedInfo;
		}
		if(locationProvider!=null)
		{
			locationProvider.prepare();
		}
		super.cancelTask();
	}
	@Override
	public String run2()
	{
		long curTime=System.currentTimeMillis();
		// A cache hit needs at most 5000 ms since the last real query, a cached location with a
		// non-empty street, and a built JSON string. For example, queries at t=1000 and t=5900
		// differ by 4900, so the second is served from cache. At t=6001 the gap is 5001 and a new
		// request starts. lastQueryTime changes only on a miss, so hits don't extend the window.
		if(curTime-lastQueryTime<=(long)CACHE_TIMEOUT_MS&&cachedInfo!=null&&cachedInfo.getStreet()!=null&&!cachedInfo.getStreet().isEmpty()&&cachedResult!=null)
		{
			FileLogger.debug("location-manager","return from cache");
			stopTimer();
			return cachedResult;
		}
		// The context is pushed to the shared provider on every run because isAnyProviderEnabled
		// and attach read it.
		locationProvider.setContext(context);
		unregisterObserver();
		lastQueryTime=curTime;
		boolean anyProviderEnabled=locationProvider.isAnyProviderEnabled();
		if(anyProviderEnabled)
		{
			// Cleared before requesting because attach can publish on this thread, for example
			// when it falls back to a last known fix without permissions. The wait is then
			// skipped.
			locationReceived=false;
			requestLocation();
			if(!locationReceived)
			{
				FileLogger.debug("location-manager","location waiting enter");
				waitForLocation();
			}
			cancelLocation();
			// Null here means no fix arrived in time or the provider published null, so the
			// provider's cached or last known location is used.
			if(lastLocation==null)
			{
				lastLocation=locationProvider.getCachedLocation();
			}
		}
		else
		{
			FileLogger.debug("location-manager","location provider is disabled...");
		}
		unregisterObserver();
		return buildLocationJson();
	}
	protected String buildLocationJson()
	{
		JSONObject jsonObj=new JSONObject();
		String jsonString="";
		try
		{
			// Falls back to the location built last time, then to an empty LocationInfo, so the
			// JSON still has every key.
			if(lastLocation==null)
			{
				if(cachedInfo!=null)
				{
					lastLocation=cachedInfo;
				}
				if(lastLocation==null)
				{
					lastLocation=new LocationInfo();
				}
			}
			// Order matters: city needs the province, and district needs both.
			if(getContext()!=null)
			{
				Locale locale=getContext().getResources().getConfiguration().locale;
				String iso3Country=locale.getISO3Country();
				fillProvince(lastLocation,iso3Country);
				fillCity(lastLocation,iso3Country);
				fillDistrict(lastLocation,iso3Country);
			}
			// cachedInfo and lastLocation now share one object, which later fills may modify.
			cachedInfo=lastLocation;
			putJson(jsonObj,"provider",lastLocation.getProvider());
			putJson(jsonObj,"gpsLatitude",Double.valueOf(lastLocation.getLatitude()));
			putJson(jsonObj,"gpsLongitude",Double.valueOf(lastLocation.getLongitude()));
			putJson(jsonObj,"country",lastLocation.getCountry());
			putJson(jsonObj,"province",lastLocation.getProvince());
			putJson(jsonObj,"city",lastLocation.getCity());
			putJson(jsonObj,"district",lastLocation.getDistrict());
			putJson(jsonObj,"street",lastLocation.getStreet());
			// On JSONException the empty string is returned and cachedResult keeps its previous
			// value.
			jsonString=jsonObj.toString(4);
			cachedResult=jsonString;
		}
		catch(JSONException e)
		{
			FileLogger.debug("location-manager",""+e.toString());
		}
		return jsonString;
	}
	/**
	 * Takes the street up to and including the first province suffix; for example, AB省CD市EF区 gives
	 * AB省. Nothing changes if a province is set, the suffix is missing, or the suffix is the first
	 * character.
	 */
	protected void fillProvince(LocationInfo cached,String iso3Country)
	{
		String oldprovince=cached.getProvince();
		if(iso3Country!=null&&!iso3Country.isEmpty()&&"CHN".equals(iso3Country)&&oldprovince.isEmpty())
		{
			FileLogger.debug("location-manager","iso3 country = "+iso3Country);
			String address=cached.getStreet();
			if(address==null||address.isEmpty()||address.indexOf("省")<0)
			{
				return ;
			}
			int pos=address.indexOf("省");
			if(pos>0)
			{
				String province=address.substring(0,pos)+"省";
				FileLogger.debug("location-manager","province = "+province);
				cached.setProvince(province);
			}
		}
	}
	/**
	 * Removes the first match of the province, treated by replaceFirst as a regular expression,
	 * then cuts at the city suffix. With province AB省, AB省CD市EF区 leaves CD市EF区, which gives CD市.
	 */
	protected void fillCity(LocationInfo cached,String iso3Country)
	{
		String oldcity=cached.getCity();
		if(iso3Country!=null&&!iso3Country.isEmpty()&&"CHN".equals(iso3Country)&&oldcity.isEmpty())
		{
			FileLogger.debug("location-manager","iso3 country = "+iso3Country);
			String province=cached.getProvince();
			String address=cached.getStreet();
			if(address==null||address.isEmpty()||province==null||province.isEmpty()||province.indexOf("省")<0||address.indexOf("市")<0)
			{
				return ;
			}
			String address2=address.replaceFirst(province,"");
			int pos=address2.indexOf("市");
			if(pos>0)
			{
				String city=address2.substring(0,pos)+"市";
				FileLogger.debug("location-manager","city = "+city);
				cached.setCity(city);
			}
		}
	}
	/**
	 * Strips province plus city as one prefix, then cuts at the district suffix. AB省CD市EF区 leaves
	 * EF区.
	 */
	protected void fillDistrict(LocationInfo cached,String iso3Country)
	{
		String oldsubAdmin=cached.getDistrict();
		if(iso3Country!=null&&!iso3Country.isEmpty()&&"CHN".equals(iso3Country)&&oldsubAdmin.isEmpty())
		{
			FileLogger.debug("location-manager","iso3 country = "+iso3Country);
			String province=cached.getProvince();
			String city=cached.getCity();
			String prefix=province+city;
			String address=cached.getStreet();
			if(address==null||address.isEmpty()||province==null||province.isEmpty()||city==null||city.isEmpty()||province.indexOf("省")<0||city.indexOf("市")<0||address.indexOf("区")<0)
			{
				return ;
			}
			String address2=address.replaceFirst(prefix,"");
			int pos=address2.indexOf("区");
			if(pos>0)
			{
				String subAdmin=address2.substring(0,pos)+"区";
				FileLogger.debug("location-manager","sub admin = "+subAdmin);
				cached.setDistrict(subAdmin);
			}
		}
	}
	
	@Override
	public boolean stop()
	{
		unregisterObserver();
		if(locationProvider!=null)
		{
			locationProvider.prepare();
		}
		return super.stop();
	}
	/**
	 * Runs on the thread that notifies the provider. Setting the flag under lock makes it visible
	 * whether the notify comes before or during the wait.
	 */
	private void wakeWaiter()
	{
		synchronized(lock)
		{
			FileLogger.debug("location-manager","block wakeup...");
			locationReceived=true;
			lock.notifyAll();
		}
	}
	private void waitForLocation()
	{
		synchronized(lock)
		{
			try
			{
				FileLogger.debug("location-manager","block wait...");
				// waits once, for at most the task timeout
				for(;!locationReceived;locationReceived=true)
				{
					lock.wait(getTimeout());
				}
				FileLogger.debug("location-manager","block wait timeout...");
			}
			catch(InterruptedException e)
			{
				// An interrupt stops the pending request at once.
				cancelLocation();
				FileLogger.debug("location-manager","block interrupted...");
			}
		}
	}
	private void registerObserver()
	{
		observer=new LocationObserver();
		locationProvider.addObserver(observer);
		// Cleared so a location from an earlier run isn't mistaken for a new one.
		lastLocation=null;
	}
	private void unregisterObserver()
	{
		if(observer!=null)
		{
			// deleteObservers removes every observer of the shared provider, not only this one. If
			// the provider has none, observer stays set.
			if(locationProvider.countObservers()>0)
			{
				locationProvider.deleteObservers();
				observer=null;
			}
		}
	}
	private void requestLocation()
	{
		// Registered before attach so a notification published synchronously during attach isn't
		// lost.
		registerObserver();
		locationProvider.attach(context);
	}
	private void cancelLocation()
	{
		unregisterObserver();
		locationProvider.prepare();
	}
	private void initProvider()
	{
		locationProvider=LocationProvider.getInstance();
		locationProvider.setContext(context);
	}
	
	static 
	{
		CACHE_TIMEOUT_MS=(int)TimeUnit.SECONDS.toMillis(5L);
		ONE_SECOND_MS=(int)TimeUnit.SECONDS.toMillis(1L);
	}
	private class LocationObserver implements Observer
	{
		
		@Override
		public void update(Observable observable,Object object)
		{
			// A null object, sent for a disabled provider or an empty cache, leaves lastLocation
			// null but still wakes the waiter.
			lastLocation=(LocationInfo)object;
			wakeWaiter();
		}
	}

}
