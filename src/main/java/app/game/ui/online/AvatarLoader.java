/*
 * Keeps received avatars as PNG bytes in one static map shared by every instance. save fills the
 * map, and both load and the avatars screen read it.
 */
package app.game.ui.online;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import j.util.ResultCallback;

/** The avatars received from opponents, by avatar id. */
public class AvatarLoader {
    /**
     * Insertion-ordered, so listings follow the order avatars were first saved; saving an id again
     * replaces its bytes in place.
     */
    public static final Map<String, byte[]> avatars = new LinkedHashMap<String, byte[]>();

    public static void save(String avatarId, Bitmap avatar) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        avatar.compress(Bitmap.CompressFormat.PNG, 100, stream);
        avatars.put(avatarId, stream.toByteArray());
    }

    /** Delivers the avatar's bytes on the UI thread; nothing when none came. */
    public void load(String avatarId, final ResultCallback callback) {
        final byte[] data = avatars.get(avatarId);
        if (data == null) {
            return;
        }
        // Posted even when already on the UI thread, so the callback always runs after load has
        // returned.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(data);
            }
        });
    }
}
