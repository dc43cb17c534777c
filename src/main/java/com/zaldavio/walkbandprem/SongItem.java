package com.zaldavio.walkbandprem;

/**
 * One entry of the song list. price is text and is shown with "USD" appended when isFree is false.
 */
public final class SongItem {
    public String dir;
    public boolean isFree;
    public String fileName;
    public String price;
    public String url;
    public String title;
    final DownloadMoreSongsActivity activity;

    public SongItem(DownloadMoreSongsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final String toString() {
        return "targetUrlStr: " + this.url + " title: " + this.title + " name: " + this.fileName + " dir: " + this.dir + " free: " + this.isFree + " price: " + this.price;
    }
}
