/*
 * Carries one progress event to a ProgressListener, either as a type with an arbitrary payload or
 * as transfer byte counts and speed.
 */
package com.elvazo.updater.model;

public final class DownloadProgress {
    public int type = 0;
    public Object data;
    public String version = "";
    public String url = "";
    public long totalBytes = 0;
    public long bytesDone = 0;
    public float speed = 0;
    public DownloadProgress(int type, Object data) {
        super();
        this.type = type;
        this.data = data;
    }
    /**
     * Takes bytes transferred before the total, the reverse of the field order.
     */
    public DownloadProgress(int type, String vers, String loc, long bXfr, long bTot, float speed)
    {
        super();
        this.type = type;
        this.version = vers;
        this.url = loc;
        this.totalBytes = bTot;
        this.bytesDone = bXfr;
        this.speed = speed;
    }
}
