// Stand-in for JMessage cn.jpush.im.android.api.content.ImageContent: refers to the local file.
package cn.jpush.im.android.api.content;

import java.io.File;
import java.io.FileNotFoundException;

import cn.jpush.im.android.api.enums.ContentType;

public class ImageContent extends MessageContent {
    private final File file;

    public ImageContent(File file) throws FileNotFoundException {
        if (!file.isFile()) throw new FileNotFoundException(file.getPath());
        this.file = file;
    }

    /** The image file itself (no separate thumbnail is made). */
    public String getLocalThumbnailPath() {
        return file.getAbsolutePath();
    }

    @Override
    public ContentType getContentType() {
        return ContentType.image;
    }
}
