package com.im.statistic;

import java.util.ArrayList;

/**
 * support client use this manager to report information
 */
public interface QosImManager {

    /**
     * Implemented by the client; reportQosModels calls reportBatch once per batch.
     */
    void reportModel(QosImModel model);

	void reportBatch(ArrayList<QosImModel> models);
}
