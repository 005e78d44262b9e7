/*
 * Value holder for one QoS record, fixed at construction and exposed through the IQosImModel
 * getters.
 */
package com.im.statistic;

public class QosImModel implements IQosImModel {

	private String id;
	private boolean success;
	private long duration;
	private String source;

	/**
	 * Package-private, so code outside this package can read instances but cannot build them.
	 */
	QosImModel(String id, boolean success, long duration, String source) {
		this.id = id;
		this.success = success;
		this.duration = duration;
		this.source = source;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public boolean isSuccess() {
		return success;
	}

	@Override
	public long getDuration() {
		return duration;
	}

	@Override
	public String getSource() {
		return source;
	}
}
