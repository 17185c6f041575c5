/*
 * Runs one export per start. onStartCommand posts an ongoing notification, copies app.imagePaths
 * and hands the copy to createVideo on a new thread. encode decodes each frame file and paints the
 * overlay and sticker on a mutable copy. It converts the copy from RGB to the sink's colour space
 * and writes it with a timestamp taken from its index, then appends the music and finishes the
 * file. Each report to the screen goes through the main-thread handler to app's ProgressCallback,
 * which is checked for null every time. When encoding ends, the notification is cancelled, the
 * file is scanned, the callback gets its path and the service stops itself.
 */
package wedding.movie.cards.thropical.tool.MovieMaker.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import org.jcodec.api.transcode.AudioFrameWithPacket;
import org.jcodec.api.transcode.PixelStore;
import org.jcodec.api.transcode.SinkImpl;
import org.jcodec.api.transcode.VideoFrameWithPacket;
import org.jcodec.codecs.mpa.Mp3Decoder;
import org.jcodec.common.AudioFormat;
import org.jcodec.common.Codec;
import org.jcodec.common.Format;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.io.SeekableByteChannel;
import org.jcodec.common.model.AudioBuffer;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Packet;
import org.jcodec.common.model.Picture;
import org.jcodec.containers.mp3.MPEGAudioDemuxer;
import org.jcodec.scale.ColorUtil;
import org.jcodec.scale.Transform;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import wedding.movie.cards.thropical.tool.MovieMaker.model.AudioTrack;
import wedding.movie.cards.thropical.tool.MovieMaker.util.FileUtils;
import wedding.movie.cards.thropical.tool.R;
import wedding.movie.cards.thropical.tool.appmanager.MyApplication;

/**
 * Encodes the generated frames into an MP4 in the videos folder: H.264 at the chosen speed, with
 * the frame overlay and the watermark sticker drawn on each frame, and the chosen music as sound.
 */
public class VideoService extends Service {
    /**
     * The same id posts the notification here and cancels it in createVideo.
     */
    private static final int NOTIFICATION_ID = 1001;
    /** Packet times are in 1/3000 s, so a frame of speed / 30 seconds lasts speed × 100 units. */
    private static final int TIMESCALE = 3000;
    private MyApplication app;
    /**
     * Progress and the closing steps are posted through this handler, because encoding runs on its
     * own thread.
     */
    private Handler handler;

