/*
 * Process-wide source of location fixes, published to Observable observers as a LocationInfo or as
 * null. attach refreshes provider state and permissions and loads last known fixes. It then
 * requests one network and one GPS update delivered on a dedicated looper thread. Without either
 * permission it instead replays a last known fix on the caller's thread. The first fix cancels
 * every pending request, is reverse geocoded, is stored as cachedLocation, and is then published.
 * attach, prepare and the listener's cancellation serialize on lock.
 */
package com.huawei.location.impl;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Looper;

import com.huawei.common.Lifecycle;
import com.huawei.common.reflect.PermissionUtils;
import com.huawei.location.baidu.BaiduLocationService;
import com.huawei.location.baidu.LocationCallback;
import com.huawei.log.FileLogger;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Observable;
import java.util.concurrent.TimeUnit;

public class LocationProvider extends Observable implements Lifecycle, LocationCallback
{
	private static LocationProvider instance;
	private LocationManager locationManager;
	private BaiduLocationService helper;
	private LocationListenerImpl listener;
	private Location lastGpsLocation;
	private Location lastNetworkLocation;
	private Location lastPassiveLocation;
	private HandlerThread workerThread;
	private LocationInfo cachedLocation;
	private boolean gpsEnabled;
	private boolean hasFinePermission;
	private boolean hasCoarsePermission;
	private boolean networkEnabled;
	private boolean idle=true;
	private static final int MAX_RESULTS=50;
	private boolean permitted;
	private Context context;
	private static final int LOCATION_TIMEOUT_MS;
	private Object lock;
	public static final String TAG="loc-impl";
	public static LocationProvider getInstance()
	{
		synchronized(LocationProvider.class)
		{
			if(instance==null)
			{
				instance=new LocationProvider();
			}
			return instance;
		}
	}
	
