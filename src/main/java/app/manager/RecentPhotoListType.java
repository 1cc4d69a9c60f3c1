package app.manager;

import com.calvinia.face.app.bean.FileItem;

import java.util.List;

import app.json.TypeToken;

/**
 * Names List<FileItem> for reading recent_photo.json.
 */
public final class RecentPhotoListType extends TypeToken<List<FileItem>> {
}
