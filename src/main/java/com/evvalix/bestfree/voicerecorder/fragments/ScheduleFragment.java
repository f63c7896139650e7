package com.evvalix.bestfree.voicerecorder.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;
import android.widget.Toast;

import com.evvalix.bestfree.voicerecorder.DBHelperSchedule;
import com.evvalix.bestfree.voicerecorder.R;
import com.evvalix.bestfree.voicerecorder.RecordingItem;
import com.evvalix.bestfree.voicerecorder.RecordingService;
import com.evvalix.bestfree.voicerecorder.SchdleRecordingService;
import com.evvalix.bestfree.voicerecorder.adapters.ScheduleAdapter;
import com.melnykov.fab.FloatingActionButton;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

/** The scheduled recordings, and a form that adds one. */
public class ScheduleFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_schedule, container, false);
        RecyclerView recyclerView = v.findViewById(R.id.recyclerView);
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(new ScheduleAdapter(getContext(), llm));

        FloatingActionButton addButton = v.findViewById(R.id.fab);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final View form = LayoutInflater.from(getContext()).inflate(R.layout.dialog_schedule, null);
                new AlertDialog.Builder(getContext())
                        .setTitle(R.string.dialog_title_schedule)
                        .setView(form)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                addEntry(form);
                            }
                        })
                        .setNegativeButton(R.string.dialog_action_cancel, null)
                        .show();
            }
        });
        return v;
    }

    private void addEntry(View form) {
        String minutes = ((EditText) form.findViewById(R.id.length_minutes)).getText().toString();
        if (minutes.isEmpty()) {
            Toast.makeText(getContext(), R.string.toast_no_length, Toast.LENGTH_SHORT).show();
            return;
        }
        DatePicker date = form.findViewById(R.id.start_date);
        TimePicker time = form.findViewById(R.id.start_time);
        Calendar start = Calendar.getInstance();
        start.set(date.getYear(), date.getMonth(), date.getDayOfMonth(), time.getCurrentHour(), time.getCurrentMinute());
        int length = Integer.parseInt(minutes);
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.MINUTE, length);

        DBHelperSchedule database = new DBHelperSchedule(getContext());
        File file = RecordingService.nextFile(getContext(), database.getCount());
        String startText = String.format(Locale.US, "%1$tY-%1$tm-%1$td %1$tH:%1$tM", start);
        database.addItem(new RecordingItem(0, file.getName(), file.getPath(), length * 60000,
                startText, SchdleRecordingService.dateTime(start), SchdleRecordingService.dateTime(end), "scheduled",
                start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH),
                start.get(Calendar.HOUR_OF_DAY), start.get(Calendar.MINUTE)));
        SchdleRecordingService.armNext(getContext());
    }
}
