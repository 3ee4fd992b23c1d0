/*
 * Turns an EditText into a time field. The constructor registers this object as the field's focus
 * listener, gaining focus opens a 24-hour TimePickerDialog, and the chosen time is written back as
 * text.
 */
package com.mimetro.procurIT.procurit_comprador;

import android.app.TimePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TimePicker;

import java.util.Calendar;

class SetTime implements View.OnFocusChangeListener,TimePickerDialog.OnTimeSetListener{
    private EditText editText;
    private Context context;
    /**
     * The calendar is taken once in the constructor and never updated. Every dialog therefore
     * opens at the hour and minute when this object was created, not the current time and not the
     * text already in the field.
     */
    private Calendar myCalendar;

    public SetTime(EditText editText, Context context) {
        this.context = context;
        this.editText = editText;
        editText.setOnFocusChangeListener(this);
        myCalendar = Calendar.getInstance();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only gaining focus opens the dialog; losing focus does nothing.
        if(hasFocus){
            int hour = myCalendar.get(Calendar.HOUR_OF_DAY);
            int minute = myCalendar.get(Calendar.MINUTE);

            TimePickerDialog timePickerDialog = new TimePickerDialog(context,this, hour, minute,true);
            timePickerDialog.show();
        }
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Minute is zero padded, e.g. hour 9 and minute 5 give "9:05".
        editText.setText(hourOfDay+":"+(minute < 10 ? "0" : "")+minute);
    }

}
