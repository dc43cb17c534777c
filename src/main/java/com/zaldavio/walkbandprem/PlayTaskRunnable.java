/*
 * Defers the download of one song: when run, it hands the song to the activity's download service.
 */
package com.zaldavio.walkbandprem;

final class PlayTaskRunnable implements Runnable {
    final DownloadMoreSongsActivity activity;
    private final SongItem song;

    PlayTaskRunnable(DownloadMoreSongsActivity activity, SongItem song) {
        this.activity = activity;
        this.song = song;
    }

    @Override
    public final void run() {
        activity.downloadService.startDownload(song);
    }
}
