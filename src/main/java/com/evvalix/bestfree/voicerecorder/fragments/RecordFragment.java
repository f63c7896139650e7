/*
 * Drives a voice recording screen whose record, Done and Cancel buttons control a recording
 * service, with the service started and stopped only through intents carrying action strings. The
 * screen shares state with the service and with its own later instances through several
 * SharedPreferences files. "Mainrecordingstat" says whether recording is live, "Pausecountpref"
 * says whether segments wait in the temp folder, and "Storetime" keeps the chronometer base across
 * view rebuilds. Each pause sends the stop action, leaving segments in Recordertemp. Done on a
 * paused recording merges those segments, sorted by path, into one file under VoiceRecorder and
 * records it in the database.
 */
package com.evvalix.bestfree.voicerecorder.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.TextView;
import android.widget.Toast;

import com.evvalix.bestfree.voicerecorder.DBHelper;
import com.evvalix.bestfree.voicerecorder.R;
import com.evvalix.bestfree.voicerecorder.RecordingService;
import com.coremedia.iso.boxes.Container;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;
import com.melnykov.fab.FloatingActionButton;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class RecordFragment extends Fragment {
  /**
   * Argument key under which newInstance stores the position and onCreate reads it back.
   */
  private static final String ARG_POSITION = "position";
  private int position;
  String[] filelist;
  File folder,folder1;
  private DBHelper mDatabase;
  SharedPreferences shpref,shprefforstoringtime,shprefstopservbycancel,shprefforrecostat,shprefforpausecount;
  SharedPreferences.Editor edi,ed,editforrecstat,edii,editr,editorforstopservcanc,edipausecount,editor;
  private FloatingActionButton mRecordButton = null, donebutton=null,cancelbutton=null;
  private int mRecordPromptCount = 0;
  /**
   * True when the next record press should start a new recording; onRecord(true) begins one and
   * the click handler then flips it to false.
   */
  private boolean mStartRecording = true;
  /**
   * Passed to onPauseRecord, where true pauses and false resumes; it is toggled after each use so
   * that presses alternate.
   */
  private boolean mPauseRecording = true;
  private Chronometer mChronometer = null;
  private TextView mRecordingPrompt;
  private AdView mAdView;
  /**
   * Holds a zero or negative offset, base minus now; after 10 s of recording it is -10000, and
   * resuming sets base to now - 10000 so the display continues at 0:10.
   */
  long timeWhenPaused = 0; //stores time when user clicks pause button
  /**
   * Counts pauses in this instance and is mirrored to the "count" key; deleteRecorderTemp clears
   * that key but not this field.
   */
  int count=0;
  SharedPreferences sharedPreferences,sharedPref;

  //Recording file
  private String mFileName = null;
  private String mFilePath = null;
  String recordstat="novalue";
  SharedPreferences sh;
  public RecordFragment() {

  }
  /**
   * Only instances built here carry arguments, so onCreate's getArguments() read depends on using
   * this factory.
   */
  public static RecordFragment newInstance(int position) {
    RecordFragment f = new RecordFragment();
    Bundle b = new Bundle();
    b.putInt(ARG_POSITION, position);
    f.setArguments(b);
    return f;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    position = getArguments().getInt(ARG_POSITION);
    mDatabase=new DBHelper(getContext());
  }
  @Override
  public void onPause() {
    super.onPause();
    recordstat=shprefforrecostat.getString("Recording","nothing");
    if (recordstat.equals("yes")){
      ed.putLong("chronometerbase",mChronometer.getBase());
      ed.apply();
    }
    else {
      ed.clear();
      ed.apply();
    }

  }

  @Override
  public void onStop() {
    super.onStop();

  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }


  @Override
  public void onDetach() {
    super.onDetach();
  }

  @Override
  public void onResume() {
    super.onResume();

  }
  final String MyPREF = "MyPref";
  String scheduledrecording="novalue";


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_record, container, false);

    mAdView = v.findViewById(R.id.adView);
    AdRequest adRequest = new AdRequest.Builder()
        .build();
    mAdView.loadAd(adRequest);

    donebutton = v.findViewById(R.id.done);
    cancelbutton = v.findViewById(R.id.cancel);
    mRecordButton = v.findViewById(R.id.btnRecord);
    cancelbutton.setVisibility(View.GONE);
    donebutton.setVisibility(View.GONE);
    mChronometer = v.findViewById(R.id.chronometer);
    mRecordingPrompt = v.findViewById(R.id.recording_status_text);
    sharedPreferences = getContext().getSharedPreferences("Filepref", Context.MODE_PRIVATE);
    editor=sharedPreferences.edit();
    shpref = getContext().getSharedPreferences("Callstoporpause", Context.MODE_PRIVATE);
    edi=shpref.edit();
    shprefforpausecount= getContext().getSharedPreferences("Pausecountpref", Context.MODE_PRIVATE);
    edipausecount=shprefforpausecount.edit();
    shprefforstoringtime=getContext().getSharedPreferences("Storetime",Context.MODE_PRIVATE);
    ed=shprefforstoringtime.edit();
    shprefforrecostat=getContext().getSharedPreferences("Mainrecordingstat",Context.MODE_PRIVATE);
    editforrecstat=shprefforrecostat.edit();
    shprefstopservbycancel=getContext().getSharedPreferences("Stopservicebycancelbutton",Context.MODE_PRIVATE);
    editorforstopservcanc=shprefstopservbycancel.edit();
    sh=getContext().getSharedPreferences("Stopper",Context.MODE_PRIVATE);
    edii=sh.edit();
    sharedPref = getContext().getSharedPreferences(MyPREF, Context.MODE_PRIVATE);
    editr = sharedPref.edit();

    // With no active or paused recording, leftover temp segments belong to nothing and are
    // discarded. Any failure here is ignored so the view still builds. A paused recording keeps its
    // segments, and the record button resumes it.
    recordstat=shprefforrecostat.getString("Recording","nothing");
    if (recordstat.equals("yes")){}
    else if (shprefforpausecount.getString("filesintemp","nope").equals("yes")){
      donebutton.setVisibility(View.VISIBLE);
      cancelbutton.setVisibility(View.VISIBLE);
      mPauseRecording=false;
    }
    else {
      try {
        deleteRecorderTemp();

      }
      catch (Exception e){}
    }
    recordstat=shprefforrecostat.getString("Recording","nothing");
    // Rebuilds the live-recording UI; a saved base of 0 is the default for "none saved", so the
    // count restarts from now instead.
    if(recordstat.equals("yes")){
      long chronometerbase=shprefforstoringtime.getLong("chronometerbase",0);
      if (chronometerbase==0) {
        mChronometer.setBase(SystemClock.elapsedRealtime());
        mChronometer.start();
      }
      else {
        mChronometer.setBase(chronometerbase);
        mChronometer.start();
      }
      mChronometer.setOnChronometerTickListener(
          new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chrono) {
              // Cycles the prompt suffix ".", "..", "..." by running the counter 0, 1, 2, then
              // setting it to -1 so the increment below returns it to 0.
              if (mRecordPromptCount == 0) {
                mRecordingPrompt.setText(getString(R.string.record_in_progress) + ".");
              } else if (mRecordPromptCount == 1) {
                mRecordingPrompt.setText(getString(R.string.record_in_progress) + "..");
              } else if (mRecordPromptCount == 2) {
                mRecordingPrompt.setText(getString(R.string.record_in_progress) + "...");
                mRecordPromptCount = -1;
              }

              mRecordPromptCount++;
            }
          });
      donebutton.setVisibility(View.VISIBLE);
      cancelbutton.setVisibility(View.VISIBLE);
      mRecordButton.setImageResource(R.drawable.ic_media_pause);
      mStartRecording=false;
    }
       // VoiceRecorder receives merged recordings; Recordertemp holds the paused segments that
       // Done merges and deleteRecorderTemp empties.
       folder = new File(Environment.getExternalStorageDirectory() +
        "/VoiceRecorder");

    if (!folder.exists()) {
      folder.mkdir();
    }
    folder1 = new File(Environment.getExternalStorageDirectory() +
        "/Recordertemp");

    if (!folder1.exists()) {
      folder1.mkdir();
    }
    // recording button that starts recording
    mRecordButton.setColorNormal(getResources().getColor(R.color.primary));
    mRecordButton.setColorPressed(getResources().getColor(R.color.primary_dark));
    mRecordButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // mPauseRecording false with mStartRecording true is the state left by Done, Cancel or a
        // restored paused recording; the press then takes the resume path, which starts the
        // service, and sets the flags so the next press reaches onRecord(false) and pauses.
        if(mPauseRecording==false&&mStartRecording==true) {

          onPauseRecord(mPauseRecording);
          mPauseRecording=true;
          mStartRecording=false;
        }
        else {
          onRecord(mStartRecording);
          mStartRecording = !mStartRecording;
        }
        // Any saved chronometer base is dropped after each press; onPause writes a fresh one if
        // recording is still live.
        ed.clear();
        ed.apply();
      }
    });


    //stop and save recording.
    donebutton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        mPauseRecording = false;
        mStartRecording = true;
        mChronometer.stop();
        mChronometer.setBase(SystemClock.elapsedRealtime());
        timeWhenPaused = 0;
        mRecordingPrompt.setText(getString(R.string.record_prompt));
        String tempfileexists=shprefforpausecount.getString("filesintemp","nope");
        recordstat=shprefforrecostat.getString("Recording","nothing");
        // Three cases: segments exist while still recording, so a "Stopper" flag is set and the
        // service stopped with no merge here; segments exist while paused, so they are merged
        // here; no segments, so only the service is stopped.
        if (tempfileexists.equals("yes")){
          if(recordstat.equals("yes")) {
            edii.putString("tempfileexistsdonepressnopause", "yes");
            edii.apply();
            stopService(getContext());
          }else {
            setFileNameAndPath();
            File[] files = folder1.listFiles();
            // File ordering is by pathname, so segments are appended in name order.
            Arrays.sort(files);
            filelist = new String[files.length];
            for(int i =0; i < files.length;i++){
              filelist[i] = String.valueOf(files[i]);
            }
            boolean merged=mergeMediaFiles(true,filelist,mFilePath);
            // A failure reading the duration skips the database entry and the toast. The temp
            // segments are deleted only once they are merged.
            try {
              Uri uri = Uri.parse(mFilePath);
              MediaMetadataRetriever mmr = new MediaMetadataRetriever();
              mmr.setDataSource(getContext(), uri);
              String durationStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
              mmr.release();
              // The duration metadata is a millisecond count as text, stored as the recording
              // length.
              int millSecond = Integer.parseInt(durationStr);
              mDatabase.addRecording(mFileName, mFilePath, millSecond);
              Toast.makeText(getContext(), getString(R.string.toast_recording_finish) + " " + mFilePath, Toast.LENGTH_LONG).show();
            }
            catch (Exception e){}
            if (merged) deleteRecorderTemp();
          }
        }
        else {
          stopService(getContext());
          getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        donebutton.setVisibility(View.GONE);
        cancelbutton.setVisibility(View.GONE);
        mChronometer.stop();
        mChronometer.setBase(SystemClock.elapsedRealtime());
        mRecordButton.setImageResource(R.drawable.ic_mic_white_36dp);
        mRecordingPrompt.setText(getString(R.string.record_prompt));
      }

    });

    //stop recording without saving on cancel button click.
    cancelbutton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        mPauseRecording = false;
        mStartRecording = true;

        mChronometer.stop();
        mChronometer.setBase(SystemClock.elapsedRealtime());
        timeWhenPaused = 0;
        mRecordingPrompt.setText(getString(R.string.record_prompt));

        try {
          deleteRecorderTemp();
        }
        catch (Exception e){}

        donebutton.setVisibility(View.GONE);
        cancelbutton.setVisibility(View.GONE);
        // The service is stopped only when it reports live recording, and only then is the cancel
        // flag written.
        recordstat=shprefforrecostat.getString("Recording","nothing");
        if(recordstat.equals("yes")){
          stopService(getContext());
          editorforstopservcanc.putString("stopservicebycancel","yes");
          editorforstopservcanc.apply();
        }
        mRecordButton.setImageResource(R.drawable.ic_mic_white_36dp);
      }


    });
    return v;
  }

  /**
   * With start true it sets up the UI, starts the chronometer from zero, starts the service and
   * keeps the screen on; with false it delegates to onPauseRecord using the current
   * mPauseRecording and then toggles it.
   */
  private void onRecord(boolean start) {
    if (start) {

      mRecordButton.setImageResource(R.drawable.ic_media_pause);
      donebutton.setVisibility(View.VISIBLE);
      cancelbutton.setVisibility(View.VISIBLE);
      // start Chronometer
      mChronometer.setBase(SystemClock.elapsedRealtime());
      mChronometer.start();
      mChronometer.setOnChronometerTickListener(
          new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chrono) {
              if (mRecordPromptCount == 0) {
                mRecordingPrompt.setText(getString(R.string.record_in_progress) + ".");
              } else if (mRecordPromptCount == 1) {
                mRecordingPrompt.setText(getString(R.string.record_in_progress) + "..");
              } else if (mRecordPromptCount == 2) {
                mRecordingPrompt.setText(getString(R.string.record_in_progress) + "...");
                mRecordPromptCount = -1;
              }

              mRecordPromptCount++;
            }
          });


      startService(getContext());
      //keep screen on while recording
      getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      mRecordingPrompt.setText(getString(R.string.record_in_progress) + ".");
      // The prompt already shows one dot, so the counter moves on and the first tick shows two.
      mRecordPromptCount++;
    } else {
      //pause or resume recording
      mRecordButton.setImageResource(R.drawable.ic_mic_white_36dp);
      onPauseRecord(mPauseRecording);
      mPauseRecording=(!mPauseRecording);
    }
  }

  private void onPauseRecord(boolean pause) {
    if (pause) {
      // pause recording
      mRecordingPrompt.setText((getString(R.string.pause_recording_button).toUpperCase()));
      timeWhenPaused = mChronometer.getBase() - SystemClock.elapsedRealtime();
      mChronometer.stop();
      // The pause flag is put in place before the stop intent is sent.
      edi.putString("callpauserecording", "yes");
      edi.apply();
      count = count + 1;
      edipausecount.putInt("count", count);
      edipausecount.apply();
      stopService(getContext());
      getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    } else {
      //resume recording
      mRecordButton.setImageResource(R.drawable.ic_media_pause);
      donebutton.setVisibility(View.VISIBLE);
      cancelbutton.setVisibility(View.VISIBLE);
      mRecordingPrompt.setText(getString(R.string.record_in_progress) + "...");
      // Adding the negative offset places the base in the past by the time already recorded.
      mChronometer.setBase(SystemClock.elapsedRealtime() + timeWhenPaused);
      mChronometer.start();
      startService(getContext());
      getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
  }

  /**
   * Method to actually merge multiple mp4's.
   *
   * @param isAudio  Set to true if working with audio files, false for video files.
   * @param files    An array of all file paths.
   * @param destPath The final destination for the output of the merge.
   */
  public static boolean mergeMediaFiles(boolean isAudio, String[] files, String destPath) {
    try {
      String type = isAudio ? "soun" : "vide";
      List<Movie> sourceMovies = new ArrayList<Movie>();
      for (String file : files) {
        Movie mov = MovieCreator.build(file);
        sourceMovies.add(mov);
      }
      List<Track> t = new LinkedList<Track>();
      for (Movie m : sourceMovies) {
        for (Track track : m.getTracks()) {
          if (track.getHandler().equals(type)) {
            t.add(track);
          }
        }
      }
      Movie result = new Movie();
      if (t.isEmpty() == false) {
        result.addTrack(new AppendTrack(t.toArray(new Track[t.size()])));
      }
      Container out = new DefaultMp4Builder().build(result);
      FileChannel fc = new RandomAccessFile(destPath, "rws").getChannel();
      out.writeContainer(fc);
      fc.close();
      return true;
    } catch (IOException e) {
      return false;
    }
  }

  /**
   * Numbers the name from the database row count plus one, rising until no file has that name;
   * with 4 rows it tries "_5.mp3", then "_6.mp3" if _5 exists. The local count hides the field of
   * the same name.
   */
  public void setFileNameAndPath() {
    int count = 0;
    File f;

    do {
      count++;
      mFileName = getString(R.string.default_file_name) + "_" + (mDatabase.getCount() + count) + ".mp3";
      mFilePath = Environment.getExternalStorageDirectory().getAbsolutePath();

      mFilePath += "/VoiceRecorder/" + mFileName;
      f = new File(mFilePath);
    } while (f.exists() && !f.isDirectory());

  }
  /**
   * Clears every key in the pause-count preferences, including the segment flag, then deletes each
   * direct child of Recordertemp.
   */
  public void deleteRecorderTemp(){
    edipausecount.clear();
    edipausecount.apply();

    File f = new File(Environment.getExternalStorageDirectory() + "/Recordertemp");
    if (f.isDirectory()) {
      String[] children = f.list();
      for (int i = 0; i < children.length; i++) {
        new File(f, children[i]).delete();
      }
    }
  }
  /**
   * Both start and stop go through startService, and the action string tells the service which one
   * is meant.
   */
  public void startService( Context context) {
    Intent serviceIntent = new Intent(context, RecordingService.class);
    serviceIntent.setAction("com.evvalix.bestfree.voicerecorder.action.startforeground");
    context.startService(serviceIntent);

  }

  public void stopService(Context context) {
    Intent serviceIntent = new Intent(context, RecordingService.class);
    serviceIntent.setAction("com.evvalix.bestfree.voicerecorder.action.stopforeground");
    context.startService(serviceIntent);
  }

}
