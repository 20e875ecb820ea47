/*
 * Runs a numeric keypad screen and returns the typed number to the activity that started it. The
 * caller passes an upper limit as "max" and a unit label as "unit". onCreate wires the keys to
 * onClick, which sends digits to calc, the decimal key to the conma flag, and the back key to del.
 * After every key, onClick redraws the display from result, conma and float_cnt. The OK key
 * returns result as the float extra "value".
 */
package jp.cyladex.diabeteslite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class InputNumber extends Activity implements View.OnClickListener{
    Button b1,b2,b3,b4,b5,b6,b7,b8,b9,b10,b11,b12;
    Button okbutton;
    TextView value;
    /**
     * Number being built. A whole-number digit shifts it left by one place; a digit after the
     * decimal point is added as tenths.
     */
    private float result = 0;
    /**
     * Set by the decimal key (b11). While it is set, the next digit is taken as tenths instead of
     * another whole-number digit.
     */
    private boolean conma = false;
    /**
     * Count of decimal digits entered so far, either 0 or 1. Once it is 1, calc ignores every
     * further digit.
     */
    private int float_cnt = 0;
    /**
     * Upper limit read from the "max" extra. It stays 0 when no extras arrive, so then only 0
     * digits are accepted.
     */
    private int MAX = 0;
    private String UNIT = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cancelled is the default result, so leaving with Back returns no value. Only the OK key
        // replaces it with RESULT_OK.
        setResult(RESULT_CANCELED);
        setContentView(R.layout.inputnumber);
        b1 = (Button)findViewById(R.id.b1);
        b2 = (Button)findViewById(R.id.b2);
        b3 = (Button)findViewById(R.id.b3);
        b4 = (Button)findViewById(R.id.b4);
        b5 = (Button)findViewById(R.id.b5);
        b6 = (Button)findViewById(R.id.b6);
        b7 = (Button)findViewById(R.id.b7);
        b8 = (Button)findViewById(R.id.b8);
        b9 = (Button)findViewById(R.id.b9);
        b10 = (Button)findViewById(R.id.b10);
        b11 = (Button)findViewById(R.id.b11);
        b12 = (Button)findViewById(R.id.b12);
        okbutton = (Button)findViewById(R.id.inputnumber_okbutton);

        b1.setOnClickListener(this);
        b2.setOnClickListener(this);
        b3.setOnClickListener(this);
        b4.setOnClickListener(this);
        b5.setOnClickListener(this);
        b6.setOnClickListener(this);
        b7.setOnClickListener(this);
        b8.setOnClickListener(this);
        b9.setOnClickListener(this);
        b10.setOnClickListener(this);
        b11.setOnClickListener(this);
        b12.setOnClickListener(this);
        okbutton.setOnClickListener(this);
        value = (TextView)findViewById(R.id.value);
        
        Bundle extras = getIntent().getExtras();
        if(extras != null){
        	MAX = extras.getInt("max");
        	UNIT = extras.getString("unit");
        }
        TextView unit = (TextView)findViewById(R.id.inputnumber_unit);
        unit.setText(UNIT);
        // The decimal key is switched on only for kg, lb, mmol and the insulin unit. For any other
        // unit label, input stays whole numbers.
        if(UNIT.equals(getString(R.string.unit_kg)) || 
        	UNIT.equals(getString(R.string.unit_lb)) ||
        	UNIT.equals(getString(R.string.unit_mmol)) ||
        	UNIT.equals(getString(R.string.iunit))){
        	Button b = (Button)findViewById(R.id.b11);
        	b.setEnabled(true);
        }
        init();
    }

    private void init(){
        result = 0;
        conma = false;
        
    }
    
    @Override
    public void onClick(View v) {
        if(v == b1){
            calc(1);
        }else if(v == b2){
            calc(2);
        } else if(v == b3){
            calc(3);
        } else if(v == b4){
            calc(4);
        } else if(v == b5){
            calc(5);
        } else if(v == b6){
            calc(6);
        } else if(v == b7){
            calc(7);
        } else if(v == b8){
            calc(8);
        } else if(v == b9){
            calc(9);
        } else if(v == b10){
            calc(0);
        } else if(v == b11){
            // This only sets the flag. The decimal part appears once calc adds a digit as tenths.
            conma = true;
        } else if(v == b12){
        	del();
        } else if(v == okbutton){
        	Intent intent = new Intent();
            intent.putExtra("value", result);
            setResult(RESULT_OK, intent);
            this.finish();
        }
        // Float.toString always gives at least one decimal, so whole numbers are trimmed. For
        // example, 12 gives "12.0", shown as "12." after the decimal key and as "12" otherwise.
        // Once a tenth is entered, 12.3 is shown as is.
        if(float_cnt >= 1){
            value.setText(Float.toString(result));
        }else {
            String work = Float.toString(result);
            
            if(conma){
                value.setText(work.substring(0, work.length() - 1));
            } else {
                value.setText(work.substring(0, work.length() - 2));
            }
        }
    }
    
    /**
     * Undoes the last key by cutting the text form of result. With one decimal, "12.3" becomes
     * "12" and float_cnt is reset, while conma stays set. The next delete then clears conma. Below
     * 10 it resets to 0. Otherwise the whole number loses its last digit: "123.0" becomes "12".
     */
    private void del(){
        String work = Float.toString(result);
        if(float_cnt >= 1){
            String work2 = work.substring(0, work.length() - 2);
            float_cnt = 0;
            result = Float.parseFloat(work2);
        } else if(conma && (float_cnt == 0)){
            conma=false;
        } else if(result < 10){
            result = 0;
            conma = false;
        } else {
            String work2 = work.substring(0, work.length() -3);
            result = Float.parseFloat(work2);
        }
    }
    
    /**
     * Builds the candidate value in work and keeps it only if it does not exceed MAX. With MAX
     * 900, result 90 and digit 5 gives 905, which is dropped and leaves 90. With result 12, conma
     * set and digit 3, it gives 12.3 and float_cnt becomes 1.
     */
    private void calc(float num) {
        float work = result;

        if(float_cnt < 1){
            if(conma){
                work += (num / 10f);
                float_cnt ++;
            } else {
                work = work * 10 + num;
            }
            if((work <= MAX)){
                result = work;
            }else {
            	// A rejected tenth resets the decimal count, so another digit can be tried in its
            	// place.
            	float_cnt = 0;
            }
        }
    }
    
    
}
