/*
 * Starts LoginSuccess with six profile extras and checks that each one appears unchanged in its
 * own TextView.
 */
package com.norneza.incradioapp.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.norneza.incradioapp.AppTest;
import com.norneza.incradioapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginSuccessTest extends AppTest {

    @Test
    public void showsTheProfileExtras() {
        Intent intent = new Intent(app, LoginSuccess.class)
                .putExtra("facebook_id", "1001").putExtra("facebook_fullname", "Juan Dela Cruz")
                .putExtra("email_id", "juan@mail.example").putExtra("gender", "male")
                .putExtra("fb_location", "Manila").putExtra("birthday", "01/02/1990");
        LoginSuccess screen = Robolectric.buildActivity(LoginSuccess.class, intent).setup().get();
        // The two arrays are read in step by index, so each id and its expected text must sit at
        // the same position, and both arrays must stay the same length.
        int[] ids = {R.id.fb_id, R.id.fullname, R.id.email, R.id.gender, R.id.location, R.id.birthday};
        String[] expected = {"1001", "Juan Dela Cruz", "juan@mail.example", "male", "Manila", "01/02/1990"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(expected[i], ((TextView) screen.findViewById(ids[i])).getText().toString());
        }
    }
}
