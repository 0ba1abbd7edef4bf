/*
 * Matches post content entries to image upload results by file name and writes the uploaded url
 * into the matching entries. One method updates entries in place. The other also builds a new list
 * that drops local images with no upload result.
 */
package com.selsavex.zixun.util;

import com.selsavex.zixun.model.ImageModelEntity;
import com.selsavex.zixun.model.post.PostContentEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Puts uploaded image urls into post content. Upload results name each image by the file name of
 * its local path (originName).
 */
public class PostContentUtils {

    /**
     * Sets the uploaded url on every entry whose local file has an upload result.
     */
    public static void replacePostImageUrls(List<PostContentEntity> contents, List<ImageModelEntity.ImageModel> images) {
        // Every entry with a url is looked up, whatever its type.
        for (PostContentEntity content : contents) {
            ImageModelEntity.ImageModel image = findImage(content, images);
            if (image != null) {
                content.setUrl(image.fileUrl);
            }
        }
    }

    /**
     * Returns the content with local images replaced by their uploaded urls; a local image without
     * an upload result is left out. Text and images already online are kept.
     */
    public static List<PostContentEntity> filterPostImages(List<PostContentEntity> contents, List<ImageModelEntity.ImageModel> images) {
        List<PostContentEntity> result = new ArrayList<>();
        for (PostContentEntity content : contents) {
            // A type 2 entry whose url does not start with "http" (https included) counts as
            // local. All other entries pass through untouched.
            if (content.getType() == 2 && content.getUrl() != null && !content.getUrl().startsWith("http")) {
                ImageModelEntity.ImageModel image = findImage(content, images);
                if (image == null) {
                    continue;
                }
                // The entry itself is changed, so the input list sees the new url as well.
                content.setUrl(image.fileUrl);
            }
            result.add(content);
        }
        return result;
    }

    private static ImageModelEntity.ImageModel findImage(PostContentEntity content, List<ImageModelEntity.ImageModel> images) {
        if (content.getUrl() == null) {
            return null;
        }
        // Only the last path segment is compared. "/x/y/a.jpg" matches an upload with originName
        // "a.jpg", and two local files with the same name both get the first match.
        String name = new File(content.getUrl()).getName();
        for (ImageModelEntity.ImageModel image : images) {
            if (image != null && name.equals(image.originName)) {
                return image;
            }
        }
        return null;
    }
}
