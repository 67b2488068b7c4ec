/*
 * Base for the SDK's form screens. onCreate installs an empty vertical LinearLayout, and
 * subclasses call super.onCreate first, then addEditText and addButton, which append views in call
 * order. Each button made by addButton sends its clicks to the activity's onClick, where
 * subclasses tell buttons apart by reference.
 */
package com.nortetix.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

/**
 * SDK 界面的基类：代码构建的竖排输入框和按钮
 */
abstract class YWFormActivity extends Activity implements View.OnClickListener {
	LinearLayout mLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mLayout = new LinearLayout(this);
		mLayout.setOrientation(LinearLayout.VERTICAL);
		setContentView(mLayout);
	}

	EditText addEditText(String hint, int inputType) {
		EditText editText = new EditText(this);
		editText.setHint(hint);
		editText.setInputType(inputType);
		mLayout.addView(editText);
		return editText;
	}

	Button addButton(String text) {
		Button button = new Button(this);
		button.setText(text);
		button.setOnClickListener(this);
		mLayout.addView(button);
		return button;
	}

	void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
	}
}
