package com.yy.core.report;

import com.garvato.core.IBaseCore;

import io.reactivex.Observable;

/**
 * Uploads a local file to BS2 storage. The answer's result is 0 with the download URL in
 * response when the file went up, 1 with the reason when it did not.
 */
public interface IUploadBs2Core extends IBaseCore {

    /** bs2Path chooses where the file goes: 0 is the report screenshots' folder. */
    Observable<Bs2Response> uploadFile(String filePath, int bs2Path);
}
