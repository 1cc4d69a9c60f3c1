/*
 * Groups the FileItems of one folder with its name and path, and answers null-safe queries about
 * the first item and the item count.
 */
package com.calvinia.face.app.bean;

import java.util.ArrayList;
import java.util.List;

public class LocalAlbumFolder {

    private String name;// 目录名字
    private List<FileItem> fileItems; // 媒体文件
    private String path;// 目录的路径

    public LocalAlbumFolder() {
        // Starts with an empty list so the getters work before setFileItems is called.
        fileItems = new ArrayList<>();
    }

    public String getFirstImagePath() {
        FileItem fileItem = getFirstFileItem();
        // An empty or null list gives an empty string here, not null.
        return fileItem == null ? "" : fileItem.getFilePath();
    }

    public int getImageNum() {
        if (fileItems == null) {
            return 0;
        }
        return fileItems.size();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public FileItem getFirstFileItem() {
        if (fileItems == null || fileItems.isEmpty()) {
            return null;
        }
        return fileItems.get(0);
    }

    public List<FileItem> getFileItems() {
        // Returns the held list itself, so changes made through it affect this folder.
        return fileItems;
    }

    public void setFileItems(List<FileItem> fileItems) {
        this.fileItems = fileItems;
    }

}
