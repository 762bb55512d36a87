/*
 * Callbacks that download workers use to report progress and advance stages: guide ticks, image
 * ticks and worker completion, map progress and completion, and the scaling of guide progress.
 */
package com.ixvevel.happytrips.offline.utils;

public interface OfflineDownloadManagerInterface {
	
	public void updateGuideDownloadStatus();
	public void startImageDownload();
	public void updateImageDownloadStatus();
	public void updateMapDownloadStatus(long downloadedSize, long totalSize);
	public void updateMapDownloadStatus(String txt, int totalSize, int status);
	public void setImageThreadCompletionStatus(String message);
	public void setMapDownloadCompletionStatus();
	public void writeToFile(String identifier, String data);
	public void setMaxURLS(int max);
	public void setMapCompleted();
	
	
}
