// Stand-in for com.luck.picture.lib.entity.LocalMedia (PictureSelector v2): one picked picture as a local file.
package com.luck.picture.lib.entity;

public class LocalMedia {
    private final String path;
    private boolean upload;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setUpload(boolean upload) {
        this.upload = upload;
    }
}
