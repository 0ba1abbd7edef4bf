// Stand-in for the Tencent UGC TXUGCPublish: the cloud video store is a folder of the app's cache dir; a publish copies the video (and its cover) there and answers with their file URIs.
package com.tencent.rtmp.ugc;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class TXUGCPublish {
    private final File storeDir;
    private TXRecordCommon.ITXVideoPublishListener listener;

    public TXUGCPublish(Context context) {
        storeDir = new File(context.getCacheDir(), "ugc-upload");
    }

    public void setListener(TXRecordCommon.ITXVideoPublishListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the video named by videoPath under a name made of its content's SHA-1, so the same
     * video gets the same videoId; the cover, if any, is stored the same way. The result is
     * reported on the main thread after this call returns, as the real upload answers later:
     * retCode 0 with videoId, videoURL and coverURL, or a non-zero code with the reason.
     */
    public int publishVideo(TXRecordCommon.TXPublishParam param) {
        // param.signature is ignored and onPublishProgress is never called, while the real
        // publisher needs a valid signature and reports upload progress as it goes.
        final TXRecordCommon.TXPublishResult result = new TXRecordCommon.TXPublishResult();
        try {
            File video = store(param.videoPath, ".mp4");
            result.videoId = video.getName().substring(0, video.getName().indexOf('.'));
            result.videoURL = Uri.fromFile(video).toString();
            if (param.coverPath != null && param.coverPath.length() > 0) {
                result.coverURL = Uri.fromFile(store(param.coverPath, ".jpg")).toString();
            }
            result.retCode = 0;
        } catch (IOException e) {
            result.retCode = 1003;
            result.descMsg = "cannot read " + e.getMessage();
        }
        final TXRecordCommon.ITXVideoPublishListener target = listener;
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    target.onPublishComplete(result);
                }
            });
        }
        return 0;
    }

    private File store(String path, String suffix) throws IOException {
        File source = new File(path == null ? "" : path);
        if (!source.isFile() || !source.canRead()) {
            throw new IOException(path);
        }
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        storeDir.mkdirs();
        File temp = File.createTempFile("upload", suffix, storeDir);
        byte[] buffer = new byte[8192];
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(temp)) {
            int n;
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
                out.write(buffer, 0, n);
            }
        }
        StringBuilder name = new StringBuilder();
        for (byte b : digest.digest()) {
            name.append(String.format("%02x", b));
        }
        File stored = new File(storeDir, name + suffix);
        if (stored.exists()) {
            temp.delete();
        } else if (!temp.renameTo(stored)) {
            temp.delete();
            throw new IOException(stored.getPath());
        }
        return stored;
    }
}
