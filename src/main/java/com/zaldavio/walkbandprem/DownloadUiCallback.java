package com.zaldavio.walkbandprem;

public interface DownloadUiCallback {
    /**
     * str is the file name the song was saved under.
     */
    void onDownloadFinished(String str);

    void onNetworkError();

    void showContent();
}
