package com.lansadex.wuerth_crm_china.model;

/**
 * A file picked for upload. isSync is true once the file is on the server, so it is not sent
 * again.
 */
public class FileAttachmentModel {
    private int id;
    private String path;
    private String name;
    private String extension;
    private String mimeType;
    private String encodedFile;
    private boolean isSync;

    public FileAttachmentModel(int id, String path, String name, String extension, String mimeType, String encodedFile, boolean isSync) {
        this.id = id;
        this.path = path;
        this.name = name;
        this.extension = extension;
        this.mimeType = mimeType;
        this.encodedFile = encodedFile;
        this.isSync = isSync;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public String getExtension() {
        return extension;
    }

    public String getMimeType() {
        return mimeType;
    }

    public boolean isSync() {
        return isSync;
    }
}
