package com.evvalix.bestfree.voicerecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.View;

import com.googlecode.mp4parser.authoring.Sample;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/** The record page's buttons, with RecordingService driven as the host would drive it. */
@RunWith(RobolectricTestRunner.class)
public class RecordingTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final File folder = new File(Environment.getExternalStorageDirectory(), "VoiceRecorder");
    private final File temp = new File(Environment.getExternalStorageDirectory(), "Recordertemp");
    private MainActivity activity;
    private ServiceController<RecordingService> service;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    /** Hands the fragment's last request to the service; a started part gets the given file. */
    private void runService(String part) throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (service == null) {
            service = Robolectric.buildService(RecordingService.class, intent).create();
        }
        service.withIntent(intent).startCommand(0, 1);
        if (part != null) {
            String path = app.getSharedPreferences("Filepref", 0).getString("filepath", null);
            Files.copy(new File("src/test/parts", part).toPath(), new File(path).toPath());
        }
        if (shadowOf(service.get()).isStoppedBySelf()) {
            service.destroy();
            service = null;
        }
    }

    /** The audio samples of these files, one after another; ByteBuffers are equal by content. */
    private static List<ByteBuffer> samples(String... paths) throws Exception {
        List<ByteBuffer> samples = new ArrayList<>();
        for (String path : paths) {
            for (Sample s : MovieCreator.build(path).getTracks().get(0).getSamples()) {
                samples.add(s.asByteBuffer());
            }
        }
        return samples;
    }

    @Test
    public void recordThenDoneSavesOneFile() throws Exception {
        click(R.id.btnRecord);
        runService("part_0.m4a");
        assertEquals("yes", app.getSharedPreferences("Mainrecordingstat", 0).getString("Recording", ""));
        SystemClock.sleep(3000);
        click(R.id.done);
        runService(null);

        File saved = new File(folder, "Recording_1.mp3");
        assertTrue(saved.exists());
        Cursor row = new DBHelper(app).getReadableDatabase().rawQuery("SELECT name, length FROM saved_recordings", null);
        assertEquals(1, row.getCount());
        row.moveToFirst();
        assertEquals("Recording_1.mp3", row.getString(0));
        assertTrue(row.getLong(1) >= 3000 && row.getLong(1) < 3500);
        row.close();
        assertEquals("no", app.getSharedPreferences("Mainrecordingstat", 0).getString("Recording", ""));
        assertEquals(app.getString(R.string.toast_recording_finish) + " " + saved.getPath(), ShadowToast.getTextOfLatestToast());
        assertTrue(service == null);
    }

    @Test
    public void pauseResumeDoneJoinsThePartsInOneFile() throws Exception {
        File saved = new File(folder, "Recording_1.mp3");
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, Uri.parse(saved.getPath())),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "200");
        click(R.id.btnRecord);
        runService("part_0.m4a");
        click(R.id.btnRecord); // pause
        runService(null);
        assertEquals("yes", app.getSharedPreferences("Pausecountpref", 0).getString("filesintemp", ""));
        launch(); // the page is built anew, as on rotation, and keeps the paused recording
        assertEquals(View.VISIBLE, activity.findViewById(R.id.done).getVisibility());
        click(R.id.btnRecord); // resume
        runService("part_1.m4a");
        click(R.id.done);
        runService(null);

        assertEquals(samples("src/test/parts/part_0.m4a", "src/test/parts/part_1.m4a"), samples(saved.getPath()));
        assertEquals(1, new DBHelper(app).getCount());
        assertEquals(0, temp.list().length);
        assertFalse(app.getSharedPreferences("Pausecountpref", 0).contains("filesintemp"));
    }

    @Test
    public void cancelSavesNothing() throws Exception {
        click(R.id.btnRecord);
        runService("part_0.m4a");
        click(R.id.cancel);
        runService(null);

        assertEquals(0, new DBHelper(app).getCount());
        assertEquals(0, temp.list().length);
        assertEquals(0, folder.list().length);
    }

    @Test
    public void doneWhilePausedJoinsThePartsInRecordingOrder() throws Exception {
        click(R.id.btnRecord);
        runService("part_0.m4a");
        click(R.id.btnRecord); // pause
        runService(null);
        // Six parts, written out of order, so that neither the order of writing nor the
        // directory's own order is the order of recording.
        String[] expected = new String[6];
        for (int i : new int[]{3, 5, 0, 4, 1, 2}) {
            File part = new File(temp, String.format("part_%04d.m4a", i));
            Files.copy(new File("src/test/parts", "part_" + i + ".m4a").toPath(), part.toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
            expected[i] = part.getPath();
        }
        List<ByteBuffer> inOrder = samples(expected);
        click(R.id.done);

        assertEquals(inOrder, samples(new File(folder, "Recording_1.mp3").getPath()));
        assertEquals(0, temp.list().length);
    }

    @Test
    public void doneKeepsThePartsWhenTheyCannotBeJoined() throws Exception {
        click(R.id.btnRecord);
        runService("part_0.m4a");
        click(R.id.btnRecord); // pause
        runService(null);
        assertTrue(folder.delete()); // no folder to write the joined file to
        click(R.id.done); // joined here, while paused
        assertEquals(1, temp.list().length);
        click(R.id.btnRecord);
        runService("part_1.m4a");
        click(R.id.done); // joined by the service, while recording
        runService(null);

        assertEquals(2, temp.list().length);
        assertEquals(0, new DBHelper(app).getCount());
    }
}
