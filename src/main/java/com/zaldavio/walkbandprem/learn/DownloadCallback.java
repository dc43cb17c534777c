package com.zaldavio.walkbandprem.learn;

public interface DownloadCallback {
    /**
     * str is the path the song was written to.
     */
    void onDownloadComplete(String str);

    void onDownloadFailed();

    void onRefresh();
}
