package com.zaldavio.walkbandprem.learn;

final class PlaySongRunnable implements Runnable {
    final DownloadMoreSongsActivity activity;
    private final SongInfo song;

    PlaySongRunnable(DownloadMoreSongsActivity activity, SongInfo song) {
        this.activity = activity;
        this.song = song;
    }

    @Override
    public final void run() {
        // Reads downloadService when run, so the service must be bound by then.
        activity.downloadService.downloadSong(song);
    }
}
