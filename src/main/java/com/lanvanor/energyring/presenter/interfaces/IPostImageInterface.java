/*
 * Upload callbacks for image posts: start, progress as long and as int current/total pairs,
 * completion with returned file codes, failure with its cause, and a missing file.
 */
package com.lanvanor.energyring.presenter.interfaces;

import java.util.List;

public interface IPostImageInterface extends INeedLoginInterface {
    void onPreExecute();

    void onUploadComplete(List<String> fileCodes);

    void onUploadFailed(Throwable throwable);

    void onUploadingProgress(long current, long total);

    void onProgressUpdate(int current, int total);

    void uploading();

    void fileNotFound(Exception ex);
}
