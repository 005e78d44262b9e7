/*
 * Read-only view of one QoS record: id, success flag, duration and source.
 */
package com.im.statistic;

public interface IQosImModel {

	public String getId();
	
	public boolean isSuccess();
	
	public long getDuration();

	String getSource();
}
