/*
 * A plain field bag passed to DoPicMuliteEffect, with int fields used as on/off flags.
 */
package com.ixvalio.android.app;

public class mcNativeParamStruct {
	public String SrcFileName;
	public String DstFileName;
	public int IsKeepOrgFile;
	public int lQuality;
	public int mainType;
	public int subType;
	public int isNeedWaterMark;
	public int isNeedRotate;
	public mcNativeWaterMarkUnit markUnits;

}
