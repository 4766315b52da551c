// Stand-in for com.luck.picture.lib.entity.LocalMedia (PictureSelector v2): one picked picture as a local file.
package com.luck.picture.lib.entity;

public class LocalMedia {
    private final String path, mimeType;
    private boolean upload;

    public LocalMedia(String path, String mimeType) {
        this.path = path;
        this.mimeType = mimeType;
    }

    public String getPath() {
        return path;
    }

    public String getMimeType() {
        return mimeType;
    }

    public boolean isUpload() {
        return upload;
    }

    public void setUpload(boolean upload) {
        this.upload = upload;
    }
}