	/**
	 * Forwards helper service results as they are. setChanged is required or notifyObservers does
	 * nothing. Unlike handleLocation, this leaves cachedLocation untouched.
	 */
	@Override
	public void notifyResult(LocationInfo info)
	{
		setChanged();
		notifyObservers(info);
	}
	private LocationProvider()
	{
		lock=new Object();
		idle=false;
	}
	public void setContext(Context ctx)
	{
		context=ctx;
	}
	private void handleLocation(Location loc)
	{
		// A null fix republishes the previous cachedLocation, which may itself be null.
		if(loc==null)
		{
			setChanged();
			notifyObservers(cachedLocation);
			return ;
		}
		try
		{
			LocationInfo result;
			String locationSource=loc.getProvider();
			FileLogger.debug("loc-impl","location retured provider is : "+loc.getProvider()+" "+loc.toString());
			Address address=null;
			long current=System.currentTimeMillis();
			// Geocoding blocks on the delivering thread: the looper thread for listener fixes, or
			// the caller of attach for the fallback. Only the first address is used.
			List<Address> addresses=geocode(loc);
			if(addresses!=null&&addresses.size()>0)
			{
				address=addresses.get(0);
				FileLogger.debug("loc-impl","address = "+address.toString());
			}
			long duration=System.currentTimeMillis()-current;
			FileLogger.debug("loc-impl","location geodecode duration = "+duration);
			result=new LocationInfo();
			result.setProvider(locationSource);
			result.setLocation(loc);
			result.setAddress(address);
			// Stored before publishing so getCachedLocation already returns it when observers
			// react.
			cachedLocation=result;
			setChanged();
			notifyObservers(result);
		}
		catch(RuntimeException e)
		{
			// Nothing is published on this path, so a waiting observer resumes only at its own
			// timeout.
			FileLogger.debug("loc-impl","onLocationChanged RuntimeException:"+e.toString());
			return ;
		}
	}
	@Override
	public void attach(Context ctx)
	{
		synchronized(lock)
		{
			context=ctx;
			// A null context is stored, and nothing is requested or published.
			if(ctx==null)
			{
				return ;
			}
			// Also refreshes locationManager and the enabled flags and loads the last known fixes
			// that fallbackToLastKnown and getCachedLocation use.
			permitted=checkPermissions();
			
			if(permitted)
			{
				startWorkerThread();
				// One listener serves both requests, so removing it on the first fix cancels
				// whichever request is still pending.
				listener=new LocationListenerImpl();
				if(hasCoarsePermission)
				{
					locationManager.requestSingleUpdate("network",listener,workerThread.getLooper());
				}
				if(hasFinePermission)
				{
					locationManager.requestSingleUpdate("gps",listener,workerThread.getLooper());
				}
				if(idle)
				{
					helper=BaiduLocationService.getInstance();
					helper.setCallback(this);
					helper.attach(ctx);
				}
			}
			else
			{
				// Publishes synchronously on this thread while lock is held.
				fallbackToLastKnown();
			}
		}
	}
	private boolean checkPermissions()
	{
		// Both flags are reset so results from an earlier call don't persist. A permission counts
		// only if its provider is enabled, PermissionUtils approves it and reading the last known
		// fix doesn't throw.
		hasCoarsePermission=false;
		hasFinePermission=hasCoarsePermission;
		if(isAnyProviderEnabled())
		{
			hasFinePermission=loadGpsLastLocation();
			hasCoarsePermission=loadNetworkLastLocation();
			if(hasFinePermission)
			{
				FileLogger.debug("loc-impl","has fine location permission");
			}
			else
			{
				FileLogger.debug("loc-impl","has not fine location permission");
			}
			if(hasCoarsePermission)
			{
				FileLogger.debug("loc-impl","has coarse location permission");
			}
			else
			{
				FileLogger.debug("loc-impl","has no coarse location permission");
			}
		}
		return hasCoarsePermission||hasFinePermission;
	}
	private void startWorkerThread()
	{
		if(workerThread==null||!workerThread.isAlive())
		{
			workerThread=new HandlerThread("location-main");
			workerThread.start();
			// spin until the thread has prepared its looper
			while(workerThread.getLooper()==null)
			{
			}
		}
	}
	private boolean loadGpsLastLocation()
	{
		boolean hasPermission;
		hasPermission=false;
		try
		{
			if(gpsEnabled&&PermissionUtils.hasFineLocationPermission(context))
			{
				lastGpsLocation=locationManager.getLastKnownLocation("gps");
				// The passive fix is read only under the fine permission, alongside GPS.
				lastPassiveLocation=locationManager.getLastKnownLocation("passive");
				if(lastGpsLocation!=null)
				{
					FileLogger.debug("loc-impl","last gps location:"+lastGpsLocation.toString());
				}
				if(lastPassiveLocation!=null)
				{
					FileLogger.debug("loc-impl","last passive location:"+lastPassiveLocation.toString());
				}
				// Set even when no last known fix exists.
				hasPermission=true;
			}
		}
		catch(SecurityException e)
		{
			FileLogger.debug("loc-impl","gsp and network not eabled: "+e.toString());
		}
		catch(IllegalArgumentException e)
		{
			FileLogger.debug("loc-impl","gsp and network not eabled "+e.toString());
		}
		catch(RuntimeException e)
		{
			FileLogger.debug("loc-impl","gsp and network not eabled "+e.toString());
		}
		
		return hasPermission;
	}
	private boolean loadNetworkLastLocation()
	{
		boolean hasPermission;
		hasPermission=false;
		try
		{
			if(networkEnabled&&PermissionUtils.hasCoarseLocationPermission(context))
			{
				lastNetworkLocation=locationManager.getLastKnownLocation("network");
				if(lastNetworkLocation!=null)
				{
					FileLogger.debug("loc-impl","last network location "+lastNetworkLocation.toString());
				}
				hasPermission=true;
			}
		}
		catch(SecurityException e)
		{
			FileLogger.debug("loc-impl","gsp and network not eabled: "+e.toString());
		}
		catch(IllegalArgumentException e)
		{
			FileLogger.debug("loc-impl","gsp and network not eabled "+e.toString());
		}
		catch(RuntimeException e)
		{
			FileLogger.debug("loc-impl","gsp and network not eabled "+e.toString());
		}
		return hasPermission;
	}
	private void fallbackToLastKnown()
	{
		// Priority here is GPS, then passive, then network. getCachedLocation instead tries
		// passive first.
		if(lastGpsLocation!=null)
		{
			FileLogger.debug("loc-impl","using last gps known location");
			handleLocation(lastGpsLocation);
		}
		else
		if(lastPassiveLocation!=null)
		{
			FileLogger.debug("loc-impl","using last passive known location");
			handleLocation(lastPassiveLocation);
		}
		else
		if(lastNetworkLocation!=null)
		{
			FileLogger.debug("loc-impl","using last network known location");
			handleLocation(lastNetworkLocation);
		}
		else
		{
			FileLogger.debug("loc-impl","using last network known location is null");
			// Publishes whatever is cached, possibly null, so waiting observers still wake.
			setChanged();
			notifyObservers(cachedLocation);
		}
	}
	
