/*
 * Receives the completion and failure of FileDownloader tasks from FGDownloadManagerEx, with null
 * info for untracked ids.
 */
package com.lanvavo.diguogameshow.download;

public interface FGDownloadManagerExListener {
    public void onDownloadCompleted(int id, FGDownloadInfo downloadInfo);
    public void onDownloadFailed(int id, FGDownloadInfo downloadInfo);
}
