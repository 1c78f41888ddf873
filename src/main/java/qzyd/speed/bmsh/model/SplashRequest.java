/*
 * Plain bean with a single homeCity string, null until set. It extends no request base class.
 */
package qzyd.speed.bmsh.model;

public class SplashRequest
	{

		private String homeCity;

		public String getHomeCity()
			{
				return homeCity;
			}

		public void setHomeCity(String homeCity)
			{
				this.homeCity = homeCity;
			}

	}
