/*
 * Builds its screen in code as a vertical stack of a title, a single-line field and a row of OK
 * and cancel buttons. The caller gets the result in onActivityResult; GActivity handles it under
 * request code 1 and then clears nowUnActivity.
 */
package jp.co.cymevan.nekoatsume;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Text input screen. Reads the title, default text, hint and length limit from the intent extras
 * and returns the entered text under RESULT_STRING with RESULT_OK. Cancel returns RESULT_CANCELED.
 */
public class InputEditText extends Activity {

	/**
	 * GActivity reads the entered text under this key.
	 */
	public static final String RESULT_STRING = "RESULTSTRING";

	private EditText edit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		String defStr = intent.getStringExtra("GETSTRING");
		// When the extra is absent or 0, no length filter is added.
		int limit = intent.getIntExtra("GETSTEINGLIMIT", 0);

		TextView title = new TextView(this);
		title.setText(intent.getStringExtra("GETTITLESTRING"));

		edit = new EditText(this);
		edit.setSingleLine(true);
		edit.setHint(intent.getStringExtra("GETHINTSTRING"));
		if (limit > 0) {
			edit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(limit) });
		}
		if (defStr != null) {
			edit.setText(defStr);
			// Puts the cursor after the default text.
			edit.setSelection(edit.getText().length());
		}

		Button ok = new Button(this);
		ok.setText("OK");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				data.putExtra(RESULT_STRING, edit.getText().toString());
				// An empty field still returns RESULT_OK with an empty string, while cancel makes
				// GActivity store null.
				setResult(RESULT_OK, data);
				finish();
			}
		});

		Button cancel = new Button(this);
		cancel.setText("キャンセル");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No data intent is sent. A back press also ends with RESULT_CANCELED, the
				// Activity default.
				setResult(RESULT_CANCELED);
				finish();
			}
		});

		LinearLayout buttons = new LinearLayout(this);
		buttons.addView(ok);
		buttons.addView(cancel);

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(title);
		layout.addView(edit);
		layout.addView(buttons);
		setContentView(layout);
	}
}
