package com.ralravio.recover.aphoto.interfaces;

/**
 * Hears a photo scan: each found file's folder (on the scan's worker thread) and the end.
 */
public interface ScanListener {
    void onFileFound(String folder);

    void onScanFinished();
}
