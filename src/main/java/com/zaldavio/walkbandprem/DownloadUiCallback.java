package com.zaldavio.walkbandprem;

public interface DownloadUiCallback {
    /**
     * fileName is the file name the song was saved under.
     */
    void onDownloadFinished(String fileName);

    void onNetworkError();

    void onProgress();
}
