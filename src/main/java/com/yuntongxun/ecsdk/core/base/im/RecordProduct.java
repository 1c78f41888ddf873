/*
 * Holds one item of a recording stream, tagged with a type marking start, info, data or end, plus
 * info and data fields.
 */
package com.yuntongxun.ecsdk.core.base.im;

public class RecordProduct{

	private static final long serialVersionUID = -4952973778049688030L;
	
	public enum RecordProductType {
		ProductStart,
		ProductInfo,
		ProductData,
		ProductEnd
	}
	
	public RecordProduct(RecordProductType type) {
		productType = type;
	}

	public RecourProductInfo info;
	
	public byte[] data;
	
	public RecordProductType productType;
}
