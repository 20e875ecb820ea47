/*
 * Collects one glucose reading, as a time slot and a value, and returns both to the caller. The
 * time comes from InputTime as an index into timestring. The value comes from the InputNumber
 * keypad, with a limit and unit taken from the "glucose_unit" preference. OK returns "time" and
 * "glucose" only after both have been chosen.
 */
package jp.cyladex.diabeteslite;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

public class InputValue extends Activity implements View.OnClickListener{
    Button inputValueTime, inputValueValue;
    Button inputValueOKButton;
    
    private String UNIT = "";
    /**
     * glucose and time start at -1 to mean "not chosen yet". This is the test the OK button uses.
     */
    private float glucose = -1;
    private int time = -1;
    
	private static final int REQUEST_TIME = 0;
	private static final int REQUEST_VALUE= 1;
	
    private SharedPreferences pref;
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setResult(RESULT_CANCELED);
		setContentView(R.layout.inputvalue);

		inputValueTime = (Button)findViewById(R.id.InputValueTime);
		inputValueValue = (Button)findViewById(R.id.InputValueValue);
		inputValueOKButton = (Button)findViewById(R.id.InputValueOKButton);
		
		inputValueTime.setOnClickListener(this);
		inputValueValue.setOnClickListener(this);
		inputValueOKButton.setOnClickListener(this);
		
        pref = PreferenceManager.getDefaultSharedPreferences(this);
        
        // UNIT is fixed once here, and both the keypad and the value display use it.
        if(pref.getString("glucose_unit", "mg").equals("mg")){
        	UNIT = getResources().getString(R.string.unit_mg);
        }else {
        	UNIT = getResources().getString(R.string.unit_mmol);
        }
    }
    
    
	@Override
	public void onClick(View v){
		if(v == inputValueTime){
			Intent intent = new Intent(this, InputTime.class);
			startActivityForResult(intent, REQUEST_TIME);
			inputValueTime.setClickable(false);
		} else if(v == inputValueValue){
			Intent intent = new Intent(this,InputNumber.class);
            if(pref.getString("glucose_unit", "mg").equals("mg")){
                // The limit is 900 for mg and 99 for mmol. Because the unit is mmol, the keypad
                // also enables decimal entry.
                intent.putExtra("max", 900);
            }else {
                intent.putExtra("max", 99);
            }
            intent.putExtra("unit", UNIT);
			startActivityForResult(intent, REQUEST_VALUE);
			inputValueValue.setClickable(false);
		
		} else if(v == inputValueOKButton){
			// Pressing OK does nothing until both a time slot and a value have come back, so the
			// caller never gets the -1 defaults.
			if((time >= 0) && (glucose >= 0)){
				Intent intent = new Intent();
				intent.putExtra("time", time);
				intent.putExtra("glucose", glucose);
				setResult(RESULT_OK, intent);
				this.finish();
			}
		}
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // work stays 0 if the keypad result carries no extras. In that case glucose is set to 0.
        float work = 0;
        String[] timeStr;

        if (resultCode == Activity.RESULT_OK){
            Bundle extras = intent.getExtras();
        	if(requestCode == REQUEST_TIME){
                if(extras != null){
                	time = extras.getInt("time");
                }
                timeStr = getResources().getStringArray(R.array.timestring);
                // The returned index is looked up in the same timestring array that InputTime
                // listed, so the button shows the chosen label.
                inputValueTime.setText(timeStr[time]);
        	}else if(requestCode == REQUEST_VALUE){
                if(extras != null){
                	work = extras.getFloat("value");
                }
                if(work >= 0){
                	glucose = work;
                	if(UNIT.equals(getString(R.string.unit_mg))){
                		// mg readings are shown without decimals and mmol readings with one,
                		// matching the keypad's decimal rules.
                		inputValueValue.setText(String.format("%3.0f",glucose) + " " + UNIT);
                	}else {
                		inputValueValue.setText(String.format("%3.1f",glucose) + " " + UNIT);
                	}
                }
        	}
        }
		// Runs after every sub-screen result, including cancellations, to undo the disabling done
		// when the screen was launched.
		inputValueTime.setClickable(true);
		inputValueValue.setClickable(true);
    }
}
