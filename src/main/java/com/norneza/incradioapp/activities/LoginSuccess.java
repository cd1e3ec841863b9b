/*
 * Shows profile values that arrive as string extras on the launching Intent. onCreate binds the
 * TextViews, then, only if extras exist, reads six values by key and puts each into its view.
 * Fields without a matching extra keep the text from the layout.
 */
package com.norneza.incradioapp.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.norneza.incradioapp.R;

public class LoginSuccess extends Activity {

	private TextView fb_id, fullname, email, gender, location, birthday,
			custom_friendlists, about_me, tagged_places, likes, status,
			user_friends, hometown, posts;
	String facebook_id, facebook_email, facebook_fullname, facebook_about_me,
			facebook_likes, facebook_status, facebook_userFriends,
			user_hometown, facebook_tagged_place, facebook_custom_friendlists,
			facebook_posts, facebook_birthday, facebook_gender,
			facebook_location;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		fb_id = (TextView) findViewById(R.id.fb_id);
		fullname = (TextView) findViewById(R.id.fullname);
		email = (TextView) findViewById(R.id.email);
		gender = (TextView) findViewById(R.id.gender);
		location = (TextView) findViewById(R.id.location);
		birthday = (TextView) findViewById(R.id.birthday);
		custom_friendlists = (TextView) findViewById(R.id.custom_friendlists);
		about_me = (TextView) findViewById(R.id.about_me);
		likes = (TextView) findViewById(R.id.likes);
		status = (TextView) findViewById(R.id.status);
		hometown = (TextView) findViewById(R.id.hometown);

		// getExtras returns null when the Intent carries no extras, so the guard avoids a
		// NullPointerException.
		Bundle extras = getIntent().getExtras();

		if (extras != null) {

			// Each value is cast to String, so an extra of another type under the same key would
			// throw ClassCastException; a missing key yields null.
			facebook_id = (String) extras.get("facebook_id");
			facebook_fullname = (String) extras.get("facebook_fullname");
			// The keys do not always match the field names: the email comes from email_id, and the
			// location comes from fb_location.
			facebook_email = (String) extras.get("email_id");
			facebook_gender = (String) extras.get("gender");
			facebook_location = (String) extras.get("fb_location");
			facebook_birthday = (String) extras.get("birthday");

			fb_id.setText(facebook_id);
			fullname.setText(facebook_fullname);
			email.setText(facebook_email);
			gender.setText(facebook_gender);
			location.setText(facebook_location);
			birthday.setText(facebook_birthday);

		}

	}
}
