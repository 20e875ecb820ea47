/*
 * Edits four on/off flags shown as check boxes and returns them packed into one int, bit 0x01 for
 * the first box through 0x08 for the fourth. The caller's previous value arrives in the "drug"
 * extra and sets the boxes on start. Each click updates checkValue at once, so OK only returns it
 * as "drug" with RESULT_OK.
 */
package jp.cyladex.diabeteslite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

/**
 * 投薬入力Activity
 * 
 */
public class InputDrug extends Activity implements View.OnClickListener {

	//ボタン
	Button inputOK;
	
	// チェックボックス
	CheckBox checkBox1;
	CheckBox checkBox2;
	CheckBox checkBox3;
	CheckBox checkBox4;
	
	// チェック状態（チェックボックスごとのビット）
	private int checkValue = 0;

	/**
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 戻りを0に
		setResult(RESULT_CANCELED);
		setContentView(R.layout.inputdrug);
		
		// ボタンの取得
		inputOK = (Button)findViewById(R.id.DrugOkBtn);
		inputOK.setOnClickListener(this);

		// チェックボックスの取得
		checkBox1 = (CheckBox)findViewById(R.id.DrugcheckBox1);
		checkBox2 = (CheckBox)findViewById(R.id.DrugcheckBox2);
		checkBox3 = (CheckBox)findViewById(R.id.DrugcheckBox3);
		checkBox4 = (CheckBox)findViewById(R.id.DrugcheckBox4);
		checkBox1.setOnClickListener(this);
		checkBox2.setOnClickListener(this);
		checkBox3.setOnClickListener(this);
		checkBox4.setOnClickListener(this);

		// 前の状態を反映させる
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// Without extras checkValue stays 0 and every box starts unchecked. Bits above 0x08 in
			// a passed value are kept until some box is unchecked, because every clear mask keeps
			// only the low four bits.
			checkValue = extras.getInt("drug");
		}
		
        // For example, a value of 5 (0x01 | 0x04) checks the first and third boxes.
        if((checkValue & 0x01)== 0x01) {
        	checkBox1.setChecked(true);
        }
        if((checkValue & 0x02)== 0x02) {
        	checkBox2.setChecked(true);
        }
        if((checkValue & 0x04)== 0x04) {
        	checkBox3.setChecked(true);
        }
        if((checkValue & 0x08)== 0x08) {
        	checkBox4.setChecked(true);
        }
	}

	/**
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v)
    {
		// チェックボタンが押下された場合
		if(v == checkBox1) {
			CheckBox cbox = (CheckBox)v;
			// A CheckBox has already toggled when its click listener runs, so isChecked gives the
			// new state.
			if(cbox.isChecked()) 
				checkValue = checkValue | 0x01;
			else {
				// 0x0E keeps every low bit except 0x01, so unchecking clears only this box's bit.
				// The masks 0x0D, 0x0B and 0x07 below do the same for 0x02, 0x04 and 0x08.
				checkValue = checkValue & 0x0E;
			}
		}
		else if(v == checkBox2) {
			CheckBox cbox = (CheckBox)v;
			if(cbox.isChecked()) 
				checkValue = checkValue | 0x02;
			else {
				checkValue = checkValue & 0x0D;
			}
		}
		else if(v == checkBox3) {
			CheckBox cbox = (CheckBox)v;
			if(cbox.isChecked()) 
				checkValue = checkValue | 0x04;
			else {
				checkValue = checkValue & 0x0B;
			}
		}
		else if(v == checkBox4) {
			CheckBox cbox = (CheckBox)v;
			if(cbox.isChecked()) 
				checkValue = checkValue | 0x08;
			else {
				checkValue = checkValue & 0x07;
			}
		}
		else if (v == inputOK) {
			// 戻り値をつけて返す
			Intent intent = new Intent();
			intent.putExtra("drug", checkValue);
			setResult(RESULT_OK, intent);
			finish();
		}
	}	
}
