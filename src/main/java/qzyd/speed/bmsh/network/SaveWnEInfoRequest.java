/*
 * Request body of nine string fields on top of BaseNewRequest; implementing Serializable lets it
 * travel as an Intent or Bundle extra.
 */
package qzyd.speed.bmsh.network;

import java.io.Serializable;

import qzyd.speed.bmsh.network.request.BaseNewRequest;

public class SaveWnEInfoRequest extends BaseNewRequest implements Serializable {
   public String id;
   public String phoneNo;
   public String calling;
   public String payType;
   public String unitNo;
   public String homeId;
   public String cityId;
   public String cityName;
   public String uId;

}
