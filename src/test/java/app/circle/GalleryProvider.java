package app.circle;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * The phone's picture gallery for the tests: MediaStore's images, each row an id and the file's
 * path, oldest first; a uri with an id names that one picture.
 */
public class GalleryProvider extends ContentProvider {
    static final List<String> paths = new ArrayList<>();

    /** Puts the gallery in place with these pictures; answers the uri of each. */
    static List<Uri> install(String... files) {
        Robolectric.setupContentProvider(GalleryProvider.class, MediaStore.AUTHORITY);
        paths.clear();
        List<Uri> uris = new ArrayList<>();
        for (String file : files) {
            paths.add(file);
            uris.add(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, paths.size()));
        }
        return uris;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
        for (int i = 0; i < paths.size(); i++) {
            if (!uri.getLastPathSegment().matches("\\d+") || Long.parseLong(uri.getLastPathSegment()) == i + 1) {
                cursor.addRow(new Object[]{i + 1, paths.get(i)});
            }
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
