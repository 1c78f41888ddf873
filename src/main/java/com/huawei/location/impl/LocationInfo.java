/*
 * Holds one location result: coordinates copied from a platform Location and address text taken
 * from a geocoded Address. Text fields default to empty strings and numbers to -1.0, which mark
 * them as unset. setAddress turns the Address into country, province, city, district and street,
 * keeping city and district only when they carry the expected suffix.
 */
package com.huawei.location.impl;

import android.location.Address;
import android.location.Location;

import com.huawei.log.FileLogger;

public class LocationInfo
{
	private Address address;
	private Location location;
	private String provider="";
	private String country="";
	private String province="";
	private String city="";
	private String district="";
	private String street="";
	private double longitude=-1.0;
	private double latitude=-1.0;
	private double altitude=-1.0;
	private double speed=-1.0;
	private double direction=-1.0;
	private static final String TAG="loc-impl";
	private static final String CITY_SUFFIX="市";
	private static final String DISTRICT_SUFFIX="区";
	private static final CharSequence ROAD_SUFFIX="路";
	public double getLongitude()
	{
		return longitude;
	}
	public void setLongitude(double longitude)
	{
		this.longitude=longitude;
	}
	public double getLatitude()
	{
		return latitude;
	}
	public void setLatitude(double latitude)
	{
		this.latitude=latitude;
	}
	public double getAltitude()
	{
		return altitude;
	}
	public void setAltitude(double altitude)
	{
		this.altitude=altitude;
	}
	public double getSpeed()
	{
		return speed;
	}
	public void setSpeed(double speed)
	{
		this.speed=speed;
	}
	public double getDirection()
	{
		return direction;
	}
	public void setDirection(double direction)
	{
		this.direction=direction;
	}
	public String getProvince()
	{
		return province;
	}
	public void setProvince(String province)
	{
		this.province=province;
	}
	public String getCity()
	{
		return city;
	}
	public void setCity(String city)
	{
		this.city=city;
	}
	public String getStreet()
	{
		return street;
	}
	public void setStreet(String street)
	{
		this.street=street;
	}
	public String getCountry()
	{
		return country;
	}
	public void setCountry(String country)
	{
		this.country=country;
	}
	public String getProvider()
	{
		return provider;
	}
	public void setProvider(String provider)
	{
		this.provider=provider;
	}
	/**
	 * A null location is stored but leaves the coordinates as they were.
	 */
	public void setLocation(Location location)
	{
		if(location!=null)
		{
			latitude=location.getLatitude();
			longitude=location.getLongitude();
		}
		this.location=location;
	}
	/**
	 * A null address leaves every text field unchanged.
	 */
	public void setAddress(Address address)
	{
		this.address=address;
		if(address!=null)
		{
			String country2=address.getCountryName();
			String province2=address.getAdminArea();
			String city2=address.getLocality();
			String district2=address.getSubLocality();
			String street2="";
			int maxaddresslines=address.getMaxAddressLineIndex();
			if(maxaddresslines>2)
			{
				maxaddresslines=2;
			}
			// joins address lines, stopping one line after the first that names a road
			boolean findroad=false;
			StringBuilder strbuf=new StringBuilder();
			for(int i=0;i<=maxaddresslines;i++)
			{
				String line=address.getAddressLine(i);
				// A null line is appended as the text null. For example, lines A路, B and C join as
				// A路B, because the break comes after appending the line that follows the road
				// line.
				strbuf.append(address.getAddressLine(i));
				if(findroad)
				{
					break;
				}
				if(line!=null&&line.contains(ROAD_SUFFIX))
				{
					findroad=true;
				}
			}
			street2=strbuf.toString();
			country=country2;
			province=province2;
			city=city2;
			district=district2;
			street=street2;
			if(country==null)
			{
				country="";
			}
			if(province==null)
			{
				province="";
			}
			if(city==null)
			{
				city="";
			}
			if(street==null)
			{
				street="";
			}
			if(district2==null)
			{
				district="";
			}
			FileLogger.debug("loc-impl","province:"+province+" city:"+city+" district: "+district+" address:"+street);
			// A city without the city suffix, or a district without the district suffix, is
			// blanked, which lets LocationFinder derive it from the street.
			if(!city.contains("市"))
			{
				city="";
			}
			if(!district.contains("区"))
			{
				district="";
			}
		}
	}
	
	@Override
	public String toString()
	{
		return "LocationX{loc="+location+", address="+address+", provider=\'"+provider+'\''+", country=\'"+country+'\''+", province=\'"+province+'\''+", city=\'"+city+'\''+", district=\'"+district+'\''+", street=\'"+street+'\''+", longitude="+longitude+", latitude="+latitude+", altitude="+altitude+", speed="+speed+", direction="+direction+'}';
	}
	public String getDistrict()
	{
		return district;
	}
	public void setDistrict(String district)
	{
		this.district=district;
	}
}
