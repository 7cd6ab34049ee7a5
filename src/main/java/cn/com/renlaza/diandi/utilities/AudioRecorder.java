/*
 * Records microphone audio as AMR narrow-band into a file under the external storage's
 * diandi/Recording folder. The constructor fixes the output path, start checks storage and begins
 * recording, and stop ends it and returns that path. The single MediaRecorder is released in stop,
 * so each instance records once and start must come before stop.
 */
package cn.com.renlaza.diandi.utilities;

import android.media.MediaRecorder;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class AudioRecorder
{

    final MediaRecorder recorder = new MediaRecorder();
    final String outputPath;

    public AudioRecorder(String relativePath)
    {
        outputPath = buildOutputPath(relativePath);
    }

    /**
     * Adds a leading slash and, if the path has no dot anywhere, a .3gp extension; "notes/a"
     * becomes "<external storage>/diandi/Recording/notes/a.3gp", while "v1.0/a" keeps no
     * extension.
     */
    private String buildOutputPath(String relativePath)
    {
        if (!relativePath.startsWith("/"))
        {
            relativePath = "/" + relativePath;
        }
        if (!relativePath.contains("."))
        {
            relativePath = relativePath + ".3gp";
        }
        String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                              + "/diandi/Recording" + relativePath;
        return absolutePath;
    }

    public void start() throws IOException
    {
        String state = android.os.Environment.getExternalStorageState();
        if (!state.equals(android.os.Environment.MEDIA_MOUNTED))
        {
            throw new IOException("SD Card is not mounted.  It is " + state + ".");
        }
        File directory = new File(outputPath).getParentFile();
        // mkdirs can fail for a missing parent even when the storage is mounted; that case is
        // reported as IOException before the recorder is touched.
        if (!directory.exists() && !directory.mkdirs())
        {
            throw new IOException("Path to file could not be created.");
        }
        // MediaRecorder requires this order: source, then output format, then encoder and file,
        // then prepare before start.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncodingBitRate(12200);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(outputPath);
        recorder.prepare();
        recorder.start();
    }

    public String stop() throws IOException
    {
        try
        {
            // Release runs in finally so the native recorder is freed even when stop throws;
            // afterwards this recorder cannot be used again.
            recorder.stop();
        }
        finally
        {
            recorder.release();
        }
        return outputPath;
    }
}