	/**
	 * Replaces locationManager and both enabled flags, which the permission checks and
	 * removeUpdates rely on. With no context it returns false and keeps the old locationManager.
	 */
	public boolean isAnyProviderEnabled()
	{
		if(context!=null)
		{
			Context appcontext=context.getApplicationContext();
			locationManager=(LocationManager)appcontext.getSystemService("location");
			gpsEnabled=locationManager.isProviderEnabled("gps");
			networkEnabled=locationManager.isProviderEnabled("network");
		}
		else
		{
			gpsEnabled=false;
			networkEnabled=false;
		}
		return gpsEnabled||networkEnabled;
	}
	
	@Override
	public void prepare()
	{
		synchronized(lock)
		{
			removeUpdates();
		}
	}
	private void removeUpdates()
	{
		if(listener!=null&&locationManager!=null)
		{
			FileLogger.debug("loc-impl","location updates removed");
			locationManager.removeUpdates(listener);
		}
		// Clearing listener and helper makes a repeated call skip both removals.
		listener=null;
		if(helper!=null)
		{
			helper.prepare();
		}
		helper=null;
	}
	protected List<Address> geocode(Location location)
	{
		// Address text is requested for the default locale, with one result to match
		// handleLocation's use of the first entry. An IOException or invalid coordinates give
		// null.
		Geocoder geocoder=new Geocoder(context,Locale.getDefault());
		List<Address> addresses=null;
		try
		{
			addresses=geocoder.getFromLocation(location.getLatitude(),location.getLongitude(),1);
			return addresses;
		}
		catch(IOException e)
		{
			FileLogger.debug("loc-impl","IO Exception in getFromLocation()");
			return null;
		}
		catch(IllegalArgumentException e)
		{
			FileLogger.error("loc-impl","Illegal arguments "+Double.toString(location.getLatitude())+" , "+Double.toString(location.getLongitude())+" passed to address service");
			return null;
		}
	}
	/**
	 * When nothing is cached, builds and keeps a LocationInfo from the last known fixes with only
	 * provider and coordinates set. With no fixes it keeps empty text and -1.0 coordinates.
	 */
	public LocationInfo getCachedLocation()
	{
		if(cachedLocation!=null)
		{
			FileLogger.debug("loc-impl","get location from cache"+cachedLocation.toString());
		}
		else
		{
			cachedLocation=new LocationInfo();
			if(lastPassiveLocation!=null)
			{
				cachedLocation.setProvider("passive");
				cachedLocation.setLocation(lastPassiveLocation);
			}
			else
			if(lastGpsLocation!=null)
			{
				cachedLocation.setProvider("gps");
				cachedLocation.setLocation(lastGpsLocation);
			}
			else
			if(lastNetworkLocation!=null)
			{
				cachedLocation.setProvider("network");
				cachedLocation.setLocation(lastNetworkLocation);
			}
		}
		return cachedLocation;
	}
	public void setCachedLocation(LocationInfo cachedLocation)
	{
		this.cachedLocation=cachedLocation;
	}
	static 
	{
		LOCATION_TIMEOUT_MS=(int)TimeUnit.SECONDS.toMillis(10L);
	}
	private class LocationListenerImpl implements LocationListener
	{
		
		/**
		 * Removes all requests and the helper under lock first. Geocoding in handleLocation then
		 * runs outside the lock, so attach and prepare aren't held up by it.
		 */
		@Override
		public void onLocationChanged(Location location)
		{
			FileLogger.debug("loc-impl","is main thread = "+(Looper.getMainLooper()==Looper.myLooper()));
			synchronized(lock)
			{
				removeUpdates();
			}
			handleLocation(location);
			FileLogger.debug("loc-impl","LocationListenerImpl onLocationChanged:"+location.toString());
		}

		@Override
		public void onStatusChanged(String provider,int status,Bundle extras)
		{
			FileLogger.debug("loc-impl","LocationListenerImpl onStatusChanged:"+provider+" status = "+status+" extras = "+extras);
		}

		@Override
		public void onProviderEnabled(String provider)
		{
			FileLogger.debug("loc-impl","LocationListenerImpl onProviderEnabled:"+provider);
		}

		/**
		 * Publishing null wakes a waiting LocationFinder, which then falls back to a cached
		 * location.
		 */
		@Override
		public void onProviderDisabled(String provider)
		{
			FileLogger.debug("loc-impl","LocationListenerImpl onProviderDisabled:"+provider);
			setChanged();
			notifyObservers(null);
		}

	}

}
