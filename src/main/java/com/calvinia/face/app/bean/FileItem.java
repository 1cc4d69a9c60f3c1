/*
 * Describes one media entry: its path, name, duration, date string, id, modification time and
 * MediaType. Each constructor fills a different subset and leaves the rest at Java defaults.
 * compareTo parses the date strings as numbers so that sorted lists run newest first. toString
 * reports the type and path, and getParentPath derives the containing folder from the path.
 */
package com.calvinia.face.app.bean;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.File;
import java.io.Serializable;

public class FileItem implements Serializable, Comparable<FileItem> {
    private String mFilePath; // file location
    private String mFileName;
    private long mDuration;
    /**
     * Held as a string but parsed with Long.valueOf in compareTo, so items that get sorted need
     * numeric dates.
     */
    private String mDate;
    private int id;
    /**
     * Set only by the four-argument constructor that takes dateModified; there is no setter.
     */
    private long dateModified;

    public enum MediaType {
        VIDEO, AUDIO, IMAGE, COLOR, ICON_CAMERA, PICTURE_DEMO, CELEBS
    }
    /**
     * Null unless it is set by the MediaType constructor or by setType.
     */
    private MediaType mType;

    public FileItem() {

    }

    public FileItem(String filePath, String fileName, long duration, String date) {
        mFilePath = filePath;
        mFileName = fileName;
        mDuration = duration;
        mDate = date;
    }

    public FileItem(String filePath, String fileName, String date) {
        mFilePath = filePath;
        mFileName = fileName;
        mDate = date;
    }

    public FileItem(String mFilePath, String mFileName, String mDate, long dateModified) {
        this.mFilePath = mFilePath;
        this.mFileName = mFileName;
        this.mDate = mDate;
        this.dateModified = dateModified;
    }

    public FileItem(String filePath, String fileName, String date, MediaType type) {
        mFilePath = filePath;
        mFileName = fileName;
        mDate = date;
        mType = type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getDuration() {
        return mDuration;
    }

    public void setDuration(long mDuration) {
        this.mDuration = mDuration;
    }

    public String getFileName() {
        return mFileName;
    }

    public void setFileName(String mFileName) {
        this.mFileName = mFileName;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public void setFilePath(String mFilePath) {
        this.mFilePath = mFilePath;
    }

    public MediaType getType() {
        return mType;
    }

    public void setType(MediaType mType) {
        this.mType = mType;
    }

    public String getDate() {
        return mDate;
    }

    public void setDate(String mDate) {
        this.mDate = mDate;
    }

    @Override
    public String toString() {
        // Any type other than AUDIO or IMAGE, null included, is reported as video.
        if (mType == MediaType.AUDIO) {
            return "{" + "mediaType: audio"
                    + ", mediaPath: " + mFilePath + "}";
        } else if (mType == MediaType.IMAGE) {
            return "{" + "mediaType: image"
                    + ", mediaPath: " + mFilePath + "}";
        }
        return "{" + "mediaType: video"
                + ", mediaPath: " + mFilePath + "}";
    }

    @Override
    public int compareTo(@NonNull FileItem fileItem) {
        // Returns the other item's date minus this one's. With this date 100 and the other 250 the
        // result is 150, so this item sorts after the newer one and lists run newest first. A null
        // or non-numeric date throws NumberFormatException.
        long date1 = Long.valueOf(fileItem.getDate());
        long date2 = Long.valueOf(mDate);
        return (int)(date1 - date2);
    }

    public long getDateModified() {
        return dateModified;
    }

    @JsonIgnore
    public String getParentPath(){
        // @JsonIgnore keeps this derived value out of Jackson output; a path with no parent gives
        // null.
        return new File(mFilePath).getParent();
    }
}
