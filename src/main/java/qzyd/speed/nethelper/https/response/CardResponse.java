/*
 * Extends BaseResponse with one private string, dataSum, behind a getter and a setter.
 */
package qzyd.speed.nethelper.https.response;

public class CardResponse extends BaseResponse {
	
	private String dataSum;
	
	public String getDataSum() {
		return dataSum;
	}
	public void setDataSum(String dataSum) {
		this.dataSum = dataSum;
	}

}
