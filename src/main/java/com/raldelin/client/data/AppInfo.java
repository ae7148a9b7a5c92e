/*
 * Holds descriptive data for one application as plain mutable fields: an identifier, display name,
 * accepted MIME types, download URL, storage path, version, icon URL, description and file name.
 * Fields are set either through the full constructor or through the setters after the no-argument
 * constructor, and read back through the getters.
 */
package com.raldelin.client.data;

public final class AppInfo {
    private String name;
    private String[] mimeTypes;
    private String url;
    private String path;
    private String version;
    private String iconUrl;
    private String description;
    private String fileName;
    private String id;

    /**
     * Sets every field except fileName, which stays null until setFileName is called; the
     * mimeTypes array is stored as given, so later changes by the caller show through
     * getMimeTypes.
     */
    public AppInfo(String id,String name, String[] mimeTypes, String url,
            String path, String version, String iconUrl, String description) {
        super();
        this.id=id;
        this.name = name;
        this.mimeTypes = mimeTypes;
        this.url = url;
        this.path = path;
        this.version = version;
        this.iconUrl = iconUrl;
        this.description = description;
    }

    /**
     * Leaves all fields null, for filling through the setters.
     */
    public AppInfo() {
        super();
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setMimeTypes(String[] mimeTypes) {
        this.mimeTypes = mimeTypes;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String[] getMimeTypes() {
        return mimeTypes;
    }

    public final String getUrl() {
        return url;
    }

    public final void setPath(String path) {
        this.path = path;
    }

    public final String getPath() {
        return path;
    }

    public final void setVersion(String version) {
        this.version = version;
    }

    public final String getVersion() {
        return version;
    }

    public final void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public final String getIconUrl() {
        return iconUrl;
    }

    public final void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public final String getFileName() {
        return fileName;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final String getDescription() {
        return description;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final String getId() {
        return id;
    }

}
