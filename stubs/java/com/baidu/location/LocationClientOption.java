// Stand-in for Baidu location's request options. The stand-in has one source of fixes, so only the
// address type matters: the address comes with a fix when it is "all".
package com.baidu.location;

public class LocationClientOption {
	String addrType;

	public enum LocationMode {
		Hight_Accuracy, Battery_Saving
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	public void setLocationMode(LocationMode mode) {
	}

	public void setScanSpan(int scanSpan) {
	}

	public void setTimeOut(int timeOut) {
	}
}
