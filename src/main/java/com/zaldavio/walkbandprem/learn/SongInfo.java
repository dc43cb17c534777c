package com.zaldavio.walkbandprem.learn;

/**
 * One entry of the song list. price is text and is shown with "USD" appended when free is false.
 */
public final class SongInfo {
    public String dir;
    public boolean free;
    public String name;
    public String price;
    public String targetUrl;
    public String title;
    final DownloadMoreSongsActivity activity;

    public SongInfo(DownloadMoreSongsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final String toString() {
        return "targetUrlStr: " + this.targetUrl + " title: " + this.title + " name: " + this.name + " dir: " + this.dir + " free: " + this.free + " price: " + this.price;
    }
}
