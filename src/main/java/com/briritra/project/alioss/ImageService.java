package com.briritra.project.alioss;

/**
 * Image processing on OSS's image endpoint. UploadDataTool builds one; the app asks nothing of it yet.
 */
public class ImageService {
    public ImageService(OssService ossService) {
    }
}
