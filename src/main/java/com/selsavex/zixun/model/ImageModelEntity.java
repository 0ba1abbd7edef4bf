/*
 * Upload reply read into public fields, without the BaseEntity envelope. result holds each
 * uploaded file's url and original name.
 */
package com.selsavex.zixun.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the image upload service.
 */
public class ImageModelEntity {

    public String response_code;

    public String response_desc;

    public ArrayList<ImageModel> result;

    /**
     * One uploaded image.
     */
    public static class ImageModel {

        public String fileUrl;

        public String originName;
    }
}