    @Override
    public void onCreate() {
        super.onCreate();
        this.app = MyApplication.getInstance();
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Notification channels exist from API 26 on, so there the "video" channel is created
        // before notify posts under that id.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel("video", getString(R.string.mm_notification), NotificationManager.IMPORTANCE_LOW));
        }
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(this, "video")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.mm_notification))
                .setOngoing(true)
                .build());
        // A snapshot, so frames that ImageService adds or removes on the main thread after this
        // point do not change the list being encoded.
        final ArrayList<String> framePaths = new ArrayList<>(this.app.imagePaths);
        new Thread(new Runnable() {
            @Override
            public void run() {
                createVideo(framePaths);
            }
        }).start();
        return START_NOT_STICKY;
    }

    private void createVideo(ArrayList<String> framePaths) {
        FileUtils.videoDir.mkdirs();
        // The current time in milliseconds names the file, so each export is written beside
        // earlier ones.
        final File videoFile = new File(FileUtils.videoDir, "video_" + System.currentTimeMillis() + ".mp4");
        // Progress 0 makes postProgress call onProgressStart before the first update.
        postProgress(0);
        try {
            encode(framePaths, videoFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs whether or not encode threw, since its exception is only printed, so the
        // callback receives the path either way.
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
                MediaScannerConnection.scanFile(VideoService.this, new String[]{videoFile.getAbsolutePath()}, new String[]{"video/mp4"}, null);
                if (app.getProgressCallback() != null) {
                    app.getProgressCallback().onProgressFinish(videoFile.getAbsolutePath());
                }
                stopSelf();
            }
        });
    }

    private void encode(ArrayList<String> framePaths, File videoFile) throws IOException {
        // Worked: speed 2 gives 200 units per frame, so frame 3 starts at 600 units, which is 0.2
        // s, and 60 frames last 12000 units, which is 4 s.
        int frameDuration = Math.round(this.app.getSpeed() * 100);
        // The overlay is used only when a frame is chosen (not -1) and its scaled file exists, and
        // it is decoded once for all frames.
        Bitmap frameOverlay = this.app.getFrame() != -1 && FileUtils.frameFile.exists() ? BitmapFactory.decodeFile(FileUtils.frameFile.getAbsolutePath()) : null;
        Bitmap sticker = this.app.getStickerPath() != null ? BitmapFactory.decodeFile(this.app.getStickerPath()) : null;
        SeekableByteChannel out = NIOUtils.writableChannel(videoFile);
        try {
            SinkImpl sink = SinkImpl.createWithStream(out, Format.MOV, Codec.H264, Codec.PCM);
            sink.init();
            // Built once after init from the sink's input colour space; each frame's RGB picture
            // from toPicture goes through it.
            Transform transform = ColorUtil.getTransform(ColorSpace.RGB, sink.getInputColor());
            for (int i = 0; i < framePaths.size(); i++) {
                // Decoded bitmaps are not mutable, so a mutable ARGB_8888 copy is made for the
                // canvas to draw on.
                Bitmap bitmap = BitmapFactory.decodeFile(framePaths.get(i)).copy(Bitmap.Config.ARGB_8888, true);
                Canvas canvas = new Canvas(bitmap);
                if (frameOverlay != null) {
                    // With a null source rect the whole overlay is stretched over the frame,
                    // whatever its own size.
                    canvas.drawBitmap(frameOverlay, null, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), null);
                }
                if (sticker != null) {
                    // The sticker keeps its own size, with its bottom-right corner on the frame's
                    // bottom-right corner.
                    canvas.drawBitmap(sticker, bitmap.getWidth() - sticker.getWidth(), bitmap.getHeight() - sticker.getHeight(), null);
                }
                Picture yuv = Picture.create(bitmap.getWidth(), bitmap.getHeight(), sink.getInputColor());
                transform.transform(toPicture(bitmap), yuv);
                // The pixels were already copied out by toPicture, so the bitmap is freed before
                // the next frame is decoded.
                bitmap.recycle();
                // Each frame is a key frame with presentation time i × frameDuration in the 3000
                // timescale and frame number i.
                Packet packet = Packet.createPacket(null, (long) i * frameDuration, TIMESCALE, frameDuration, i, Packet.FrameType.KEY, null);
                sink.outputVideoFrame(new VideoFrameWithPacket(packet, new PixelStore.LoanerPicture(yuv, 0)));
                // Worked: with 60 frames the last report is 59 × 100 / 60 ≈ 98.3, so completion is
                // told only by onProgressFinish.
                postProgress(i * 100f / framePaths.size());
            }
            AudioTrack audioTrack = this.app.getAudioTrack();
            // Music is added only when a track is set and its file is on disk; otherwise the video
            // carries no sound samples.
            if (audioTrack != null && audioTrack.path != null && new File(audioTrack.path).exists()) {
                // The video's length in seconds: for example, 60 frames of 100 units give 6000 /
                // 3000 = 2 s.
                addMusic(sink, audioTrack.path, (double) framePaths.size() * frameDuration / TIMESCALE);
            }
            sink.finish();
        } finally {
            // Closed in finally, so the file handle is released even when encoding throws.
            out.close();
        }
    }

    /**
     * Decodes the MP3 into PCM samples until the video's length is filled, starting the song
     * again when it is shorter than the video, as the preview loops it.
     */
    private void addMusic(SinkImpl sink, String path, double seconds) throws IOException {
        Mp3Decoder decoder = new Mp3Decoder();
        // samples and packetNo carry across passes over the file, so audio times continue where
        // the last pass stopped and the loop ends once the video's length is filled.
        long samples = 0;
        int packetNo = 0;
        while (true) {
            // Opening the file again on each pass starts the song from its beginning.
            SeekableByteChannel in = NIOUtils.readableChannel(new File(path));
            try {
                MPEGAudioDemuxer demuxer = new MPEGAudioDemuxer(in);
                AudioFormat format = null;
                Packet packet;
                int packetsBefore = packetNo;
                while ((packet = demuxer.nextFrame()) != null) {
                    if (format == null) {
                        // The format is read from the first packet of each pass; duplicate gives a
                        // separate buffer position, so the packet's own data is still whole for
                        // decoding below.
                        format = decoder.getCodecMeta(packet.getData().duplicate()).getFormat();
                    }
                    // Worked: 2 s at 44100 Hz gives 88200 samples in total.
                    long total = Math.round(seconds * format.getSampleRate());
                    if (samples >= total) {
                        return;
                    }
                    ByteBuffer pcm = decoder.decodeFrame(packet.getData(), ByteBuffer.allocate(4608 * 2)).getData();
                    // The last buffer is cut to what is left: if 500 samples were decoded but only
                    // 100 remain, 100 are written.
                    int count = (int) Math.min(pcm.remaining() / format.getFrameSize(), total - samples);
                    pcm.limit(pcm.position() + count * format.getFrameSize());
                    AudioBuffer audio = new AudioBuffer(pcm, format, count);
                    // Audio times count samples, with the sample rate as timescale, so a buffer
                    // starting at sample 44100 at 44100 Hz begins at 1 s.
                    sink.outputAudioFrame(new AudioFrameWithPacket(audio, Packet.createPacket(null, samples, format.getSampleRate(), count, packetNo++, Packet.FrameType.KEY, null)));
                    samples += count;
                }
                // A pass that yields no packet would otherwise reopen the file without end, so the
                // music stops there.
                if (packetNo == packetsBefore) {
                    return;
                }
            } finally {
                in.close();
            }
        }
    }

    /** JCodec keeps RGB samples as signed bytes, each value less 128. */
    private static Picture toPicture(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Picture picture = Picture.create(width, height, ColorSpace.RGB);
        byte[] data = picture.getPlaneData(0);
        // Worked: pixel 0xFF80FF00 gives R 128 → 0, G 255 → 127, B 0 → -128, with alpha dropped
        // and three bytes per pixel in one plane.
        for (int i = 0; i < pixels.length; i++) {
            data[i * 3] = (byte) (((pixels[i] >> 16) & 0xff) - 128);
            data[i * 3 + 1] = (byte) (((pixels[i] >> 8) & 0xff) - 128);
            data[i * 3 + 2] = (byte) ((pixels[i] & 0xff) - 128);
        }
        return picture;
    }

    private void postProgress(final float progress) {
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                if (app.getProgressCallback() != null) {
                    // Both the first report from createVideo and the one for frame 0 carry 0, so
                    // each of them calls onProgressStart.
                    if (progress == 0) {
                        app.getProgressCallback().onProgressStart(progress);
                    }
                    app.getProgressCallback().onProgressUpdate(progress);
                }
            }
        });
    }
}
